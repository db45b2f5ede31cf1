/*
 * Receives the reply to the equipment search that SellPresenter starts, casts it to SearchBean and
 * passes its entries to the view through SellView.showDates; errors leave the view unchanged.
 */
package app.sell;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;

public class SearchObserver extends BaseObserver {

    public final SellPresenter presenter;

    public SearchObserver(SellPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        SearchBean bean = (SearchBean)result;
        BaseView view = presenter.view;
        if (view != null){
            ((SellView) view).showDates(bean.getDatas());
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {}
}
