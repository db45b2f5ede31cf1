/*
 * Callbacks the upload observers use: the token for picture uploads, the created listing's reply,
 * or a message to show.
 */
package app.core.main.detail.publish;

import com.solneza.daxiangapp.base.mvp.BaseView;

/**
 * The picture step of the listing form.
 */
public interface UploadView extends BaseView {
    void showToast(String msg);

    void setUploadToken(String uploadToken);

    /**
     * The listing was created.
     */
    void onDeviceCreated(Object entity);
}
