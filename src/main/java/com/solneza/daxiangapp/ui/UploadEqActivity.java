/*
 * Collects the fields of an equipment listing and passes them on to EquModelPicActivity. Brand,
 * location and date are chosen in EquModelActivity (type 1, 2 or 3), and selling points in
 * FindPointActivity. Each picker is launched for a result, and onActivityResult matches the
 * request/result pairs 1/10, 2/20, 3/30 and 4/40 to fill the form; brandIds and cityIds keep the
 * comma-separated ids that come back. Submit validates the form in a fixed order, toasting the
 * first problem, and hands everything on with request code 50; a result of 100 from that screen
 * closes this one too. A text watcher keeps the price within three whole digits or two decimals.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.bean.SellPointBean;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import app.adapter.SellPointAdapter;

import java.util.ArrayList;
import java.util.List;

public class UploadEqActivity extends BaseActivity implements View.OnClickListener {


    public FrameLayout backButton;
    public TextView titleText;
    public TextView brandText;
    public TextView cityText;
    public TextView dateText;
    public EditText hoursEdit;
    public EditText priceEdit;
    public TextView pointText;
    public RecyclerView recyclerView;
    public EditText descEdit;
    public EditText phoneEdit;
    public Button submitButton;


    public SellPointAdapter adapter;
    /**
     * This is the list the adapter shows. It is updated in place in onActivityResult, so the
     * adapter keeps the same reference.
     */
    public List<SellPointBean> sellPoints = new ArrayList<>();
    /**
     * Comma-separated ids returned by the pickers; submit reads their first three entries.
     */
    public String cityIds = "";
    public String brandIds = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_equipment;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.txt_title);
        brandText = findViewById(R.id.txt_equ_brand);
        cityText = findViewById(R.id.txt_countryside);
        dateText = findViewById(R.id.txt_date);
        hoursEdit = findViewById(R.id.edit_hours);
        priceEdit = findViewById(R.id.edit_price);
        phoneEdit = findViewById(R.id.edit_phone);
        pointText = findViewById(R.id.txt_point);
        recyclerView = findViewById(R.id.rv_selling_point);
        descEdit = findViewById(R.id.edit_description);

        backButton.setOnClickListener(this);
        AppUtils.initTitleBar(this, findViewById(R.id.mStatusBar));

        titleText.setText("设备上传");
        findViewById(R.id.btn_title_right).setVisibility(View.GONE);

        brandText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        pointText.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Four selling points per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new SellPointAdapter(this, sellPoints);
        recyclerView.setAdapter(adapter);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // With a dot, digits beyond two after it are cut. For "12.345", the length is
                    // 6 and the dot is at index 2, so 6-1-2=3 > 2 and the text becomes the first
                    // 2+3 characters, "12.34".
                    if (s.toString().length() - 1 - s.toString().indexOf(".") > 2) {
                        CharSequence trimmed = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        priceEdit.setText(trimmed);
                        priceEdit.setSelection(trimmed.length());
                    }
                } else {
                    // Without a dot, more than three characters are cut to three: "1234" becomes
                    // "123".
                    if (s.length() > 3) {
                        priceEdit.setText(s.subSequence(0, 3));
                        priceEdit.setSelection(priceEdit.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor goes after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    String prefixed = "0" + s;
                    priceEdit.setText(prefixed);
                    priceEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 10) {
            brandIds = data.getStringExtra("branids");
            String result = data.getStringExtra("result");
            brandText.setText(result);
        } else if (requestCode == 2 && resultCode == 20) {
            String result = data.getStringExtra("result");
            // Drops the last character of the returned text before showing it, so the result must
            // be non-empty.
            result = result.substring(0, result.length() - 1);
            cityText.setText(result);
            cityIds = data.getStringExtra("cityids");
        } else if (requestCode == 3 && resultCode == 30) {
            String result = data.getStringExtra("result");
            dateText.setText(result);
        } else if (requestCode == 4 && resultCode == 40) {
            // The returned list replaces the current selection rather than adding to it.
            List<SellPointBean> points = (List<SellPointBean>) data.getSerializableExtra("list");
            sellPoints.clear();
            sellPoints.addAll(points);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 50 && resultCode == 100) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_equ_brand:
                Intent brandIntent = new Intent(this, EquModelActivity.class);
                brandIntent.putExtra("type", 1);
                startActivityForResult(brandIntent, 1);
                break;
            case R.id.txt_countryside:
                Intent areaIntent = new Intent(this, EquModelActivity.class);
                areaIntent.putExtra("type", 2);
                startActivityForResult(areaIntent, 2);
                break;
            case R.id.txt_date:
                Intent dateIntent = new Intent(this, EquModelActivity.class);
                dateIntent.putExtra("type", 3);
                startActivityForResult(dateIntent, 3);
                break;
            case R.id.txt_point:
                // Builds "id1,id2," (with a trailing comma) so FindPointActivity can see the
                // current selection. The extra is overwritten on each pass, so only the full
                // string stays; with no points, "tagid" is not put at all.
                String idArr = "";
                Intent intent = new Intent(this, FindPointActivity.class);
                for (int i = 0; i < sellPoints.size(); i++) {
                    idArr = SpanUtils.builder(idArr).append(sellPoints.get(i).getEqid()).append(",").toString();
                    intent.putExtra("tagid", idArr);
                }
                startActivityForResult(intent, 4);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                String brandString = brandText.getText().toString();
                String cityString = cityText.getText().toString();
                String dateString = dateText.getText().toString();
                String hoursString = hoursEdit.getText().toString();
                String priceString = priceEdit.getText().toString();
                String pointString = pointText.getText().toString();
                String descString = descEdit.getText().toString();
                String phoneString = phoneEdit.getText().toString();

                // Checks run in this order and only the first failing one shows a toast; nothing
                // is sent until all pass.
                if (TextUtils.isEmpty(brandString)) {
                    Toast.makeText(this, "请选择品牌、型号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(cityString)) {
                    Toast.makeText(this, "请停放地址", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(dateString)) {
                    Toast.makeText(this, "请选择出厂时间", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(hoursString)) {
                    Toast.makeText(this, "请输入小时数", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(priceString)) {
                    Toast.makeText(this, "请输入期望售价", Toast.LENGTH_LONG).show();
                } else if (!(Double.parseDouble(priceString) > 0)) {
                    Toast.makeText(this, "请输入大于0的金额", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(phoneString)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                } else if (phoneString.length() != 11) {
                    Toast.makeText(this, "手机号码位数不正确", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(descString)) {
                    Toast.makeText(this, "请车况描述", Toast.LENGTH_LONG).show();
                } else {
                    String sell = "";

                    Intent picIntent = new Intent(this, EquModelPicActivity.class);
                    // cityIds and brandIds must each hold at least three comma-separated ids, read
                    // in order as province, city, region and as category, brand, model.
                    picIntent.putExtra("provinceId", cityIds.split(",")[0]);
                    picIntent.putExtra("cityId", cityIds.split(",")[1]);
                    picIntent.putExtra("regionId", cityIds.split(",")[2]);
                    picIntent.putExtra("categoryId", brandIds.split(",")[0]);
                    picIntent.putExtra("brandId", brandIds.split(",")[1]);
                    picIntent.putExtra("modelId", brandIds.split(",")[2]);
                    picIntent.putExtra("hours", hoursString);
                    picIntent.putExtra("bossDescription", descString);
                    // Same trailing-comma id string as for the picker. It is also sent as
                    // sellingIdList, which is "" when no points are chosen.
                    for (int i = 0; i < sellPoints.size(); i++) {
                        sell = SpanUtils.builder(sell).append(sellPoints.get(i).getEqid()).append(",").toString();
                        picIntent.putExtra("tagid", sell);
                    }
                    picIntent.putExtra("phone", phoneString);
                    picIntent.putExtra("sellingIdList", sell);
                    picIntent.putExtra("price", priceString);
                    picIntent.putExtra("productionDate", dateString);
                    // Request code 50 pairs with the result code 100 branch in onActivityResult.
                    startActivityForResult(picIntent, 50);
                }
                break;
        }
    }

}
