/*
 * Hands the keyword request result to the presenter's HomeView, passing the list of strings on
 * success and null on error.
 */
package app.home.main;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.BaseObserver;

import java.util.List;

public class KeywordsObserver extends BaseObserver {
    public final HomePresenter presenter;

    public KeywordsObserver(HomePresenter presenter) {this.presenter = presenter;}

    @Override
    public void _onError(Throwable e, int code, String msg) {
        BaseView view = presenter.view;
        // When no view is attached the result is dropped.
        if (view != null) {
            ((HomeView) view).showKeywords(null);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast; data must be a list of String.
        List<String> keywords = (List<String>) data;
        BaseView view = presenter.view;
        if (view != null) {
            ((HomeView) view).showKeywords(keywords);
        }
    }
}
