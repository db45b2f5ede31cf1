/*
 * Callbacks the search presenter and its observers use to push data into the screen: a full search
 * result, an error signal, category and address lists each with a load-more flag, and a dates
 * list.
 */
package app.buy;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.AddressBean;
import com.solneza.daxiangapp.bean.CategorysBean;
import com.solneza.daxiangapp.bean.SearchBean;

import java.util.List;

public
interface SearchView extends BaseView {
    void showError();

    void showSearchResult(SearchBean equipmentBeans);

    void showCategories(List<CategorysBean> categorysBeans, boolean loadMore);

    void showAddresses(List<AddressBean> addressBeans, boolean loadMore);

    void showDates(List<SearchBean.DatesBean> datesBeans);
}
