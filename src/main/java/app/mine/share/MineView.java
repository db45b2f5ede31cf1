/*
 * View contract whose single callback receives the share picture description.
 */
package app.mine.share;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.ShareImageBean;

public interface MineView extends BaseView {

    void showShareImage(ShareImageBean shareImage);
}
