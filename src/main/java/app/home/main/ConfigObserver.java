/*
 * Stores the loaded config on HomeFragment, keeps only entrance tabs whose status is 1, sizes the
 * tab grid to fit them, and appends them to tabList before refreshing tabAdapter. Errors are
 * ignored, leaving the tab list as it was.
 */
package app.home.main;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.bean.HomeTabBean;

import java.util.ArrayList;

public class ConfigObserver extends BaseObserver {
    public final HomeFragment homeFragment;

    public ConfigObserver(HomeFragment homeFragment) {this.homeFragment = homeFragment;}

    @Override
    public void onSuccess(Object data) {
        homeFragment.config = (ConfigBean) data;
        final ArrayList<HomeTabBean> tabBeans = new ArrayList<>();
        for (HomeTabBean tabBean : homeFragment.config.getEntrances()) {
            // Entrances with any status other than 1 are left out.
            if (tabBean.getStatus() == 1) {
                tabBeans.add(tabBean);
            }
        }
        Log.e("isshown", homeFragment.config.getShare().isShareShow() + "");
        // Columns are the tab count capped at 5 and floored at 1: 3 tabs give 3 columns, 8 tabs
        // give 5 columns over two rows, and 0 tabs give 1 column, since GridLayoutManager rejects
        // a span count below 1.
        if (tabBeans.size() < 5) {
            // 列数至少为 1
            homeFragment.tabRecyclerView.setLayoutManager(new GridLayoutManager(homeFragment.context, Math.max(1, tabBeans.size())));
        } else {
            homeFragment.tabRecyclerView.setLayoutManager(new GridLayoutManager(homeFragment.context, 5));
        }
        // tabList is appended to, and HomeTabClickListener indexes it by position.
        homeFragment.tabList.addAll(tabBeans);
        homeFragment.tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {

    }
}
