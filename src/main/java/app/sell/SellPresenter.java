/*
 * Starts both network requests of the sell screen, each through a model that holds the presenter's
 * disposables and an observer that reports back to the view. One request fetches the first page of
 * 30 quality-equipment entries, and the other books a phone callback.
 */
package app.sell;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.model.SearchModel;
import com.solneza.daxiangapp.model.SellPhoneModel;

import java.util.HashMap;

import lib.util.net.rx.SpanUtils;

public class SellPresenter extends BaseVPresenter<SellView> {

    public void getDates() {
        HashMap data = SpanUtils.newHashMap("pageSize", "30", "pageIndex", "1");
        data.put("tagCodes.mq", "qualityEquipment");
        new SearchModel(disposables, new SearchObserver(this), data);
    }

    public void sellPhone(String mobile,String simplifyType) {
        new SellPhoneModel(disposables, new SellPhoneObserver(this), mobile,simplifyType);
    }

}
