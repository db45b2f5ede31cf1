/*
 * Observer for a request whose reply is only inspected: a BaseBean result has isSuccess called on
 * it and the return value is not used. Any other result, and any error, is ignored, and the
 * constructor does not keep the activity.
 */
package app.detail;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.ui.DetailActivity;

public class ResponseCheckObserver extends BaseObserver {

    public ResponseCheckObserver(DetailActivity activity) {

    }

    @Override
    public void onSuccess(Object data) {
        if (!(data instanceof BaseBean)) {
            return;
        }

        BaseBean baseBean = (BaseBean) data;
        baseBean.isSuccess();
    }

    @Override
    public void _onError(Throwable e, int code, String message) {

    }
}
