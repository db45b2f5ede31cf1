/*
 * Receives a category list from a network call and passes it, with the load-more flag fixed at
 * construction, to the presenter's current view.
 */
package app.buy;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.CategorysBean;

import java.util.List;

public
class CategoryObserver
        extends
        BaseObserver {
    public final SearchPresenter presenter;
    public final boolean loadMore;

    public CategoryObserver(SearchPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(Object o) {
        List<CategorysBean> categorysBeans = (List<CategorysBean>) o;
        SearchView view = presenter.view;
        // The view is looked up at delivery time, so if no view is attached by then the list is
        // dropped.
        if (view != null) {
            view.showCategories(categorysBeans, loadMore);
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {

    }
}
