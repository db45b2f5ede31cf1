/*
 * Callbacks that the sell observers use to show search entries and the booking dialog.
 */
package app.sell;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.SearchBean;

import java.util.List;

public interface SellView extends BaseView {
    void showDates(List<SearchBean.DatesBean> data);

    void showDialog();
}
