/*
 * Presenter of the picture step; UploadTokenObserver and UserAddObserver reach its view through
 * it.
 */
package app.core.main.detail.publish.presenter;

import app.core.main.detail.publish.UploadView;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;

public class UploadPresenter extends BaseVPresenter<UploadView> {
}
