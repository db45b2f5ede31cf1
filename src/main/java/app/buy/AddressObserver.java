/*
 * Receives an address list from a network call and hands it, with the load-more flag fixed at
 * construction, to the presenter's current view.
 */
package app.buy;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.AddressBean;

import java.util.List;

public
class AddressObserver
extends
BaseObserver {
    public final SearchPresenter presenter;
    public final boolean loadMore;

    public AddressObserver(SearchPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(Object o) {
        List<AddressBean> addressBeans = (List<AddressBean>) o;
        SearchView view = presenter.view;
        // The view is read when the response arrives, so a view detached before then gets nothing.
        if (view != null) {
            view.showAddresses(addressBeans, loadMore);
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {

    }
}
