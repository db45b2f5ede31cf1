/*
 * Shows a confirmation toast when the feedback request succeeds, whatever the response holds. A
 * failed request shows nothing.
 */
package app.detail;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.ui.DetailActivity;

import common.util.CommonUtils;

public class FeedbackObserver extends BaseObserver<Object> {
    public FeedbackObserver(DetailActivity activity) {
    }

    @Override
    public void onSuccess(Object object) {
        CommonUtils.showToast("提交成功");
    }

    @Override
    public void _onError(Throwable ex, int errorCode, String errorMsg) {
    }
}
