/*
 * Handles the response of an area lookup for AreaActivity and stores the response on the activity.
 * When the response's data list is null or empty, it ends the activity and returns the selected
 * names and ids with result code 3. Otherwise it replaces the shown area list and refreshes the
 * adapter. Errors are ignored.
 */
package app.detail;

import android.content.Intent;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.ui.AreaActivity;

import java.util.Collection;
import java.util.List;

public class AreaObserver extends BaseObserver {
    public final AreaActivity activity;

    public AreaObserver(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        BaseBean response = (BaseBean) object;
        activity.result = response;

        // When data is present it must be a List, or the cast throws.
        if (response.getData() == null || ((List) response.getData()).size() <= 0) {
            // 没有后续层级，直接返回
            Intent intent = new Intent();
            intent.putExtra("cityname", activity.selectedNames);
            intent.putExtra("cityid", activity.selectedIds);
            activity.setResult(3, intent);
            activity.finish();
        } else {
            activity.areas.clear();
            activity.areas.addAll((Collection) response.getData());
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void _onError(Throwable ex, int errorCode, String errorMsg) {
    }
}
