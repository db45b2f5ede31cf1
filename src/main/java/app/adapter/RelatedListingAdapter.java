/*
 * Binds search result beans into a cover image, title, date line, price, tag chips and a cut-price
 * badge, with an optional header view in front. A row click logs a tracking event and opens
 * DetailActivity for the item. The detail button either requests the item's contact number or,
 * when no token is stored, logs the click and opens the login screen. If that request yields no
 * usable number, showInquiryDialog asks for a phone number, sends a price inquiry and then shows a
 * confirmation. Requests started here go into disposables, and disposing them is left to whoever
 * holds the adapter.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import app.category.ConfirmDialog;
import app.category.InputDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

/**
 * Search results with an optional header row. With a header, onBindViewHolder reads dates at
 * position - 1, so adapter position 0 is kept for the header.
 */
public class RelatedListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;


    /**
     * Null means no header. getItemCount then counts only the dates.
     */
    public View headerView = null;
    /**
     * Held by reference and must be non-null. With a header, every index is shifted down by one.
     */
    public List<SearchBean.DatesBean> dates;
    /**
     * Row clicks cast this to DetailActivity and the call path casts it to Activity, so it must be
     * a DetailActivity for both paths to work.
     */
    public Context context;
    /**
     * Holds the contact-number and inquiry requests started from this adapter's rows.
     */
    public CompositeDisposable disposables;

    /**
     * Each adapter gets its own CompositeDisposable, created here.
     */
    public RelatedListingAdapter(Context context, List<SearchBean.DatesBean> dates) {
        this.context = context;
        this.dates = dates;
        this.disposables = new CompositeDisposable();

    }


    @Override
    public int getItemCount() {
        // The header takes one extra row, so 5 results with a header give 6 rows.
        return headerView != null ? dates.size() + 1 : dates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // With a header view, position 0 is the header row, which needs no binding.
        if (headerView != null && position == 0) {
            // Returning early leaves the header view exactly as supplied.
            return;
        }

        // Shift by one past the header: adapter position 1 shows dates.get(0).
        final SearchBean.DatesBean bean = dates.get(headerView != null ? position - 1 : position);
        // The cast holds because every non-header position gets a DatesViewHolder from
        // onCreateViewHolder.
        DatesViewHolder itemHolder = (DatesViewHolder) holder;
        // The lambda captures bean, so a recycled holder's click opens the item that was last
        // bound to it.
        itemHolder.itemView.setOnClickListener(v -> {
            // Report the click to the tracking log
            TrackManager trackManager = TrackManager.getInstance();
            // Positional tracking fields. Every TrackUpLogModel call in these adapters uses this
            // same eleven-slot order, so keep it.
            String[] params = {AppUtils.getClientId(context), "clickButton", "详情页", "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceName(), "", "", "详情页"};
            // The tracking request joins TrackManager's disposables, not this adapter's.
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            // url is passed empty. The item travels by id, with its title and image url alongside.
            Intent intent = new Intent(context, DetailActivity.class);
            // Opened with request code 10. share is always true on this path.
            intent.putExtra("url", "");
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("share", true);
            intent.putExtra("id", bean.getId());
            intent.putExtra("imgUrl", bean.getImgUrl());
            ((DetailActivity) context).startActivityForResult(intent, 10);
        });
        // A fresh listener on each bind, so a recycled holder always carries the bean it currently
        // shows.
        itemHolder.detailButton.setOnClickListener(new RelatedListingAdapter.CallClickListener(this, bean));
        // Image processing parameters: crop, quality and watermark
        String imageParams = "?imageView2/1/w/320/h/240/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10";
        // Loads the cover with the processing suffix appended. The last argument is 30 dp
        // converted to pixels.
        AppUtils.loadImage(bean.getImgUrl() + imageParams, itemHolder.coverImage, AppConstants.dpToPx(30.0F));
        // Title and price are shown exactly as the bean returns them, with no formatting added
        // here.
        itemHolder.titleText.setText(bean.getTitle());
        // An empty hours value drops the whole hours segment, separator included. Province and
        // city are joined with no separator. The year segment is always written.
        String date = bean.getProductionDate() + "年 / "
                + (TextUtils.isEmpty(bean.getHours()) ? "" : (bean.getHours() + "小时 / "))
                + (TextUtils.isEmpty(bean.getProvinceName()) ? "" : bean.getProvinceName())
                + (TextUtils.isEmpty(bean.getCityName()) ? "" : bean.getCityName());
        // For example, production date 2018, hours 3000, province "A" and city "B" give "2018年 /
        // 3000小时 / AB". With empty hours the same item gives "2018年 / AB".
        itemHolder.dateText.setText(date);
        itemHolder.priceText.setText(bean.getPrice());
        // A recycled holder still holds the previous item's tag chips, so clear them before
        // adding.
        itemHolder.tagsLayout.removeAllViews();
        // Tags are rebuilt from the bean on every bind, one inflated chip per TagBean, in list
        // order.
        List<SearchBean.DatesBean.TagBean> tags = bean.getTags();
        // A null or empty tag list leaves the row with no chips.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // The flexbox is passed as parent only for layout params. addView attaches the
                // chip.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_flexbox, itemHolder.tagsLayout, false);
                textView.setText(tags.get(i).getTagName());
                itemHolder.tagsLayout.addView(textView);
            }
        }
        // A recycled holder may still show the previous item's badge.
        itemHolder.cutPriceLayout.setVisibility(View.GONE);
        // A null tagCodes array leaves the badge hidden, as it was reset above.
        String[] tagCodes = bean.getTagCodes();
        // Only the first matching code counts. The break stops after the label is set.
        if (tagCodes != null) {
            String cutPriceCode = "cutPriceEquipment";
            for (String tagCode : tagCodes) {
                if (cutPriceCode.equals(tagCode)) {
                    itemHolder.cutPriceLayout.setVisibility(View.VISIBLE);
                    // For example, a cut price of 2 shows "降价2万".
                    String text = SpanUtils.builder("降价").append(bean.getCutPrice()).append("万").toString();
                    itemHolder.cutPriceText.setText(text);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a header view, every view type falls through to an item holder.
        if (headerView != null && viewType == TYPE_HEADER) {
            // The header holder wraps the caller's headerView itself, so that one view serves the
            // header row.
            return new RelatedListingAdapter.HeaderViewHolder(headerView);
        }
        // Inflated without a parent, so item_search's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, null, false);
        // Every non-header position gets a fresh item_search row here.
        return new RelatedListingAdapter.DatesViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always reports the header type. onCreateViewHolder builds a header holder
        // only when headerView is set.
        if (position == 0) {
            return TYPE_HEADER;
        }

        // Every position after 0 is an ordinary result row.
        return TYPE_ITEM;
    }

    /**
     * Row views are looked up once here and reused across binds.
     */
    public class DatesViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public FlexboxLayout tagsLayout;
        public TextView dateText;
        public TextView detailButton;
        public TextView priceText;
        public FrameLayout cutPriceLayout;
        public TextView cutPriceText;

        public DatesViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ids are looked up once per holder, so every one of them must exist in
            // item_search.
            coverImage = itemView.findViewById(R.id.item_search_image);
            titleText = itemView.findViewById(R.id.item_search_title);
            tagsLayout = itemView.findViewById(R.id.item_search_tags);
            dateText = itemView.findViewById(R.id.item_search_date);
            priceText = itemView.findViewById(R.id.item_search_price);
            TextView labelText = itemView.findViewById(R.id.item_search_label);
            detailButton = itemView.findViewById(R.id.item_search_detail);
            cutPriceLayout = itemView.findViewById(R.id.item_search_cut_price_layout);
            cutPriceText = itemView.findViewById(R.id.item_search_cut_price);
        }
    }

    /**
     * Detail-button handler. With a stored token it asks for the item's contact number. Otherwise
     * it logs the click and opens the login screen.
     */
    public class CallClickListener implements View.OnClickListener {
        /**
         * The adapter is held to reach its disposables and context, and the bean to know which
         * item was clicked.
         */
        private final RelatedListingAdapter adapter;
        private final SearchBean.DatesBean bean;

        public CallClickListener(RelatedListingAdapter adapter, SearchBean.DatesBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // A missing token reads as "" and takes the login branch.
            String token = PrefsManager.getInstance().prefs.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                // The request joins this adapter's disposables, and its result arrives in
                // CallMobileObserver.
                new CallMobileModel(adapter.disposables, new CallMobileObserver(this), bean.getId());
            } else {
                // The tracking entry differs from a row click only in naming the login page as the
                // target.
                TrackManager trackManager = TrackManager.getInstance();
                String[] params = {AppUtils.getClientId(adapter.context), "clickButton", "登录页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceName(), "", "", "详情页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                // Started without a result request, so nothing here resumes the call after login
                // and the button must be tapped again.
                adapter.context.startActivity(intent);
            }
        }

        /**
         * Result of the contact-number request.
         */
        private class CallMobileObserver extends BaseObserver {

            /**
             * Kept so the observer can reach the adapter's context when it places the call.
             */
            private final CallClickListener clickListener;

            public CallMobileObserver(CallClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onSuccess(Object o) {
                // The response is cast to BaseBean, and its data is read as the number text below.
                BaseBean model = (BaseBean) o;
                // A failed response and an empty number both fall back to the inquiry dialog.
                if (model.isSuccess()) {
                    CharSequence phone = (CharSequence) model.getData();
                    if (!TextUtils.isEmpty(phone)) {
                        // The whole response is handed over, not only the extracted number.
                        AppUtils.callPhone((Activity) clickListener.adapter.context, model);
                    } else {
                        adapter.showInquiryDialog(bean);
                    }
                } else {
                    adapter.showInquiryDialog(bean);
                }
            }

            @Override
            public void _onError(Throwable e, int code, String msg) {

            }
        }
    }

    /**
     * Wraps headerView as given. Nothing is bound to it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    /**
     * Asks for a phone number for a price inquiry on bean. The field is prefilled with the stored
     * u_phone value, or left empty if there is none.
     */
    public void showInquiryDialog(SearchBean.DatesBean bean) {
        // A new dialog is built for each inquiry, and the stored phone is put in after show().
        InputDialog dialog = new InputDialog(context);
        dialog.show();
        String mobile = PrefsManager.getInstance().prefs.getString("u_phone", "");
        dialog.setInputText(mobile);
        dialog.listener = new InputDialog.InputListener() {
            @Override
            public void onInput(String input) {
                // The submit tap is logged before the inquiry request is sent.
                TrackManager trackManager = TrackManager.getInstance();
                String[] params = {AppUtils.getClientId(context), "clickButton", "免费询价确定", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceName(), "", "", "详情页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                // Sends the item id, the stored token ("" when absent) and the entered text. The
                // request joins this adapter's disposables.
                new BuyUserModel(disposables, new BaseObserver() {
                    @Override
                    public void onSuccess(Object model) {
                        // The input dialog closes only on success, so after an error it stays open
                        // with the entered text.
                        dialog.dismiss();
                        // A new ConfirmDialog is shown on each success. Title and message are set
                        // only when those views are non-null and are skipped otherwise.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.show();
                        if (confirmDialog.titleView != null)
                            confirmDialog.titleView.setText("提示");
                        if (confirmDialog.messageView != null)
                            confirmDialog.messageView.setText("您的购机需求我们已收到，很快将会有专业的销售顾问和您联系，请注意接听电话");
                        // With the negative button hidden, onCancel dismisses the dialog and
                        // onConfirm does nothing.
                        confirmDialog.hideNegativeButton();
                        confirmDialog.listener = new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onCancel(ConfirmDialog d) {
                                d.dismiss();
                            }

                            @Override
                            public void onConfirm(ConfirmDialog d) {

                            }
                        };
                    }

                    @Override
                    public void _onError(Throwable e, int code, String msg) {

                    }
                }, bean.getId(), PrefsManager.getInstance().prefs.getString("token", ""),
                        input, "咨询底价");
            }
        };
    }
}
