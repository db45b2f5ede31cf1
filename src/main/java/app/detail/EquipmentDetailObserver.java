/*
 * Receives the related-listings search result that EquipmentInfoObserver starts once the equipment
 * has loaded, and fills the detail screen from the activity's equipment. It sizes the image pager
 * to the screen width, sets the page counter, title, selling tags, collect state, prices and
 * facts, and builds the thumbnail list. It posts delayed messages to the activity's handler and
 * attaches an ImagePageChangeListener that shares the same image list. Finally it appends the
 * search results to the listing adapter. All state lives on requester.activity, which this
 * observer reaches only through the requester.
 */
package app.detail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.EquimentBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.widget.RecycleViewDivider;

import common.util.AppUtils;
import app.adapter.ImagePagerAdapter;
import app.adapter.ThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDetailObserver extends BaseObserver {

    /**
     * The info observer that started this search; its activity field gives access to the screen.
     */
    public final EquipmentInfoObserver requester;

    public EquipmentDetailObserver(EquipmentInfoObserver requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast relies on the search model delivering a SearchBean.
        SearchBean  searchBean = (SearchBean) data;
        ViewGroup.LayoutParams para;
        para = requester.activity.viewPager.getLayoutParams();

        WindowManager wm = AppUtils.getWindowManager(requester.activity);
        // The pager takes the display's width and three quarters of it as height, a 4:3 box; a
        // 1080 px wide display gives 1080 by 810.
        para.width = wm.getDefaultDisplay().getWidth();
        para.height = (int) (para.width * 0.75);

        requester.activity.viewPager.setLayoutParams(para);
        // An equipment may come without an image list (see the thumbnail check below). The pager
        // then gets no adapter, since its adapter needs at least one image.
        List<String> images = requester.activity.equipment.getImgs() != null ? new ArrayList<>(requester.activity.equipment.getImgs()) : new ArrayList<String>();

        // With the group photo flag at 1, the group photos are put in front so the pager opens on
        // them; the list is a fresh copy, so the equipment's own image list stays unchanged.
        if (requester.activity.equipment.getGroupPhotoFlag() == 1) {
            images.addAll(0, requester.activity.equipment.getGroupPhotoPics());
        }

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(requester.activity, images);
        if (!images.isEmpty()) {
            requester.activity.viewPager.setAdapter(pagerAdapter);
        }
        // Messages 3 and 1 each reach the activity's handler after 10 seconds; what they trigger
        // is up to that handler.
        requester.activity.handler.sendEmptyMessageDelayed(3, 10000);
        // The counter starts at "1/n", where n includes any group photos, so with no images at all
        // it reads "1/0".
        requester.activity.pageIndexView.setText("1");
        requester.activity.pageIndexView.append("/" + images.size());
        requester.activity.handler.sendEmptyMessageDelayed(1, 10000L);
        // The listener gets this same list, so its counter and modulo use the size that includes
        // group photos.
        requester.activity.viewPager.setOnPageChangeListener(new ImagePageChangeListener(this, images));
        // The title joins brand, model and major category with single spaces.
        requester.activity.titleView.setText(requester.activity.equipment.getBrandName() + " " + requester.activity.equipment.getModelName() + " " + requester.activity.equipment.getMajorCategoryName());
        // Old tags are cleared only when the type list is non-empty, and new ones are added only
        // when the id list is non-empty as well.
        if (requester.activity.equipment.getSellingPointTypeList() != null && requester.activity.equipment.getSellingPointTypeList().size() > 0) {
            requester.activity.sellingTagLayout.removeAllViews();
            if (requester.activity.equipment.getSellingIdList() != null && requester.activity.equipment.getSellingIdList().size() > 0) {
                // Every selling point type whose id appears in the id list gets one tag view, in
                // the order of the type list; an id listed twice adds its tag twice.
                for (int i = 0; i < requester.activity.equipment.getSellingPointTypeList().size(); i++) {
                    for (int r = 0; r < requester.activity.equipment.getSellingIdList().size(); r++) {
                        if (requester.activity.equipment.getSellingPointTypeList().get(i).getId() == requester.activity.equipment.getSellingIdList().get(r)) {
                            EquimentBean.SellingPointTypeListBean t = requester.activity.equipment.getSellingPointTypeList().get(i);
                            // The tag layout is passed as parent only for layout parameters and
                            // not attached (false), so the addView below attaches it exactly once.
                            TextView child =  (TextView) LayoutInflater.from(requester.activity).inflate(R.layout.item_selling_tag, requester.activity.sellingTagLayout, false);

                            child.setText(t.getTagName());
                            requester.activity.sellingTagLayout.addView(child);
                        }
                    }
                }
            }
        }

        if (requester.activity.equipment.getCollectStatus() == 1) {//当收藏状态值为1的时候是已经收藏
            requester.activity.collectText.setText("已收藏");
            requester.activity.collectIcon.setBackgroundResource(R.mipmap.collect_on);
        } else {
            requester.activity.collectText.setText("收藏");
            requester.activity.collectIcon.setBackgroundResource(R.mipmap.collect_off);
        }
        requester.activity.headerLayout.setVisibility(View.VISIBLE);

        // The label is set first so its text can be wrapped; the color span runs from index 3 to
        // the end of "售价: ¥", covering its last two characters, the space and the currency sign.
        requester.activity.originalPriceView.setText("售价: ¥");
        SpannableString spannableString = new SpannableString(requester.activity.originalPriceView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(requester.activity.getResources().getColor(R.color.price_accent)), 3, requester.activity.originalPriceView.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        requester.activity.originalPriceView.setText(spannableString);

        // The price is followed by the two-character unit, and the span enlarges everything before
        // it by 1.5; for "12.5万元" (length 6) it covers "12.5".
        requester.activity.priceView.setText(requester.activity.equipment.getPrice() + "万元");
        SpannableString spannableString1 = new SpannableString(requester.activity.priceView.getText().toString());
        spannableString1.setSpan(new RelativeSizeSpan((float) 1.5), 0, requester.activity.priceView.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        requester.activity.priceView.setText(spannableString1);
        requester.activity.vinView.setText("车源编号 " + requester.activity.equipment.getId());
        requester.activity.yearView.setText(requester.activity.equipment.getProductionDate() + "年");
        requester.activity.gearboxView.setText(requester.activity.equipment.getModelName());
        requester.activity.locationView.setText(requester.activity.equipment.getProvinceName() + " " + requester.activity.equipment.getCityName());
        requester.activity.mileageView.setText(requester.activity.equipment.getHours() + "小时");
        requester.activity.sellerView.setText(requester.activity.equipment.getBrandName());
        requester.activity.descText.setText(requester.activity.equipment.getBossDescription());
        LinearLayoutManager manager = new LinearLayoutManager(requester.activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        requester.activity.imageList.setLayoutManager(manager);
        requester.activity.imageList.addItemDecoration(new RecycleViewDivider(requester.activity, LinearLayoutManager.VERTICAL, 30, requester.activity.getResources().getColor(R.color.divider_color)));
        // The thumbnail adapter gets the equipment's own image list, without group photos, which
        // may be null.
        requester.activity.thumbnailAdapter = new ThumbnailAdapter(requester.activity, requester.activity.equipment.getImgs());

        if (requester.activity.equipment.getImgs() != null) {
            // With three images or fewer the adapter starts expanded and both the more button and
            // its layout are hidden. With a null list no adapter is set at all.
            requester.activity.thumbnailAdapter.expanded = requester.activity.equipment.getImgs().size() <= 3;
            requester.activity.imageList.setAdapter(requester.activity.thumbnailAdapter);
            if (requester.activity.equipment.getImgs().size() <= 3) {
                requester.activity.moreButton.setVisibility(View.GONE);
                requester.activity.moreLayout.setVisibility(View.GONE);
            }
        }
        // Appends to the related listings rather than replacing them.
        requester.activity.dates.addAll(searchBean.getDatas());
        // Called after the append so the list redraws with the new rows.
        requester.activity.searchAdapter.notifyDataSetChanged();
    }

    /**
     * On error the views stay unfilled, and headerLayout is made visible only on success.
     */
    @Override
    public void _onError(Throwable e, int code, String message) {

    }
}
