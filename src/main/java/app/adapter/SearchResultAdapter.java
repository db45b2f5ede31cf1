/*
 * Binds search result items to a RecyclerView, picking an expanded card, a compact card or a
 * placeholder row from each item's type. Expanded and compact cards show a cover image, title,
 * info line, price, tag chips and an optional price-cut badge. Tapping a card logs a tracking
 * event and opens DetailActivity; the inquire button sends a logged-out user to LoginActivity and
 * otherwise leads to an inquiry, which showInquiryDialog collects as a phone number and submits
 * through BuyUserModel. Requests started here share the adapter's disposables, while tracking
 * events use TrackManager's own; the caller sets mode, and while it is null inquiry submissions
 * send no tracking event.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.BuyUserModel;
import com.solneza.daxiangapp.model.CallMobileModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.google.android.flexbox.FlexboxLayout;

import lib.util.net.rx.SpanUtils;
import common.util.DeviceInfo;
import common.util.AppUtils;
import app.util.ApiUrls;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import app.category.ConfirmDialog;
import app.category.InputDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Kept as the list passed in, not a copy, so every position lookup in this adapter reads the
     * caller's current list contents.
     */
    public List<SearchBean.DatesBean> dates;
    /**
     * Read only when an inquiry is submitted: "buy" selects the buy tracking tag, any other
     * non-null value the sell tag, and null skips the tracking event.
     */
    public String mode;
    /**
     * Passed to the CallMobileModel and BuyUserModel requests started from card buttons and the
     * inquiry dialog.
     */
    public CompositeDisposable disposables;//，用于管理观察者和被观察者
    public SearchResultAdapter(Activity activity, List<SearchBean.DatesBean> dates) {
        this.activity=activity;
        this.dates=dates;
        disposables=new CompositeDisposable();

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list simply yields no rows.
        return dates.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (dates.get(position).getType()== 2) {
            type=1;
        }else if (dates.get( position).getType()==1) {
            type=2;
        }else {
            type=3;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ExpandedViewHolder) {
            final ExpandedViewHolder holder = (ExpandedViewHolder) viewHolder;
            // The click listener is replaced on each bind so a recycled holder always acts for the
            // position it was last bound to; when AppUtils.canClick(2000L) returns false the tap
            // is ignored.
            holder.itemView.setOnClickListener(v->{
                if (AppUtils.canClick(2000L)) {

                    TrackManager trackManager = TrackManager.getInstance();
                    // The ninth tracking value is the item id, so the detail-click event names the
                    // item tapped; the login-entry events below leave that slot empty.
                    String[] logParams = {AppUtils.getTrackingId(this.activity), "clickButton", "详情页", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),  this.dates.get(position).getId(),"设备", "买车"};
                    new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                    Intent intent=new Intent(activity, DetailActivity.class);

                    // The detail page URL is DETAIL_URL followed by the item id and a fixed query
                    // flag; the title, id and image URL also travel as extras for the detail
                    // screen's share feature.
                    intent.putExtra("url", ApiUrls.DETAIL_URL+dates.get(position).getId()+"?daxiangapp=android");
                    intent.putExtra("title",dates.get(position).getTitle());
                    intent.putExtra("share",true);
                    intent.putExtra("id",dates.get(position).getId());
                    intent.putExtra("imgUrl", dates.get(position).getImgUrl());
                    // Request code 2 is what the hosting activity sees in onActivityResult when
                    // the detail screen returns.
                    activity. startActivityForResult(intent,2);
                }
            });
            // Section header is shown where type-2 items begin
            if (position == 0 && dates.get(position).getType() == 2) {
                holder. sectionHeader.setVisibility(View.VISIBLE);
                holder. sectionLabel.setVisibility( View.VISIBLE);
            }else if(position  >= 1 && dates.get(position).getType() == 2 && dates.get( position - 1).getType() == 1){
                holder. sectionHeader.setVisibility(View.VISIBLE);
                holder. sectionLabel.setVisibility( View.GONE);
            }else{
                holder. sectionHeader.setVisibility(View.GONE);
                holder. sectionLabel.setVisibility( View.GONE);
            }
            holder.inquireButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty stored token counts as logged in; the expanded card then goes
                    // straight to the inquiry dialog without the phone lookup that the compact
                    // card does first.
                    if (!TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("token",""))) {
                        showInquiryDialog(dates.get(position));
                    }else {
                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getTrackingId(activity), "entry", "登录页", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),   "","", "买车"};
                        new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                        Intent intent=new Intent(activity, LoginActivity.class);
                        activity . startActivity(intent);
                    }
                }
            });
            // Appends an image-processing query asking for a 640 by 480 crop at quality 90 plus a
            // watermark; the compact card requests 320 by 240 instead.
            AppUtils.loadImage(dates.get(position).getImgUrl()+"?imageView2/1/w/"+640+"/h/"+480+"/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10"
             , holder.coverImage , AppConstants.imageOptions(30.0F));
            holder.titleText.setText(dates.get(position). getTitle() );
            // Built as production year, then hours, then province and city; empty hours drop their
            // whole segment and province and city are joined with no separator, so 2018, "3000",
            // "P", "C" gives "2018年 / 3000小时 / PC" and empty hours give "2018年 / PC".
            holder.infoText.setText((dates .get(position). getProductionDate())+ "年 / " + (TextUtils .isEmpty(dates.get(position).getHours())?"":dates.get(position).getHours()+"小时 / ") + (TextUtils .isEmpty(dates.get(position).getProvinceName())?"":(dates.get(position).getProvinceName())) + (TextUtils .isEmpty(dates.get(position).getCityName())?"":dates.get(position).getCityName()) );
            holder.priceText.setText(dates .get(position). getPrice() );
            // Clears chips from the previously bound item before adding this item's tags,
            // otherwise a recycled card would keep adding to them; null or empty tags leave the
            // container empty.
            holder.tagContainer.removeAllViews();
            List<SearchBean.DatesBean.TagBean> tags = dates .get(position).getTags();
            if (tags  != null && tags .size() > 0) {
                for (int i = 0; i < tags .size(); i++) {
                    // Each chip is inflated without attaching (false) and then added explicitly,
                    // so the layout params come from the container but the add happens once.
                    TextView textView = (TextView) LayoutInflater. from(activity ). inflate(R.layout.tag_item_layout , holder.tagContainer , false);
                    textView.setText(tags.get(i).getTagName() );
                    holder.tagContainer.addView(textView );
                }
            }
            // Hidden by default and shown only when a "cutPriceEquipment" code is present, so a
            // recycled holder never keeps a badge from another item.
            holder. cutPriceContainer.setVisibility(View.GONE);
            String[] tagCodes = dates.get(position).getTagCodes();
            if (tagCodes != null) {
                for (String tagCode : tagCodes) {
                    if ("cutPriceEquipment".equals(tagCode)) {
                        holder.cutPriceContainer.setVisibility(View.VISIBLE);
                        // Badge text is a fixed prefix, the item's cut price and a fixed unit; the
                        // loop stops at the first matching code so duplicates do not matter.
                        holder.cutPriceText.setText(SpanUtils. builder("降价").append(dates .get(position). getCutPrice() ).append("万").toString());
                        break;
                    }
                }
            }
        }else if (viewHolder instanceof CompactViewHolder) {
            // Compact cards have no section header, so only the content and button wiring are
            // repeated here.
            final CompactViewHolder holder = (CompactViewHolder) viewHolder;
            holder.itemView.setOnClickListener( v->{
                    if (AppUtils.canClick(2000L)) {

                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getTrackingId(this.activity), "clickButton", "详情页", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),  this.dates.get(position).getId(),"设备", "买车"};
                        new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                        Intent intent=new Intent(activity, DetailActivity.class);

                        intent.putExtra("url", ApiUrls.DETAIL_URL+dates.get(position).getId()+"?daxiangapp=android");
                        intent.putExtra("title",dates.get(position).getTitle());
                        intent.putExtra("share",true);
                        intent.putExtra("id",dates.get(position).getId());
                        intent.putExtra("imgUrl", dates.get(position).getImgUrl());
                        activity. startActivityForResult(intent,2);
                    }
            });
            holder.inquireButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users on a compact card first ask the server for a contact number
                    // for this item before falling back to the inquiry dialog.
                    if (!TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("token",""))) {
                        // The item is captured now so the asynchronous response refers to the item
                        // that was tapped rather than a later lookup by position.
                        final SearchBean.DatesBean item = dates.get( position);
                        new CallMobileModel(disposables, new BaseObserver( ) {
                            @Override
                            public void onSuccess(Object response) {
                                BaseBean bean = (BaseBean) response;
                                // A successful response with non-empty data places a call with it;
                                // a failed response or empty data opens the inquiry dialog for the
                                // same item.
                                if (bean.isSuccess()) {
                                    if (!TextUtils .isEmpty((CharSequence) bean.getData())) {
                                        AppUtils.callMobile(activity ,bean);
                                    }else {
                                        showInquiryDialog(item);
                                    }
                                }else {
                                    showInquiryDialog(item);
                                }
                            }

                            @Override
                            public void _onError(Throwable e, int code, String msg) {

                            }
                        }, item.getId());
                    }else {
                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getTrackingId(activity), "entry", "登录页", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),   "","", "买车"};
                        new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                        Intent intent=new Intent(activity, LoginActivity.class);
                        activity . startActivity(intent);
                    }
                }
            });
            // Same processing query as the expanded card but at 320 by 240, matching the smaller
            // compact cover.
            AppUtils.loadImage(dates.get(position).getImgUrl()+"?imageView2/1/w/"+320+"/h/"+240+"/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10"
             , holder.coverImage , AppConstants.imageOptions(30.0F));
            Log.e("xxxxxxxxxxxxxxxxxxxxx",dates.get(position).getTitle()+",,,,"+position);
            holder.titleText.setText(dates .get( position ). getTitle() );
            holder.infoText.setText((dates .get(position). getProductionDate())+ "年 / " + (TextUtils .isEmpty(dates.get(position).getHours())?"":dates.get(position).getHours()+"小时 / ") + (TextUtils .isEmpty(dates.get(position).getProvinceName())?"":(dates.get(position).getProvinceName())) + (TextUtils .isEmpty(dates.get(position).getCityName())?"":dates.get(position).getCityName()) );
            holder.priceText.setText(dates .get(position). getPrice() );
            holder.tagContainer.removeAllViews();
            List<SearchBean.DatesBean.TagBean> tags = dates.get(position).getTags();
            if (tags != null && tags .size() > 0) {
                for (int i = 0; i < tags .size(); i++) {
                    TextView textView = (TextView) LayoutInflater. from(activity) . inflate(R.layout.tag_item_layout , holder.tagContainer ,
                            false);
                    textView.setText(tags.get(i).getTagName() );
                    holder.tagContainer.addView(textView );
                }
            }
            // Reset to hidden on every bind for the same recycling reason as the expanded card.
            holder. cutPriceContainer.setVisibility(View.GONE );
            String[] tagCodes = dates.get(position).getTagCodes();
            if (tagCodes != null) {
                for (String tagCode : tagCodes) {
                    if ("cutPriceEquipment".equals(tagCode)) {
                        holder.cutPriceContainer.setVisibility(View.VISIBLE );
                        holder.cutPriceText.setText(SpanUtils. builder("降价").append(dates .get(position).getCutPrice() ).append("万").toString());
                        break;
                    }
                }
            }
        }else if (viewHolder instanceof PlaceholderViewHolder) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside 1 to 3, which getItemViewType never returns.
        RecyclerView.ViewHolder holder=null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(activity ).inflate(R.layout.search_result_expanded_item_layout, viewGroup, false);
                holder=new ExpandedViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(activity ).inflate(R.layout.search_result_compact_item_layout, viewGroup, false);
                holder=new CompactViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(activity ).inflate(R.layout.search_result_placeholder_item_layout, viewGroup, false);
                holder=new PlaceholderViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Holds views for data type 2 items, including the section header area and its label that only
     * this card type has.
     */
    public static class ExpandedViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionLabel;
        public LinearLayout sectionHeader;
        public ImageView coverImage;
        public TextView titleText;
        public TextView infoText;
        public TextView priceText;
        public FlexboxLayout tagContainer;
        public FrameLayout cutPriceContainer;
        public TextView inquireButton;
        public TextView cutPriceText;


        public ExpandedViewHolder(View itemView) {
            super(itemView);
            this.sectionLabel = (TextView) itemView.findViewById(R.id. section_label_tv);
            this.sectionHeader = (LinearLayout) itemView. findViewById(R.id. section_head_area_ll);
            this.coverImage = (ImageView) itemView. findViewById(R.id. cover_img_view);
            this.titleText = (TextView) itemView. findViewById(R.id. title_text_view);
            this.infoText = (TextView) itemView. findViewById(R.id. info_text_view);
            this.priceText = (TextView) itemView. findViewById(R.id. price_text_view);
            this.tagContainer = (FlexboxLayout) itemView. findViewById(R.id. tag_container_flb);
            this.cutPriceContainer = (FrameLayout) itemView. findViewById(R.id. cut_price_container_fl);
            this.cutPriceText = (TextView) itemView. findViewById(R.id. cut_price_text_view);
            this.inquireButton = (TextView) itemView. findViewById(R.id. inquire_btn);
        }
    }

    /**
     * Holds views for data type 1 items; the ids are distinct from the expanded layout's ids.
     */
    public static class CompactViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView infoText;
        public TextView priceText;
        public FlexboxLayout tagContainer;
        public FrameLayout cutPriceContainer;
        public TextView inquireButton;
        public TextView cutPriceText;


        public CompactViewHolder(View itemView) {
            super(itemView);
            this.coverImage = (ImageView) itemView. findViewById(R.id. compact_cover_img_view);
            this.titleText = (TextView) itemView. findViewById(R.id. compact_title_text_view);
            this.infoText = (TextView) itemView. findViewById(R.id. compact_info_text_view);
            this.priceText = (TextView) itemView. findViewById(R.id. compact_price_text_view);
            this.tagContainer = (FlexboxLayout) itemView. findViewById(R.id. compact_tag_container_flb);
            this.cutPriceContainer = (FrameLayout) itemView. findViewById(R.id. compact_cut_price_container_fl);
            this.cutPriceText = (TextView) itemView. findViewById(R.id. compact_cut_price_text_view);
            this.inquireButton = (TextView) itemView. findViewById(R.id. compact_inquire_btn);
        }
    }

    /**
     * Holds a row with no bound data; onBindViewHolder does nothing for it.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView. findViewById(R.id. section_label_tv);
        }
    }
    /**
     * Shows a phone-number input for one item and, once a number is entered, submits an inquiry
     * for that item with the stored token.
     */
    public void showInquiryDialog(SearchBean.DatesBean datesBean) {
        InputDialog inputDialog=new InputDialog(activity);
        inputDialog.show();
        // The input is prefilled with the stored phone number after show(), and the listener is
        // attached afterward; an empty string is used when none is saved.
        inputDialog.setInputText(PrefsManager.getInstance().prefs.getString("u_phone",""));
        inputDialog.listener=new InputDialog.InputListener() {
            @Override
            public void onInput(final String mobile) {
                // Read at submit time, so a mode changed after the dialog opened still decides
                // which tracking tag is sent.
                String currentMode = SearchResultAdapter.this.mode;
                if (currentMode != null) {
                    if (currentMode.equals("buy")) {
                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getTrackingId(activity), "clickButton", "免费询价确定", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),   "","", "买车"};
                        new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                    } else {
                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getTrackingId(activity), "clickButton", "免费询价确定", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.get(),   "","", "卖车"};
                        new TrackUpLogModel( trackManager.disposables, new TrackCallback(trackManager), logParams);
                    }
                }
                // Sends the item id, token, entered number and a fixed inquiry label; the input
                // dialog stays open until this request succeeds.
                new BuyUserModel(disposables, new BaseObserver() {
                    @Override
                    public void onSuccess(Object response) {
                        inputDialog.dismiss();
                        ConfirmDialog dialog=new ConfirmDialog(activity);
                        dialog.show();
                        // Title and message views are null-checked before text is set, since the
                        // dialog exposes them as plain fields.
                        if (dialog.titleView != null){
                            dialog.titleView.setText("提示");
                        }
                        if (dialog.messageView != null){
                            dialog.messageView.setText("您的购机需求我们已收到，很快将会有专业的销售顾问和您联系，请注意接听电话");
                        }
                        // Only a single button remains, and onCancel is the callback that
                        // dismisses the dialog.
                        dialog.hideNegativeButton( );
                        dialog.listener=new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                            }
                        };
                    }
                    // Errors are ignored, leaving the input dialog open so the user can try again.
                    @Override
                    public void _onError(Throwable e, int code, String message) {
                    }
                },datesBean.getId(),  PrefsManager.getInstance().prefs.getString("token",""), mobile, "咨询底价");
            }
        };
    }
}
