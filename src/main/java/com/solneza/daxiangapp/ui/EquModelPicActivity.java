/*
 * Collects equipment photos by uploading each picked image to cloud storage, then submits a
 * device-creation request that combines the resulting photo URLs with listing fields carried in
 * the launching Intent. initView reads the saved session token, sets up the photo grid over
 * picPaths, binds an UploadPresenter and starts the upload-token request; the token is stored only
 * by setUploadToken, and until it arrives picked media are not uploaded. Each finished upload
 * appends imageHost plus the returned key to picPaths and redraws the grid. Submit checks that 5
 * to 20 photos exist, builds the parameter map and sends it through UserAddModel; onDeviceCreated
 * then returns result 100 and closes the screen.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.model.UploadModel;
import com.solneza.daxiangapp.model.UserAddModel;
import com.solneza.daxiangapp.widget.LoadView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.adapter.ImageGridAdapter;
import app.core.main.detail.publish.UploadView;
import app.core.main.detail.publish.presenter.UploadPresenter;
import app.core.main.detail.publish.presenter.UploadTokenObserver;
import app.core.main.detail.publish.presenter.UserAddObserver;
import app.util.PrefsManager;
import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import app.util.ApiUrls;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class EquModelPicActivity extends BaseActivity implements View.OnClickListener, UploadView {
    /**
     * Built over picPaths, so the upload callback changes the grid by adding to picPaths and
     * calling notifyDataSetChanged.
     */
    public ImageGridAdapter adapter;
    public FrameLayout backLayout;
    public Button submitButton;
    public UploadPresenter presenter;
    public RecyclerView picRecycler;
    /**
     * Full image URLs in the order their uploads completed; index 0 is sent as firstPic and the
     * rest as picList, and submission needs every entry to contain "com/".
     */
    public List<String> picPaths = new ArrayList();
    public LoadView loadView;
    public TextView titleView;
    /**
     * Session token from preferences, empty when none is saved; sent as the "token" request
     * parameter.
     */
    public String token;
    /**
     * Null until setUploadToken runs; while it is null or empty, handleMediaResult uploads nothing
     * and keeps nothing for later.
     */
    public String uploadToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_model_pic_equ;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        this.token = PrefsManager.getInstance().prefs.getString("token", "");
        this.picRecycler = findViewById(R.id.pic_recyclerView);
        // Four photos per grid row.
        this.picRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        this.submitButton = findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(this);
        this.backLayout = findViewById(R.id.back_layout);
        this.backLayout.setOnClickListener(this);
        this.adapter = new ImageGridAdapter(this, this.picPaths);
        this.picRecycler.setAdapter(this.adapter);
        AppUtils.initTopView(this, (TextView) findViewById(R.id.top_view));
        findViewById(R.id.right_text).setVisibility(View.GONE);
        this.backLayout = findViewById(R.id.back_layout);
        this.backLayout.setOnClickListener(this);
        this.titleView = findViewById(R.id.title);
        this.titleView.setText("设备图片");
        this.presenter = new UploadPresenter();
        // The view is bound before the token request starts, so the presenter has a view to report
        // back to.
        this.presenter.bindView(this);
        // The model object is not kept; its request is handed the presenter's disposables and an
        // UploadTokenObserver wrapping the presenter.
        new UploadModel(this.presenter.disposables, new UploadTokenObserver(this.presenter));
        // Shown only after a submit passes validation; dismissed by an upload completion,
        // showToast or onDeviceCreated.
        this.loadView = new LoadView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == R.id.submit_button) {
            // Every listing field comes from the launching Intent's extras; a missing extra yields
            // null.
            String provinceId = getIntent().getStringExtra("provinceId");
            String cityId = getIntent().getStringExtra("cityId");
            String regionId = getIntent().getStringExtra("regionId");
            String categoryId = getIntent().getStringExtra("categoryId");
            String brandId = getIntent().getStringExtra("brandId");
            String modelId = getIntent().getStringExtra("modelId");
            String hours = getIntent().getStringExtra("hours");
            String bossDesc = getIntent().getStringExtra("bossDescription");
            String sellingId = getIntent().getStringExtra("sellingIdList");
            String price = getIntent().getStringExtra("price");
            String productionDate = getIntent().getStringExtra("productionDate");
            String phone = getIntent().getStringExtra("phone");
            if (this.picPaths != null && this.picPaths.size() > 0) {
                // Accepted counts are 5 through 20 inclusive: 4 photos or 21 photos stop here with
                // a toast, and an empty list falls to the else branch.
                if (this.picPaths.size() < 5) {
                    Toast.makeText(this, "请至少传5张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                if (this.picPaths.size() > 20) {
                    Toast.makeText(this, "最多只能传20张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                this.loadView.show();
                String[] strs = this.picPaths.toArray(new String[this.picPaths.size()]);
                HashMap<String, String> params = SpanUtils.hashMapOf("provinceId", provinceId, "cityId", cityId);
                params.put("regionId", regionId);
                params.put("categoryId", categoryId);
                params.put("brandId", brandId);
                params.put("modelId", modelId);
                params.put("hours", hours);
                params.put("bossDescription", bossDesc);
                // sellingIdList arrives with a trailing separator that is cut off, e.g. "3,7,"
                // becomes "3,7"; a null or empty value leaves the key out.
                if (!TextUtils.isEmpty(sellingId)) {
                    params.put("sellingIdList", sellingId.substring(0, sellingId.length() - 1));
                }
                params.put("price", price);
                // Removes the 年 character, e.g. "2019年" becomes "2019".
                params.put("productionDate", productionDate.replace("年", ""));
                String picList = "";
                if (strs.length > 0) {
                    for (int i = 1; i < strs.length; i++) {
                        picList = SpanUtils.concat(picList, "/" + strs[i].split("com/")[1], ",");
                    }
                }
                // Split on "com/" like the list entries, so firstPic also starts with a single "/".
                params.put("firstPic", "/" + this.picPaths.get(0).split("com/")[1]);
                // The last character is dropped as the trailing separator; since at least five
                // photos passed the check, the loop ran at least four times and picList is never
                // empty here.
                params.put("picList", picList.substring(0, picList.length() - 1));
                params.put("userMobile", phone);
                params.put("source", "4");
                params.put("token", this.token);
                // The outcome comes back through a UserAddObserver wrapping the presenter;
                // onDeviceCreated and showToast are the view callbacks that end the loading view.
                new UserAddModel(this.presenter.disposables, new UserAddObserver(this.presenter), params);
            } else {
                AppUtils.showToast("请先上传设备图片");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way.
        if (resultCode == RESULT_OK) {
            // Any other request code, and any result that is not RESULT_OK, is ignored.
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    handleMediaResult(data);
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    handleMediaResult(data);
                    break;
            }
        }
    }

    public void handleMediaResult(Intent data) {
        // A null Intent or a missing "extra_result_media" list both become an empty list, so
        // nothing is uploaded.
        List<LocalMedia> selected = data != null ? data.getParcelableArrayListExtra("extra_result_media") : new ArrayList<>();
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // Uploads start only when something was picked and the upload token has already arrived.
        if (selected.size() > 0 && !TextUtils.isEmpty(this.uploadToken)) {
            for (LocalMedia media : selected) {
                // Uses the real path, and falls back to the path when it is empty.
                String path = media.getRealPath();
                if (TextUtils.isEmpty(path)) {
                    path = media.getPath();
                }
                Log.e("localmedial", media.getRealPath() + "," + media.getPath());
                File file = new File(path);
                // The storage key is "equipment/" plus a 32-character lowercase UUID without
                // dashes plus the file's extension, e.g. "/sdcard/DCIM/a.jpg" gives "equipment/<32
                // hex chars>.jpg", so repeated picks of one file never share a key.
                String key = SpanUtils.startBuilder("equipment/").append(UUID.randomUUID().toString().replace("-", "").toLowerCase()).append(path.substring(path.lastIndexOf("."))).toString();
                UpCompletionHandler callBack = new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadKey, ResponseInfo info, JSONObject resp) {
                        // Only a response with a JSON body adds a photo; otherwise the outcome is
                        // just logged.
                        if (resp != null) {
                            Log.e("upload", resp + "");
                            // The stored URL uses the key echoed in the response, and photos join
                            // the list in completion order, so the first upload to finish becomes
                            // firstPic.
                            EquModelPicActivity.this.picPaths.add(ApiUrls.imageHost + resp.optString("key"));
                            EquModelPicActivity.this.adapter.notifyDataSetChanged();
                            EquModelPicActivity.this.loadView.dismiss();
                        }
                        Log.e("upload", info.toString() + "," + resp);
                    }
                };
                // The uploader checks the file and the token itself, and reports every outcome
                // through the callback. Uploads run in parallel and finish in any order.
                App.imageLoader.put(file, key, this.uploadToken, callBack, null);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // Ends the loading view only when it is showing, so a message after a failed submit also
        // stops the spinner.
        if (this.loadView != null && this.loadView.isShowing()) {
            this.loadView.dismiss();
        }
        AppUtils.showToast(msg);
    }

    @Override
    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    @Override
    public void onDeviceCreated(Object entity) {
        if (this.loadView != null && this.loadView.isShowing()) {
            this.loadView.dismiss();
        }
        Toast.makeText(this, "设备创建成功", Toast.LENGTH_LONG).show();
        // Result code 100 lets the caller tell that a device was created; the entity argument is
        // not used.
        setResult(100);
        finish();
    }
}
