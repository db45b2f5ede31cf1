/*
 * Turns the brand list loaded for BrandModelDialog into side bar letters and sorted brand rows. It
 * then builds the BrandAdapter and attaches BrandClickListener for row taps and
 * BrandAdapterCallback as its select callback. A failed load closes the loading view and dismisses
 * the whole panel.
 */
package app.category;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BrandBean;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;
import com.solneza.daxiangapp.widget.azlist.LettersComparator;

import common.util.AppUtils;
import app.cache.CacheManager;
import app.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandObserver extends BaseObserver {

    public final BrandModelDialog panel;

    public BrandObserver(BrandModelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        if (this.panel.loadView != null) {
            this.panel.loadView.cancel();
        }

        this.panel.dismiss();
    }

    @Override
    public void onSuccess(Object obj) {
        List brands = (List) obj;
        if (this.panel.loadView != null) {
            this.panel.loadView.cancel();
        }

        // The received list itself becomes panel.brands, so the entry appended below ends up in
        // that list.
        this.panel.brands = brands;
        // Precondition: the loaded list is non-empty. A '#' entry with id -1 is appended as the
        // hot group, and a list that already ends in id -1 is left unchanged.
        BrandBean last = this.panel.brands.get(this.panel.brands.size() - 1);
        if (!"-1".equals(last.getId())) {
            BrandBean hot = new BrandBean();
            hot.setName("#");
            hot.setId("-1");
            this.panel.brands.add(hot);
        }

        List<AZItemEntity<BrandBean>> datas = new ArrayList<>();

        for (int i = 0; i < this.panel.brands.size(); ++i) {
            AZItemEntity<BrandBean> entity = new AZItemEntity<>();
            entity.setValue(this.panel.brands.get(i));
            String pinyin = AppUtils.toPinyin(this.panel.brands.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Any first character outside A–Z files under 热, including the '#' entry's character
            // when toPinyin keeps it.
            if (sortString.matches("[A-Z]")) {
                entity.setSortLetters(sortString.toUpperCase());
            } else {
                entity.setSortLetters("热");
            }

            datas.add(entity);
        }

        for (AZItemEntity<BrandBean> entity : datas) {
            this.panel.sortLetters.add(entity.getSortLetters());
        }

        List<String> sidebars = new ArrayList<>();
        sidebars.addAll(this.panel.sortLetters);
        Collections.sort(sidebars, new IgnoreCaseComparator(this.panel));
        // Moves the last sorted letter to the front once. For example, [A, B, 热] becomes [热, A,
        // B], which puts the hot group first when 热 sorts after the Latin letters.
        if (this.panel.sideBar != null) {
            String temp = sidebars.remove(sidebars.size() - 1);
            sidebars.add(0, temp);
            this.panel.sideBar.setData(sidebars);
        }

        Collections.sort(datas, new LettersComparator());
        this.panel.brandAdapter = new BrandAdapter(this.panel.context, datas);
        this.panel.brandAdapter.selectListener = new BrandClickListener(this.panel, datas);
        this.panel.brandAdapter.selectCallback = new BrandAdapterCallback(this.panel);
        this.panel.brandList.setAdapter(this.panel.brandAdapter);
        TextUtils.isEmpty(CacheManager.getInstance().getValue("filter_model2"));
    }
}
