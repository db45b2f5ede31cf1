/*
 * Callbacks a presenter uses to hand the listing form the brand, model, address and selling-point
 * lists it fetched, or a server message to show instead.
 */
package app.core.main.detail.publish;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.AddressesBean;
import com.solneza.daxiangapp.bean.BrandListBean;
import com.solneza.daxiangapp.bean.EquModelBean;
import com.solneza.daxiangapp.bean.FindPointBean;

import java.util.List;

/**
 * A screen of the listing form that picks from lists the server sends.
 */
public interface PublishInfoView extends BaseView {
    void onBrandsLoaded(List<BrandListBean.DataBean> list);

    void onModelsLoaded(List<EquModelBean.DataBean> list);

    void onAddressesLoaded(List<AddressesBean.DataBean> list);

    /**
     * FindPointObserver calls this with the data of a reply whose code is 0.
     */
    void onPointsLoaded(List<FindPointBean.DataBean> list);

    void showToast(String msg);
}
