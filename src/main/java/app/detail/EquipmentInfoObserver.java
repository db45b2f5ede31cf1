/*
 * Receives the equipment detail, stores it on the activity and then searches for related listings
 * through a SearchModel whose result goes to EquipmentDetailObserver. The query asks for the first
 * 20 listings, newest first up to now, in the same province and the same tonnage band, with price
 * ascending.
 */
package app.detail;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.EquimentBean;
import com.solneza.daxiangapp.model.SearchModel;
import com.solneza.daxiangapp.ui.DetailActivity;

import java.util.HashMap;

public class EquipmentInfoObserver extends BaseObserver {

    public final DetailActivity activity;

    public EquipmentInfoObserver(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        BaseBean baseBean = (BaseBean) data;
        activity.equipment = (EquimentBean) baseBean.getData();
        HashMap<String, String> akv = new HashMap<>();
        akv.put("token", activity.token);
        akv.put("pageSize", "20");
        akv.put("pageIndex", "1");
        double tonnage = activity.equipment.getTonnage();
        // 第一个大于吨位的档位下标，吨位超过所有档位时为档位数
        int index = 0;
        for (int i = 0; i < activity.tonnageLevels.length; i++) {
            if (tonnage < activity.tonnageLevels[i]) {
                index = i;
                break;
            }
            index = i + 1;
        }
        // The upper bound on creation time is the current time in seconds.
        akv.put("createTime.lte", String.valueOf(System.currentTimeMillis() / 1000));
        akv.put("createTime.sort.desc", "1");
        // With levels such as {5, 10, 20}, a tonnage of 12 gives index 2 and a band of 10 to 20; 3
        // gives 0 to 5, 25 gives 20 to 1000, and exactly 10 falls into 10 to 20.
        akv.put("tonnage.lte", index > activity.tonnageLevels.length - 1? "1000" : "" + activity.tonnageLevels[index]);
        akv.put("tonnage.gte", index > 0 ? "" + activity.tonnageLevels[index - 1] : "0");
        akv.put("provinceId.eq", "" + activity.equipment.getProvinceId() + "");
        akv.put("price.sort.asc", "1");
        new SearchModel(activity.disposables, new EquipmentDetailObserver(this), akv);
    }

    @Override
    public void _onError(Throwable e, int code, String message) {
    }
}
