/*
 * Form dialog that collects a phone number, a wanted car type and an area, then submits them as a
 * clue through ClueAddModel. Tapping the city field starts AreaActivity for a result. The caller
 * is expected to put the chosen area into both cityText and the area field, since only cityText is
 * checked for emptiness while area is what gets split and sent. Each submit also logs a tracking
 * click whose last entry depends on source. On a response code of 0 the dialog shows a toast and
 * dismisses itself.
 */
package app.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.TrackCallback;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.model.ClueAddModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.AreaActivity;
import com.solneza.daxiangapp.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ClueDialog extends Dialog implements View.OnClickListener {
    public CompositeDisposable disposables;
    public Context context;
    public EditText phoneEdit;
    public EditText carTypeEdit;
    public TextView cityText;
    public TextView submitButton;
    /**
     * Comma-separated area that submit splits into parts. It is separate from the city label's
     * text and must be non-null when submit is tapped.
     */
    public String area;
    public RelativeLayout closeLayout;
    /**
     * Compared against "home" on submit, so it must be non-null; any other value tags the tracking
     * entry as "买车".
     */
    public String source;

    public ClueDialog(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String phone = phoneEdit.getText().toString();
                String carType = carTypeEdit.getText().toString();
                String area = cityText.getText().toString();
                // Checks run in order phone, car type, area. The first empty field shows a toast
                // and stops the submit before anything is logged or sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(carType)) {
                    Toast.makeText(context, "请输入意想车型", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(area)) {
                    Toast.makeText(context, "请选择省/市/区", Toast.LENGTH_LONG).show();
                    return;
                }
                // "a,b,c" yields three parts, sent as the first three area arguments. "a,b" sends
                // the two parts plus an empty third. Any other part count still logs the click but
                // sends no clue.
                String[] data = this.area.split(",");
                if (source.equals("home")) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logData = {AppUtils.getChannel(context), "click", "帮找车确认", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"};
                    // The new TrackUpLogModel is not kept. It is handed the shared TrackManager's
                    // disposables and a TrackCallback along with the eleven-entry log array.
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logData);
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logData = {AppUtils.getChannel(context), "click", "帮找车确认", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logData);
                }
                if (data.length == 3) {
                    // Only a response code of 0 shows the toast and dismisses. Other codes and
                    // errors, whose handler is empty, leave the dialog open with no message.
                    new ClueAddModel(disposables, new BaseObserver() {
                        @Override
                        public void onSuccess(Object obj) {
                            BaseBean baseBean = (BaseBean) obj;
                            if (baseBean.getCode() == 0) {
                                Toast.makeText(ClueDialog.this.context, "提交成功", Toast.LENGTH_LONG).show();
                                ClueDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void _onError(Throwable e, int code, String msg) {

                        }
                    }, data[0], data[1], data[2], "", phone, carType);
                } else if (data.length == 2) {
                    new ClueAddModel(disposables, new BaseObserver() {
                        @Override
                        public void onSuccess(Object obj) {
                            BaseBean baseBean = (BaseBean) obj;
                            if (baseBean.getCode() == 0) {
                                Toast.makeText(ClueDialog.this.context, "提交成功", Toast.LENGTH_LONG).show();
                                ClueDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void _onError(Throwable e, int code, String msg) {

                        }
                    }, data[0], data[1], "", "", phone, carType);
                }
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.city:
                // Request code 1 is used for the area picker, and the context must be an Activity
                // for this cast to succeed.
                Intent intent = new Intent(context, AreaActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_clue_dialog);
        // A new CompositeDisposable is created on each onCreate and given to every ClueAddModel
        // request made from this dialog.
        disposables = new CompositeDisposable();
        phoneEdit = (EditText) findViewById(R.id.plate_num);
        carTypeEdit = (EditText) findViewById(R.id.car_type);
        cityText = (TextView) findViewById(R.id.city);
        submitButton = (TextView) findViewById(R.id.submit);
        // The view with id close goes into closeLayout, and a tap on it dismisses the dialog.
        closeLayout = (RelativeLayout) findViewById(R.id.close);
        cityText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }
}
