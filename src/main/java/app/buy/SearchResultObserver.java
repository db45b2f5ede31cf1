/*
 * Takes a search response from a network call and passes its dates list to the presenter's current
 * view.
 */
package app.buy;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;

public
class SearchResultObserver
        extends
        BaseObserver {
    public final SearchPresenter presenter;

    public SearchResultObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        SearchBean searchBean = (SearchBean) o;
        SearchView view = presenter.view;
        // The view is read at delivery, so a response that arrives after the view detaches is not
        // shown.
        if (view != null) {
            view.showDates(searchBean.getDatas());
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {

    }
}
