/*
 * Builds the query map for one page of equipment search from filter choices held in the in-memory
 * cache and in shared preferences, sends it through a search model, and passes the result or
 * failure to the attached view. Sort, weight, price, hours and year labels are matched exactly
 * against fixed display strings and turned into field.operator keys, and a label that matches none
 * adds no key. Tag flags set to "1" are joined into one comma-separated value. Filters are read
 * fresh on every call, so they must be stored before it.
 */
package app.buy;

import android.text.TextUtils;
import android.util.Log;

import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.SearchModel;

import app.cache.CacheManager;
import app.util.PrefsManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public
class SearchPresenter extends BaseVPresenter<SearchView> {

    /**
     * page and size are sent as decimal text under pageIndex and pageSize, and no bounds are
     * checked here.
     */
    public void searchEquipment(int page,int size) {
        Map<String, String> options = new HashMap<>();
        options.put("pageSize", size+"");
        options.put("pageIndex", page+"");
        // A missing cache entry that comes back null is harmless, since TextUtils.isEmpty(null) is
        // true and a literal's equals(null) is false.
        String sortOption = CacheManager.getInstance().getValue("filter_sort");
        String hotType = CacheManager.getInstance().getValue("filter_model_hot");
        String equipmentType = CacheManager.getInstance().getValue("filter_model");
        String model = CacheManager.getInstance().getValue("filter_model2");
        String hotBrand = CacheManager.getInstance().getValue("filter_brand_hot");
        String brand = CacheManager.getInstance().getValue("filter_brand");
        String brand2 = CacheManager.getInstance().getValue("filter_brand2");
        String weight = CacheManager.getInstance().getValue("filter_weight");
        String price = CacheManager.getInstance().getValue("filter_price");
        String hours = CacheManager.getInstance().getValue("filter_time");
        String madeYear = CacheManager.getInstance().getValue("filter_year");
        String newEquipment = CacheManager.getInstance().getValue("newEquipment");
        String workEquipment = CacheManager.getInstance().getValue("workEquipment");
        String personalEquipment = CacheManager.getInstance().getValue("personalEquipment");
        String cutPriceEquipment = CacheManager.getInstance().getValue("cutPriceEquipment");
        String qualityEquipment = CacheManager.getInstance().getValue("qualityEquipment");
        String newAddEquipment = CacheManager.getInstance().getValue("newAddEquipment");
        // Preference lookups default to the empty string, which the isEmpty checks below treat as
        // no filter.
        String searchContent = PrefsManager.getInstance().prefs.getString("search_content", "");
        String province = PrefsManager.getInstance().prefs.getString("filter_province_id", "");
        String city = PrefsManager.getInstance().prefs.getString("filter_city_id", "");
        String region = PrefsManager.getInstance().prefs.getString("filter_address", "");

        // Exactly one sort key is added on every call. The publish-time label, the default-order
        // label and any unknown or null label all sort by createTime descending.
        if ("按发布时间".equals(sortOption) || "默认顺序".equals(sortOption)) {
            options.put("createTime.sort.desc", "1");
        } else if ("按价格从低到高".equals(sortOption)) {
            options.put("price.sort.asc", "1");
        } else if ("按价格从高到低".equals(sortOption)) {
            options.put("price.sort.desc", "1");
        } else if ("按小时数".equals(sortOption)) {
            options.put("hours.sort.asc", "1");
        } else if ("按出厂年限".equals(sortOption)) {
            options.put("productionDate.sort.desc", "1");
        } else {
            options.put("createTime.sort.desc", "1");
        }

        // Both category keys write the same map entry, so when a hot type and a regular type are
        // both set, the regular one, written second, wins.
        if (!TextUtils.isEmpty(hotType)) {
            options.put("majorCategoryId.eq", hotType);
        }
        if (!TextUtils.isEmpty(equipmentType)) {
            options.put("majorCategoryId.eq", equipmentType);
        }
        if (!TextUtils.isEmpty(model)) {
            options.put("categoryId.eq", model);
        }
        // For brand the order is reversed: the hot brand is written second, so it overrides the
        // regular brand.
        if (!TextUtils.isEmpty(brand)) {
            options.put("brandId.eq", brand);
        }
        if (!TextUtils.isEmpty(hotBrand)) {
            options.put("brandId.eq", hotBrand);
        }
        if (!TextUtils.isEmpty(brand2)) {
            options.put("modelId.eq", brand2);
        }
        // Bounds are inclusive (gte/lte). For example, the 5-10 band sends tonnage.gte 5 and
        // tonnage.lte 10, so neighbouring bands share their endpoints and a value of 10 matches
        // two bands.
        if ("5吨以下".equals(weight)) {
            options.put("tonnage.lte", "5");
        } else if ("5-10吨".equals(weight)) {
            options.put("tonnage.gte", "5");
            options.put("tonnage.lte", "10");
        } else if ("10-20吨".equals(weight)) {
            options.put("tonnage.gte", "10");
            options.put("tonnage.lte", "20");
        } else if ("20-30吨".equals(weight)) {
            options.put("tonnage.gte", "20");
            options.put("tonnage.lte", "30");
        } else if ("30吨以上".equals(weight)) {
            options.put("tonnage.gte", "30");
        }
        // Price bounds are sent as the bare numbers in the label with no scaling. For example, the
        // 10-20 band sends price.gte 10 and price.lte 20.
        if ("10万以下".equals(price)) {
            options.put("price.lte", "10");
        } else if ("10-20万".equals(price)) {
            options.put("price.gte", "10");
            options.put("price.lte", "20");
        } else if ("20-30万".equals(price)) {
            options.put("price.gte", "20");
            options.put("price.lte", "30");
        } else if ("30-50万".equals(price)) {
            options.put("price.gte", "30");
            options.put("price.lte", "50");
        } else if ("50万以上".equals(price)) {
            options.put("price.gte", "50");
        }
        // Hours work the same way. For example, the 2000-5000 band sends hours.gte 2000 and
        // hours.lte 5000, and the top band sends only hours.gte 15000.
        if ("2000小时以内".equals(hours)) {
            options.put("hours.lte", "2000");
        } else if ("2000-5000小时".equals(hours)) {
            options.put("hours.gte", "2000");
            options.put("hours.lte", "5000");
        } else if ("5000-10000小时".equals(hours)) {
            options.put("hours.gte", "5000");
            options.put("hours.lte", "10000");
        } else if ("10000-15000小时".equals(hours)) {
            options.put("hours.gte", "10000");
            options.put("hours.lte", "15000");
        } else if ("15000小时以上".equals(hours)) {
            options.put("hours.gte", "15000");
        }
        // Years count back from the current year, with exclusive bounds. For example, in 2020
        // 1-3年 sends gt 2017 and lt 2020, which matches 2018 and 2019.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The within-a-year choice matches only the current year exactly. In 2020 the 3-5 band
        // sends gt 2015 and lt 2018, matching 2016 and 2017. The 12-plus band sends only lt 2009.
        if ("一年以内".equals(madeYear)) {
            options.put("productionDate.eq", String.valueOf(year));
        } else if ("1-3年".equals(madeYear)) {
            options.put("productionDate.gt", String.valueOf(year - 3));
            options.put("productionDate.lt", String.valueOf(year));
        } else if ("3-5年".equals(madeYear)) {
            options.put("productionDate.gt", String.valueOf(year - 5));
            options.put("productionDate.lt", String.valueOf(year - 2));
        } else if ("5-9年".equals(madeYear)) {
            options.put("productionDate.gt", String.valueOf(year - 9));
            options.put("productionDate.lt", String.valueOf(year - 4));
        } else if ("9-12年".equals(madeYear)) {
            options.put("productionDate.gt", String.valueOf(year - 12));
            options.put("productionDate.lt", String.valueOf(year - 8));
        } else if ("12年以上".equals(madeYear)) {
            options.put("productionDate.lt", String.valueOf(year - 11));
        }
        // Each flag stored as exactly "1" appends its tag name and a comma, in this fixed order.
        // Any other value, null included, leaves that tag out.
        StringBuffer codeStr = new StringBuffer();
        if ("1".equals(newEquipment))
        {
            codeStr.append("newEquipment,");
        }
        if ("1".equals(workEquipment))
        {
            codeStr.append("workEquipment,");
        }
        if ("1".equals(personalEquipment))
        {
            codeStr.append("personalEquipment,");
        }
        if ("1".equals(cutPriceEquipment))
        {
            codeStr.append("cutPriceEquipment,");
        }
        if ("1".equals(qualityEquipment))
        {
            codeStr.append("qualityEquipment,");
        }
        if ("1".equals(newAddEquipment))
        {
            codeStr.append("newAddEquipment,");
        }
        if (!TextUtils.isEmpty(searchContent)) {
            options.put("idxContent.like", searchContent);
        }
        // Province and city ids are independent equality filters, so either can be sent alone.
        if (!TextUtils.isEmpty(province)) {
            options.put("provinceId.eq", province);
        }
        if (!TextUtils.isEmpty(city))
        {
            options.put("cityId.eq", city);
        }
        // Typed address text becomes a like match only when neither a province id nor a city id is
        // set, so a chosen id always replaces free text.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && !TextUtils.isEmpty(region))
        {
            options.put("address.like", region);
        }
        String codeString = codeStr.toString();
        // For example, with the new and quality flags set the buffer holds
        // "newEquipment,qualityEquipment,". If no flag is set the buffer is empty and tagCodes.mq
        // is not sent at all.
        if (!TextUtils.isEmpty(codeString))
        {
            // drop the trailing comma
            options.put("tagCodes.mq", codeString.substring(0, codeString.length() - 1));
        }
        // The presenter's disposables and an anonymous observer go to the model together with the
        // finished map.
        new SearchModel(disposables, new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                SearchBean searchBean = (SearchBean) o;
                SearchView view = SearchPresenter.this.view;
                // A null response body is dropped without telling the view anything.
                if (view != null && searchBean!=null) {
                    view.showSearchResult(searchBean);
                }
            }

            @Override
            public void _onError(Throwable error, int code, String msg) {
                // The error is logged first. Then, if a view is still attached, it is told to show
                // its error state.
                Log.e("xxxxxxxxxxxxxxaaaaaaaaa",error.toString());
                SearchView view = SearchPresenter.this.view;
                if (view != null) {
                    view.showError();
                }
            }
        }, options);
    }
}
