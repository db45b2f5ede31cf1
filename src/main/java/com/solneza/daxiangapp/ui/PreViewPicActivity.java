/*
 * Shows a four-column grid of the image paths passed in the "list" extra and lets the user pick
 * images, with the adapter reporting each change through onListUpdated. When at least five paths
 * are selected, the confirm button posts a JSON body to a share-image endpoint. The body holds the
 * "id" extra and the first five paths, built by ShareEquModel.getjson. If a token is stored, the
 * logged-in user's info is fetched first, and either the employee id or the user id goes into the
 * body; without a token, both id slots are left empty. A 200 response body is written to a
 * timestamped .jpg, and NewsPagerActivity is opened with that file's path. A LoadView spinner
 * covers the request.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoPicAdapter;
import app.callback.ListUpdateListener;
import app.util.ApiUrls;
import app.util.AppConstants;
import app.util.PrefsManager;
import common.util.AppUtils;
import app.util.FileUtils;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.PhotoPicBean;
import com.solneza.daxiangapp.bean.UserInfoBean;
import com.solneza.daxiangapp.model.ShareEquModel;
import com.solneza.daxiangapp.model.UserInfoModel;
import com.solneza.daxiangapp.widget.LoadView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PreViewPicActivity extends BaseActivity implements ListUpdateListener, View.OnClickListener
{
    // 回调 activity刷新界面
    @Override
    public void onListUpdated(int flag, List<String> urls) {
        selectedPaths = urls;
        if(flag==1)
            selectedCount--;
        else
            selectedCount++;
        Log.e("number",selectedCount+"");
        // At exactly five selections the button becomes focusable with bgColor. Above five it
        // keeps bgColor but is not focusable, and below five it turns grey. Example: a sixth pick
        // makes the count 6, so the else-if branch runs. The click listener stays attached in
        // every case.
        if(selectedCount==5) {
            confirmLayout.setFocusable(true);
            confirmLayout.setBackgroundColor(getResources().getColor(R.color.bgColor));
        }
        else if(selectedCount>5) {
            confirmLayout.setFocusable(false);
            confirmLayout.setBackgroundColor(getResources().getColor(R.color.bgColor));
        }
        else {
            confirmLayout.setFocusable(false);
            confirmLayout.setBackgroundColor(getResources().getColor(R.color.greyBtnColor));
        }
    }

    /**
     * Layout passed to setContentView in onCreate.
     */
    @Override
    public int getLayoutId() {

        return R.layout.activity_prelook_pic;
    }

    public RecyclerView recyclerView;
    public PhotoPicAdapter adapter;
    public FrameLayout backLayout;
    public TextView titleView;
    public RelativeLayout confirmLayout;
    public TextView confirmText;
    /**
     * Starts at 0, matching the grey button set in onCreate.
     */
    public int selectedCount;
    public CompositeDisposable disposables;
    public String shareId;
    public LoadView loadView;
    public List<PhotoPicBean> photoBeans = new ArrayList<>();
    /**
     * Stays null until the first selection callback; onClick returns early while it is null.
     */
    public List<String> selectedPaths;
    /**
     * Media type for every JSON request body built in onClick.
     */
    public final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client instance is shared by all three request branches in onClick.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder().build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        recyclerView=(RecyclerView)findViewById(R.id.pic_look_recyclerview);
        disposables=new CompositeDisposable();
        recyclerView.setLayoutManager(new GridLayoutManager(PreViewPicActivity.this, 4));
        // Share id sent as the first argument of ShareEquModel.getjson; it is null if the extra is
        // absent.
        shareId=getIntent().getStringExtra("id");
        List<String> paths=(List<String>)getIntent().getSerializableExtra("list");
        // With no "list" extra, onCreate stops here. The adapter, title, back button and confirm
        // button are then never wired, leaving an empty grid.
        if(paths==null) return;
        for(String path:paths) {
            // Every path starts with the flag false.
            PhotoPicBean bean=new PhotoPicBean(path, false);
            photoBeans.add(bean);
        }
        adapter=new PhotoPicAdapter(PreViewPicActivity.this, photoBeans);
        // Registers this activity so onListUpdated receives the adapter's selection changes.
        adapter.selectListener=PreViewPicActivity.this;
        recyclerView.setAdapter(adapter);
        backLayout=(FrameLayout) findViewById(R.id.title_back);
        titleView=(TextView) findViewById(R.id.title_text);
        TextView messageView=(TextView) findViewById(R.id.tv_message);
        AppUtils.setupTextView(this,messageView);
        titleView.setText("设备预览");
        backLayout.setOnClickListener(this);
        confirmLayout=(RelativeLayout)findViewById(R.id.btn_confirm);
        confirmLayout.setBackgroundColor(getResources().getColor(R.color.greyBtnColor));
        confirmText=(TextView) findViewById(R.id.tv_confirm);
        confirmText.setText("确定");
        // The cast assumes the confirm button's parent is a RelativeLayout. Its height is set to
        // 30 dp converted to pixels by AppConstants.dpToPx.
        RelativeLayout.LayoutParams pa=(RelativeLayout.LayoutParams) confirmLayout.getLayoutParams();
        pa.height = AppConstants.dpToPx(30.0F);
        confirmLayout.setLayoutParams(pa);
        confirmText.setTextColor(getResources().getColor(R.color.white));
        confirmText.setTextSize(15.0F);
        confirmLayout.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_confirm: {
                // Indexes 0 to 4 are read below, so at least five paths are required. Any paths
                // past the fifth are not sent.
                if(selectedPaths==null) return;
                if(selectedPaths.size()<5) return;
                if(AppUtils.canClick(2000L)) {

                    // The spinner is created once and reused on later taps.
                    if(loadView==null)
                        loadView=new LoadView(this);
                    loadView.show();

                    // Token comes from shared prefs, defaulting to an empty string. An empty token
                    // takes the anonymous branch below, which posts with both id slots empty.
                    String prefToken = PrefsManager.getInstance().prefs.getString("token", "");
                    if (!TextUtils.isEmpty(prefToken)) {
                        // Registering with disposables lets onDestroy cancel this user-info
                        // request.
                        new UserInfoModel(disposables, new BaseObserver() {
                        @Override
                        public void _onError(Throwable ex, int code, String message) {
                            Log.e("eeeeeeeeeeee", ex.toString());
                            loadView.dismiss();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            if (t instanceof BaseBean) {
                                if (((BaseBean) t).isSuccess()) {
                                    // The employee record is checked first, so the user-info
                                    // record is used only when no employee record exists.
                                    UserInfoBean infoBean = (UserInfoBean) ((BaseBean) t).getData();
                                    if(infoBean.getEmployeeDto()!=null) {
                                        // getjson arguments: share id, path 0, the user-id slot
                                        // (empty here), the employee id as a string, then paths 1
                                        // to 4.
                                        String json = ShareEquModel.getjson(shareId,
                                                selectedPaths.get(0), "",
                                                infoBean.getEmployeeDto().getId()+"",
                                                selectedPaths.get(1),
                                                selectedPaths.get(2), selectedPaths.get(3), selectedPaths.get(4));
                                        // OkHttp 3 argument order: media type first, then content.
                                        RequestBody body = RequestBody.create(jsonMediaType, json);
                                        Request.Builder aBuilder = new Request.Builder();
                                        aBuilder.url(ApiUrls.host("https://api.equipmall.example/equipment/shareEquipmentImg"));
                                        aBuilder.post(body);
                                        final Request request = aBuilder.build();
                                        // enqueue runs the call asynchronously. onFailure and
                                        // onResponse run on an OkHttp worker thread, not the main
                                        // thread.
                                        httpClient.newCall(request).enqueue(new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                loadView.dismiss();
                                                Log.d("response", "onFailure: "+e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                // Only when the response code is 200 is the body
                                                // saved and the next screen opened.
                                                if(response.code()==200) {
                                                    InputStream is=response.body().byteStream();
                                                    // File name is the app picture directory plus the
                                                    // current time in milliseconds plus ".jpg", so each
                                                    // success writes a new file.
                                                    String newsPagerPicPath=AppUtils.getPicDir(PreViewPicActivity.this)+System.currentTimeMillis()+".jpg";
                                                    boolean ok=FileUtils.writeFile(newsPagerPicPath, is);
                                                    Log.e("xxxxxxxx",ok+"");
                                                    loadView.dismiss();
                                                    // NewsPagerActivity opens only if
                                                    // FileUtils.writeFile reports success; its path
                                                    // travels in the "newspath" extra.
                                                    if(ok) {
                                                        Intent intent= new Intent(PreViewPicActivity.this, NewsPagerActivity.class);
                                                        intent.putExtra("newspath", newsPagerPicPath);
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    // A non-200 status closes the response and dismisses
                                                    // the spinner without showing any message.
                                                    response.close();
                                                    loadView.dismiss();
                                                }
                                            }
                                        });
                                    }
                                    else if(infoBean.getUserInfoDto()!=null) {
                                        // Same request as the employee branch, except the user id
                                        // fills the third slot and the employee slot is empty.
                                        String json = ShareEquModel.getjson(shareId,
                                                selectedPaths.get(0), infoBean.getUserInfoDto().getId()+"",
                                                "",
                                                selectedPaths.get(1),
                                                selectedPaths.get(2), selectedPaths.get(3), selectedPaths.get(4));
                                        RequestBody body = RequestBody.create(jsonMediaType, json);
                                        Request.Builder aBuilder = new Request.Builder();
                                        aBuilder.url(ApiUrls.host("https://api.equipmall.example/equipment/shareEquipmentImg"));
                                        aBuilder.post(body);
                                        final Request request = aBuilder.build();
                                        httpClient.newCall(request).enqueue(new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                Log.d("response", "onFailure: "+e.getMessage());
                                                loadView.dismiss();
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                if(response.code()==200) {
                                                    InputStream is=response.body().byteStream();
                                                    String newsPagerPicPath=AppUtils.getPicDir(PreViewPicActivity.this)+System.currentTimeMillis()+".jpg";
                                                    boolean ok=FileUtils.writeFile(newsPagerPicPath, is);
                                                    Log.e("xxxxxxxx",ok+"");
                                                    loadView.dismiss();
                                                    if(ok) {
                                                        Intent intent= new Intent(PreViewPicActivity.this, NewsPagerActivity.class);
                                                        intent.putExtra("newspath", newsPagerPicPath);
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    response.close();
                                                    loadView.dismiss();
                                                }
                                            }
                                        });
                                    }
                                }
                                else if (((BaseBean) t).getCode() == 401) {
                                    loadView.dismiss();
                                    AppUtils.showToast(((BaseBean) t).getMsg());
                                    Intent intent = new Intent(PreViewPicActivity.this, LoginActivity.class);
                                    startActivityForResult(intent, 3);
                                } else {
                                    // Any other failed code just shows the server message.
                                    AppUtils.showToast(((BaseBean) t).getMsg());
                                    loadView.dismiss();
                                }
                            }
                        }
                        }, prefToken);
                    }
                    else {
                        // No stored token, so both id slots are sent empty and no user-info call
                        // is made.
                        String json = ShareEquModel.getjson(shareId,
                                selectedPaths.get(0), "",
                                "",
                                selectedPaths.get(1),
                                selectedPaths.get(2), selectedPaths.get(3), selectedPaths.get(4));
                        RequestBody body = RequestBody.create(jsonMediaType, json);
                        Request.Builder aBuilder = new Request.Builder();
                        aBuilder.url(ApiUrls.host("https://api.equipmall.example/equipment/shareEquipmentImg"));
                        aBuilder.post(body);
                        final Request request = aBuilder.build();
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("response", "onFailure: "+e.getMessage());
                                loadView.dismiss();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if(response.code()==200) {
                                    InputStream is=response.body().byteStream();
                                    String newsPagerPicPath=AppUtils.getPicDir(PreViewPicActivity.this)+System.currentTimeMillis()+".jpg";
                                    boolean ok=FileUtils.writeFile(newsPagerPicPath, is);
                                    Log.e("xxxxxxxx",ok+"");
                                    loadView.dismiss();
                                    if(ok) {
                                        Intent intent= new Intent(PreViewPicActivity.this, NewsPagerActivity.class);
                                        intent.putExtra("newspath", newsPagerPicPath);
                                        startActivity(intent);
                                    }
                                } else {
                                    response.close();
                                    loadView.dismiss();
                                }
                            }
                        });
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a user-info request still pending. The OkHttp calls are not registered
        // in disposables.
        disposables.dispose();
        // Dismisses the spinner only if it was created and is still showing.
        if (loadView!=null) {
            if (loadView.isShowing())
                loadView.dismiss();
        }
    }
}
