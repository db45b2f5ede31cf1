/*
 * Presenter of the listing form's lists; FindPointObserver reaches the view through its view
 * field.
 */
package app.core.main.detail.publish.presenter;

import app.core.main.detail.publish.PublishInfoView;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;

public class PointPresenter extends BaseVPresenter<PublishInfoView> {
}
