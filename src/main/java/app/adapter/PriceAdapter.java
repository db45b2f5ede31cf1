/*
 * Binds a list of equipment listings, optionally followed by one load-more row; hasMore decides
 * whether that row exists and getItemViewType marks it as type 2, with type 1 for listings. Each
 * listing row shows an image, a title, a year, hours and location line, a price, tag chips and a
 * price-cut badge, and passes row taps to itemClickListener by position. The call button checks
 * the stored token. With a token it asks CallMobileModel for a phone number and shows it, or opens
 * the inquiry dialog from inquirePrice instead; without one it sends a tracking log and opens the
 * login screen. The models started here share the adapter's disposables container.
 */
package app.adapter;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.BuyUserModel;
import com.solneza.daxiangapp.model.CallMobileModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.google.android.flexbox.FlexboxLayout;

import app.callback.PositionListener;
import app.category.ConfirmDialog;
import app.category.InputDialog;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter{


    public List<SearchBean.DatesBean> dates;
    public Context context;
    /**
     * Nonzero means one extra load-more row follows the listings; getItemCount and getItemViewType
     * both read this value, so changing it changes the row count and types.
     */
    public  int hasMore=1;
    /**
     * Optional; when it is null, taps on the load-more text do nothing.
     */
    public OnLoadMoreListener loadMoreListener;
    public PositionListener itemClickListener;//item点击监听
    /**
     * Passed to every CallMobileModel and BuyUserModel request started from this adapter.
     */
    public CompositeDisposable disposables;

    public PriceAdapter(Context context,List<SearchBean.DatesBean> dates) {
        this.dates = dates;
        this.context = context;
        disposables=new CompositeDisposable();
    }

    public class PriceItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView dateText;
        public FlexboxLayout tagLayout;
        public TextView priceText;
        public TextView callButton;
        public FrameLayout cutPriceLayout;
        public TextView cutPriceText;

        public PriceItemViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.image);
            title=view.findViewById(R.id.title);
            tagLayout=view.findViewById(R.id.tag_layout);
            dateText=view.findViewById(R.id.date_text);
            priceText=view.findViewById(R.id.price_text);
            TextView labelText=view.findViewById(R.id.label_text);
            cutPriceLayout=view.findViewById(R.id.cut_price_layout);
            cutPriceText=view.findViewById(R.id.cut_price_text);
            callButton=view.findViewById(R.id.call_button);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText=view.findViewById(R.id.load_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a listing row and type 2 the load-more row, matching the values
        // getItemViewType returns.
        if(viewType==1){
            return new PriceItemViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_item,parent,false));
        }else if(viewType==2){
            return new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.load_more_item,parent,false));
        }

        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(holder instanceof PriceItemViewHolder){

            ((PriceItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        // The position captured at bind time is passed as is; nothing happens when
                        // no listener is set.
                        itemClickListener.onPositionClick(position);
                    }
                }
            });

            ((PriceItemViewHolder) holder).callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty stored token counts as logged out and leads to the login branch
                    // below.
                    String userToken= PrefsManager.getInstance().preferences.getString("token","");
                    if(!TextUtils.isEmpty(userToken)){
                        //获取电话
                        SearchBean.DatesBean bean=dates.get(position);
                        // The phone request is keyed by the listing id, and its reply decides
                        // between showing a number and opening the inquiry dialog.
                        new CallMobileModel(disposables, new BaseObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                BaseBean callMobileBean=(BaseBean)o;
                                if(callMobileBean.isSuccess()){
                                    // A successful reply with empty data leads to the inquiry
                                    // dialog, just like a failed one; only non-empty data shows
                                    // the phone, and that call needs context to be an Activity.
                                    if(!TextUtils.isEmpty((CharSequence) callMobileBean.getData())){
                                        AppUtils.showPhone((Activity) context,callMobileBean);
                                    }else{
                                        //询底价
                                        inquirePrice(bean);
                                    }
                                }else{
                                    //询底价
                                    inquirePrice(bean);
                                }
                            }
                            // Request errors are ignored here, so neither the phone nor the
                            // inquiry dialog appears.
                            @Override
                            public void _onError(Throwable tr, int code, String error) {
                            }
                        },bean.getId());
                    }else{
                        //没有token则跳转登录界面
                        TrackManager trackManager=TrackManager.getInstance();
                        // Tracking fields, in order: channel, event kind, a page label, a blank,
                        // platform, OS release, device brand, device id, this listing's id,
                        // another blank and a source label.
                        String[] logParams={AppUtils.getChannel(context),"clickButton","登录页","","android",
                                Build.VERSION.RELEASE,Build.BRAND,DeviceInfo.getDeviceId(),dates.get(position).getId(),"",
                                "首页"};
                        new TrackUpLogModel(trackManager.disposables,new TrackCallback(trackManager),logParams);
                        Intent goLogin=new Intent(context, LoginActivity.class);
                        context.startActivity(goLogin);
                    }
                }
            });
            // The image URL gets a fixed processing and watermark query appended and is loaded
            // with the rounded corner from AppConstants.getRoundCorner(30.0F).
            String url=dates.get(position).getImgUrl()+"?imageView2/1/w/320/h/240/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10";
            AppUtils.loadImage(url,((PriceItemViewHolder) holder).image, AppConstants.getRoundCorner(30.0F));
            // Without a title, the brand, model and category names are joined with no separators,
            // e.g. "X", "Y" and "Z" give "XYZ"; the date line below leaves out the hours part and
            // its separator when hours are empty.
            if(TextUtils.isEmpty(dates.get(position).getTitle())){
                ((PriceItemViewHolder) holder).title.setText(dates.get(position).getBrandName()+dates.get(position).getModelName()+dates.get(position).getMajorCategoryName());
            }else{
                ((PriceItemViewHolder) holder).title.setText(dates.get(position).getTitle());
            }

            ((PriceItemViewHolder) holder).dateText.setText(dates.get(position).getProductionDate()+"年"+" / "+(TextUtils.isEmpty(dates.get(position).getHours())?"":dates.get(position).getHours()+"小时"+" / ")+(TextUtils.isEmpty(dates.get(position).getProvinceName())?"":dates.get(position).getProvinceName())+(TextUtils.isEmpty(dates.get(position).getCityName())?"":dates.get(position).getCityName()));
            ((PriceItemViewHolder) holder).priceText.setText(dates.get(position).getPrice());
            ((PriceItemViewHolder) holder).tagLayout.removeAllViews();
            // Tag chips are rebuilt on every bind after the layout was cleared, so a recycled
            // holder never keeps chips from another listing; a null or empty tag list leaves the
            // layout empty.
            List<SearchBean.DatesBean.TagBean> tags=dates.get(position).getTags();
            if(tags!=null && tags.size()>0){
                for(int i=0;i<tags.size();i++){
                    TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.flex_text, ((PriceItemViewHolder) holder).tagLayout,false);
                    tv.setText(tags.get(i).getTagName());
                    ((PriceItemViewHolder) holder).tagLayout.addView(tv);
                }
            }

            ((PriceItemViewHolder) holder).cutPriceLayout.setVisibility(View.GONE);
            // The price-cut badge was hidden just above, so it shows only when tagCodes contains
            // "cutPriceEquipment"; a null array leaves it hidden.
            String[] tagCodes=dates.get(position).getTagCodes();
            if(tagCodes!=null){
                for (String tagCode : tagCodes) {
                    if("cutPriceEquipment".equals(tagCode)){
                        ((PriceItemViewHolder) holder).cutPriceLayout.setVisibility(View.VISIBLE);
                        ((PriceItemViewHolder) holder).cutPriceText.setText("降价"
                                + dates.get(position).getCutPrice()
                                + "万");
                        // Only the first matching code matters; the badge text is "降价", then
                        // getCutPrice(), then "万".
                        break;
                    }
                }
            }

        }else if(holder instanceof LoadMoreViewHolder){

            ((LoadMoreViewHolder) holder).loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(loadMoreListener !=null){
                        loadMoreListener.onLoadMore();
                    }
                }
            });

        }
    }


    //询底价
    public void inquirePrice(final SearchBean.DatesBean bean){
        // The inquiry dialog opens prefilled with the stored "u_phone" value, or empty text when
        // none is stored.
        InputDialog inputDialog=new InputDialog(context);
        inputDialog.show();
        inputDialog.setInputText(PrefsManager.getInstance().preferences.getString("u_phone",""));
        inputDialog.listener=new InputDialog.InputListener() {
            @Override
            public void onInput(String mobile) {
                //报名确认
                TrackManager trackManager=TrackManager.getInstance();
                // The confirm tap is logged before the submission starts, so the log goes out even
                // if the submission fails.
                String[] logParams={AppUtils.getChannel(context),"clickButton","免费询价确定","",
                        "android",Build.VERSION.RELEASE,Build.BRAND,DeviceInfo.getDeviceId(),"","","首页"};
                new TrackUpLogModel(trackManager.disposables,new TrackCallback(trackManager),logParams);
                // Submits the listing id, the stored token, the entered mobile number and a fixed
                // source label; the input dialog stays open unless this request succeeds.
                new BuyUserModel(disposables, new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // On success the input dialog closes and a notice dialog with the negative
                        // button hidden takes its place.
                        inputDialog.dismiss();
                        ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.show();
                        if (confirmDialog.titleView != null) {
                            confirmDialog.titleView.setText("提示");
                        }
                        if (confirmDialog.messageView != null) {
                            confirmDialog.messageView.setText("您的购机需求我们已收到，很快将会有专业的销售顾问和您联系，请注意接听电话");
                        }
                        confirmDialog.hideNegativeButton();
                        confirmDialog.listener=new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                            }
                        };
                    }
                    // Submission errors are ignored, which leaves the input dialog open with the
                    // entered text.
                    @Override
                    public void _onError(Throwable tr, int code, String error) {
                    }
                },bean.getId(),PrefsManager.getInstance().preferences.getString("token",""),mobile,"咨询底价");
            }
        };
    }

    @Override
    public int getItemCount() {
        // One slot is reserved for the load-more row while hasMore is nonzero, even when dates is
        // null: a null list gives 1 and 10 entries give 11; with hasMore 0 they give 0 and 10.
        if(dates==null){
            return hasMore!=0?1:0;
        }else{
            return dates.size()+(hasMore!=0?1:0);
        }
    }


    //列表末尾为加载更多项
    @Override
    public int getItemViewType(int position) {
        // While hasMore is set, any position at or past the last listing is the load-more row;
        // with 10 listings, positions 0 to 9 give 1 and position 10 gives 2. With hasMore 0 every
        // position gives 1.
        int size=dates==null?0:dates.size();
       if(hasMore!=0 && position >=size){
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * Called when the load-more text is tapped, if a listener is set.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
