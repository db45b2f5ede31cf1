/*
 * Presenter for the account screen, adding nothing to its base class.
 */
package app.mine.share;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;

public class MinePresenter extends BaseVPresenter<MineView> {
}
