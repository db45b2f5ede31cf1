/*
 * Shows a full-screen list of addresses with an A–Z side bar. The list comes from the constructor
 * or, when that list is null or empty, from an AddressModel load whose DataObserver gets this
 * dialog. setupAddressList adds locate and hot marker entries, files each entry under a sort
 * letter, orders the side bar and the rows, and wires ProvinceAdapter's two callbacks. A pick
 * writes the city filter to shared preferences, sends tracking events, calls pickListener and
 * cancels the dialog. Pending loads are held in disposables, which are cleared on dismiss once a
 * dismiss listener has been set.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.AddressBean;
import com.solneza.daxiangapp.model.AddressModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.widget.LoadView;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;
import com.solneza.daxiangapp.widget.azlist.AZSideBarView;
import com.solneza.daxiangapp.widget.azlist.AZTitleDecoration;
import com.solneza.daxiangapp.widget.azlist.LettersComparator;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.adapter.ProvinceAdapter;
import app.buy.OnAddressFilterApplied;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class AddressDialog extends Dialog {

    public RecyclerView listView;
    public AZSideBarView sideBar;
    public ProvinceAdapter adapter;
    public CompositeDisposable disposables;
    /**
     * Distinct sort letters in first-seen order. Nothing in this class clears it, so letters from
     * an earlier setupAddressList call stay in the side bar.
     */
    public LinkedHashSet<String> sortLetters = new LinkedHashSet<>();
    public LoadView loadView;
    /**
     * Must also implement OnAddressFilterApplied, because both pick callbacks cast it to that type
     * before calling apply.
     */
    public CityPickListener pickListener;
    public Context context;
    /**
     * Marker entries are appended to this same list object, so a list passed in by the caller
     * grows as well.
     */
    public List<AddressBean> addresses;
    public LinearLayout container;


    public AddressDialog(Context context, List<AddressBean> addresses) {
        super(context);
        this.context = context;
        this.addresses = addresses;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_list);
        // Gives a full-width, full-height window anchored at the bottom that uses the popAnim
        // animation. The transparent window background leaves only the layout's own background
        // visible.
        WindowManager.LayoutParams params = getWindow().getAttributes(); 
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.popAnim;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        container = findViewById(R.id.container);
        // Pads the top by AppConstants.topInset so the content starts below that inset.
        container.setPadding(0, AppConstants.topInset, 0, 0);

        listView = findViewById(R.id.address_rv);
        sideBar = findViewById(R.id.sidrbar);
        listView.setLayoutManager(new LinearLayoutManager(App.context));
        final AZTitleDecoration azTitleDecoration = new AZTitleDecoration("3", new AZTitleDecoration.TitleAttributes(App.context));
        listView.addItemDecoration(azTitleDecoration
        );
        sideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The side bar can be touched before the list is built, while a load is still
                // pending.
                if (adapter == null) return;

                // A result of -1 means no row carries that letter, and the touch is then ignored.
                int position = adapter.getSortLettersFirstPosition(letter);

                if (position != -1) {
                    // scrollToPositionWithOffset with offset 0 puts the letter's first row at the
                    // top. Plain scrollToPosition only brings that row into view.
                    if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        listView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
        findViewById(R.id.goback).setOnClickListener(new BackClickListener(this));
        disposables = new CompositeDisposable();
        // A list passed in by the caller is shown at once. Otherwise a load view appears and
        // AddressModel fetches the list, with DataObserver handling the result.
        if(addresses!=null&&addresses.size()!=0){
            setupAddressList();
        }else{
            loadView = new LoadView(context);
            loadView.show();
            new AddressModel(disposables, new DataObserver(this));
        }

    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // A pending load is released when the dialog is dismissed, not when the listener is set.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing drops pending requests so their results do not reach a dismissed
                // dialog. The CompositeDisposable itself stays usable, and onStart checks its
                // size.
                if(disposables!=null)disposables.clear();
                if(listener!=null)listener.onDismiss(dialog);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load released by a dismiss starts again when the dialog is shown again.
        if(adapter==null&&disposables!=null&&disposables.size()==0){
            loadView.show();
            new AddressModel(disposables, new DataObserver(this));
        }
    }

    public final void setupAddressList() {
        // Precondition: addresses is non-empty, or get(size - 1) throws. A last id of -1 or -2
        // means the markers were already appended, so a second call does not add them twice.
        AddressBean last = addresses.get(addresses.size() - 1);
        if(!"-1".equals(last.getId())&&!"-2".equals(last.getId())){
            // The locate entry has id -2 and no children, and it is added before the hot entry.
            AddressBean locateEntry = new AddressBean();
            locateEntry.setEnName("*");
            locateEntry.setId("-2");
            addresses.add(locateEntry);

            // The hot entry has id -1 and four fixed children. The first child has an empty id,
            // and an empty cityId clears the city filter in onAddressSelected.
            AddressBean hotEntry = new AddressBean();
            hotEntry.setEnName("#");
            hotEntry.setId("-1");
            ArrayList<AddressBean.ChildBean> childBeans = new ArrayList<>();
            AddressBean.ChildBean nationwide = new AddressBean.ChildBean();
            nationwide.setId("");
            nationwide.setName("全国");
            childBeans.add(nationwide);

            AddressBean.ChildBean chongqing = new AddressBean.ChildBean();
            chongqing.setId("45077");
            chongqing.setName("重庆市");
            childBeans.add(chongqing);

            AddressBean.ChildBean chengdu = new AddressBean.ChildBean();
            chengdu.setId("385");
            chengdu.setName("成都市");
            childBeans.add(chengdu);

            AddressBean.ChildBean kunming = new AddressBean.ChildBean();
            kunming.setId("415");
            kunming.setName("昆明市");
            childBeans.add(kunming);

            hotEntry.setChildren(childBeans);
            addresses.add(hotEntry);
        }

        List<AZItemEntity<AddressBean>> datas = new ArrayList<>();
        for (int i = 0; i < addresses.size(); i++) {
            AddressBean bean = addresses.get(i);
            AZItemEntity<AddressBean> city = new AZItemEntity<>();
            city.setValue(bean);

            // Precondition: toPinyin must return a non-empty string, or substring(0, 1) throws. A
            // leading A–Z letter becomes the group, a leading '#' files under 热, and any other
            // character files under 定.
            String pinyin = AppUtils.toPinyin(bean.getEnName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                //正则表达式，判断首字母是否是英文字母
                city.setSortLetters(sortString.toUpperCase());
            } else if (sortString.matches("#")) {
                city.setSortLetters("热");
            } else {
                city.setSortLetters("定");
            }

            datas.add(city);
        }

        // Adding to the set drops duplicates, so each letter appears only once in the side bar.
        for (AZItemEntity<AddressBean> city : datas) {
            sortLetters.add(city.getSortLetters());
        }

        List<String> sidebars = new ArrayList<>();
        sidebars.addAll(sortLetters);

        // This comparator never returns 0, which is harmless here because the letters are already
        // distinct.
        Collections.sort(sidebars, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                if (s1.compareToIgnoreCase(s2) < 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // Each step moves the last letter to the front. If the sorted list is [A, …, Z, 定, 热], the
        // first step gives [热, A, …, Z, 定] and the second gives [定, 热, A, …, Z].
        if (sideBar != null) {
            String temp = sidebars.remove(sidebars.size() - 1);
            sidebars.add(0, temp);
            sideBar.setData(sidebars);
            temp = sidebars.remove(sidebars.size() - 1);
            sidebars.add(0, temp);
            sideBar.setData(sidebars);
        }

        Collections.sort(datas, new LettersComparator());


        // Only the last row is checked. A locate row (id -2) that LettersComparator leaves last
        // moves to the top, and one sorted anywhere else stays in place.
        AZItemEntity<AddressBean> lastRow = datas.get(datas.size() - 1);
        AddressBean address = lastRow.getValue();
        String id = address.getId();
        if (id.equals("-2")) {
            AZItemEntity<AddressBean> locateRow = datas.remove(datas.size() - 1);
            datas.add(0, locateRow);
        }
        adapter = new ProvinceAdapter(this.context, datas);
        // A whole-province pick writes no preference here. It only refreshes the rows, calls the
        // listener's apply and cancels the dialog.
        adapter.filterListener = new FilterCallback() {
            @Override
            public void onFilterApplied() {
                adapter.notifyDataSetChanged();
                if (pickListener != null) {
                    ((OnAddressFilterApplied) pickListener).apply();
                }
                cancel();
            }
        };
        adapter.selectionListener = new AddressSelectListener() {
            @Override
            public void onAddressSelected(String cityId,String address) {
                HashMap<String,String> datas = new HashMap<>();
                // When cityId is -1, the city is resolved by name. The labeled loop scans each
                // address's children in list order and stops at the first child whose name equals
                // address. For example, with address 成都市 and no earlier child of that name, the
                // hot entry's child gives cId 385. An empty address or no match falls back to the
                // empty filter, which is logged as 全国.
                if("-1".equals(cityId)){
                    String cId = "";
                    if (addresses != null && addresses.size() != 0) {
                        if (!TextUtils.isEmpty(address)) {
                            search:
                            for (AddressBean addressBean : addresses) {
                                List<AddressBean.ChildBean> children = addressBean.getChildren();
                                if (children != null && children.size() != 0) {
                                    for (int i = 0; i < children.size(); i++) {
                                        if (TextUtils.equals(children.get(i).getName(), address)) {
                                            cId = children.get(i).getId();
                                            break search;
                                        }
                                    }
                                }

                            }
                        }
                    }
                    if (!TextUtils.isEmpty(cId)) {
                        PrefsManager.getInstance().prefs.edit().putString("filter_city_id", cId).apply();
                        SpanUtils.saveString(PrefsManager.getInstance().prefs, "filter_address",address);
                        datas.put("address", address);
                        datas.put("type", "定位");
                        datas.put("cityId", cId);
                        datas.put("provinceId", "");
                    }else{
                        PrefsManager.getInstance().prefs.edit().putString("filter_city_id", "").apply();
                        SpanUtils.saveString(PrefsManager.getInstance().prefs, "filter_address","");
                        datas.put("address", "全国");
                        datas.put("type", "定位");
                        datas.put("cityId", "");
                        datas.put("provinceId", "");
                    }
                    AppUtils.trackEvent("address_sel",datas);
                }else{
                    // An empty cityId clears the city filter and sends no address_sel event.
                    if("".equals(cityId)){
                        PrefsManager.getInstance().prefs.edit().putString("filter_city_id", "").apply();
                        SpanUtils.saveString(PrefsManager.getInstance().prefs, "filter_address","");
                    }else{
                        PrefsManager.getInstance().prefs.edit().putString("filter_city_id", cityId).apply();
                        SpanUtils.saveString(PrefsManager.getInstance().prefs, "filter_address",address);
                        datas.put("address", address);
                        datas.put("type", "选择城市");
                        datas.put("cityId", cityId);
                        datas.put("provinceId", "");
                        AppUtils.trackEvent("address_sel",datas);
                    }
                }
                // Every pick clears the province filter, leaving either a city filter or none.
                SpanUtils.saveString(PrefsManager.getInstance().prefs, "filter_province_id", "");

                adapter.notifyDataSetChanged();
                // The click upload and apply run only when pickListener is set. cancel always
                // closes the dialog.
                if (pickListener != null) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getClientId(context), "clickButton", "选择城市按钮", "",
                            "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getInfo(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                    ((OnAddressFilterApplied)pickListener).apply();
                }
                cancel();
            }
        };
        listView.setAdapter(adapter);
    }

    public interface CityPickListener {

    }

    public interface AddressSelectListener extends ProvinceAdapter.SelectionListener {
        void onAddressSelected(String cityId, String address);
    }

    /**
     * A whole province was chosen.
     */
    public interface FilterCallback extends ProvinceAdapter.FilterListener {
        void onFilterApplied();
    }
}
