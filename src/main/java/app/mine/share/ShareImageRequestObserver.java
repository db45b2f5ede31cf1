/*
 * Takes the answer to the share picture request and passes it to the presenter's view, which
 * starts the picture download. Errors are only logged, so nothing appears on screen.
 */
package app.mine.share;

import android.util.Log;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.ShareImageBean;

public class ShareImageRequestObserver extends BaseObserver {

    public final MinePresenter presenter;

    public ShareImageRequestObserver(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        ShareImageBean shareImage = (ShareImageBean) o;
        Log.e("fffffffff",  shareImage + "");
        presenter.view.showShareImage(shareImage);
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        Log.e("fffffffff",  msg + "");
    }
}
