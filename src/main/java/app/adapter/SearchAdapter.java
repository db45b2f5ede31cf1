/*
 * Binds search results into listing rows using the same item layout as the price list, but with no
 * load-more row: every position is type 1 and the count is the list size. A row tap, throttled
 * through AppUtils.isFastClick, sends a tracking log and opens the detail screen for a result. The
 * call button opens the price-inquiry dialog directly when a token is stored; otherwise it logs
 * the event and opens login. inquirePrice builds the input dialog and passes its handling to a
 * BuyConfirmListener made from this adapter, the dialog and the bean.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.BuyUserModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.google.android.flexbox.FlexboxLayout;

import app.category.ConfirmDialog;
import app.category.InputDialog;
import app.util.ApiUrls;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    public List<SearchBean.DatesBean> dates;
    public Context context;
    public CompositeDisposable disposables;
    /**
     * Passed unchanged to the detail screen as the "typetitle" extra.
     */
    public int type;
    public  String pageTitle;


    public SearchAdapter(List<SearchBean.DatesBean> dates, Context context) {
        this.dates = dates;
        this.context = context;
        disposables=new CompositeDisposable();
    }



    public static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView dateText;
        public FlexboxLayout tagLayout;
        public TextView priceText;
        public TextView callButton;
        public FrameLayout cutPriceLayout;
        public TextView cutPriceText;


        public SearchItemViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.image);
            title=view.findViewById(R.id.title);
            dateText=view.findViewById(R.id.date_text);
            priceText=view.findViewById(R.id.price_text);
            tagLayout=view.findViewById(R.id.tag_layout);
            cutPriceLayout=view.findViewById(R.id.cut_price_layout);
            cutPriceText=view.findViewById(R.id.cut_price_text);
            callButton=view.findViewById(R.id.call_button);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 is built, and getItemViewType never returns any other value.
        if(viewType==1){
            return new SearchItemViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_item,parent,false));
        }else {
            return null;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(holder instanceof SearchItemViewHolder){

            ((SearchItemViewHolder) holder).itemView.setOnClickListener(v -> {
                //避免重复跳转
                if (AppUtils.isFastClick(2000L)) {
                    //详情页
                    TrackManager trackManager = TrackManager.getInstance();
                    // Logs the detail-page click with this listing's id and fixed section labels
                    // before navigating.
                    String[] logParams = {AppUtils.getChannel(context), "clickButton", "详情页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), dates.get(position).getId(), "设备",
                            "买车"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

                    // Starting the screen casts context to Activity for startActivityForResult
                    // with request code 2, so this adapter needs an Activity context.
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The detail URL is ApiUrls.detailUrl followed by the id and a fixed query,
                    // e.g. id 42 gives detailUrl + "42?daxiangapp=android".
                    intent.putExtra("url", ApiUrls.detailUrl+ dates.get(position).getId()+"?daxiangapp=android");
                    intent.putExtra("title", dates.get(position).getTitle());
                    intent.putExtra("share", true);
                    intent.putExtra("id", dates.get(position).getId());
                    intent.putExtra("imgUrl", dates.get(position).getImgUrl());
                    intent.putExtra("typetitle", type);
                    ((Activity) context).startActivityForResult(intent, 2);
                }
            });
            ((SearchItemViewHolder) holder).callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userToken= PrefsManager.getInstance().preferences.getString("token","");
                    // With a stored token the inquiry dialog opens at once, with no phone lookup
                    // first.
                    if(!TextUtils.isEmpty(userToken)){
                        //询底价
                        inquirePrice(dates.get(position));
                    }else{
                        //没有token则跳转登录界面
                        TrackManager trackManager=TrackManager.getInstance();
                        // This login log uses event kind "entry" and leaves the listing-id slot
                        // blank.
                        String[] logParams={AppUtils.getChannel(context),"entry","登录页","","android",
                                Build.VERSION.RELEASE,Build.BRAND,DeviceInfo.getDeviceId(),"","","买车"};
                        new TrackUpLogModel(trackManager.disposables,new TrackCallback(trackManager),logParams);

                        Intent goLogin=new Intent(context, LoginActivity.class);
                        context.startActivity(goLogin);
                    }

                }
            });


            // The same fixed processing and watermark suffix is appended to the image URL before
            // loading with the rounded corner.
            String url=dates.get(position).getImgUrl()+"?imageView2/1/w/320/h/240/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10";
            AppUtils.loadImage(url,((SearchItemViewHolder) holder).image, AppConstants.getRoundCorner(30.0F));
            ((SearchItemViewHolder) holder).title.setText(dates.get(position).getTitle());
            ((SearchItemViewHolder) holder).dateText.setText(dates.get(position).getProductionDate()+"年"+" / "+(TextUtils.isEmpty(dates.get(position).getHours())?"":dates.get(position).getHours()+"小时"+" / ")+(TextUtils.isEmpty(dates.get(position).getProvinceName())?"":dates.get(position).getProvinceName())+(TextUtils.isEmpty(dates.get(position).getCityName())?"":dates.get(position).getCityName()));
            ((SearchItemViewHolder) holder).priceText.setText(dates.get(position).getPrice());


            ((SearchItemViewHolder) holder).tagLayout.removeAllViews();
            // Tags are rebuilt on every bind after the layout was cleared above, so recycled
            // holders never keep chips from another result.
            List<SearchBean.DatesBean.TagBean> tags=dates.get(position).getTags();
            if(tags!=null && tags.size()>0){
                for(int i=0;i<tags.size();i++){
                    TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.flex_text, ((SearchItemViewHolder) holder).tagLayout,false);
                    tv.setText(tags.get(i).getTagName());
                    ((SearchItemViewHolder) holder).tagLayout.addView(tv);
                }
            }

            ((SearchItemViewHolder) holder).cutPriceLayout.setVisibility(View.GONE);
            // The price-cut badge was hidden just above and becomes visible only when a
            // "cutPriceEquipment" code is found; the first match ends the scan.
            String[] tagCodes=dates.get(position).getTagCodes();
            if(tagCodes!=null){
                for (String tagCode : tagCodes) {
                    if("cutPriceEquipment".equals(tagCode)){
                        ((SearchItemViewHolder) holder).cutPriceLayout.setVisibility(View.VISIBLE);
                        ((SearchItemViewHolder) holder).cutPriceText.setText("降价"
                                + dates.get(position).getCutPrice()
                                + "万");

                        break;
                    }
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
       // There is a single view type, so onCreateViewHolder only ever receives 1.
       return 1;
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so nothing is shown.
        return dates == null ? 0 : dates.size();
    }


    //询底价
    private void inquirePrice(final SearchBean.DatesBean bean){
        // The dialog opens prefilled with the stored "u_phone" value.
        InputDialog inputDialog=new InputDialog(context);
        inputDialog.show();
        inputDialog.setInputText(PrefsManager.getInstance().preferences.getString("u_phone",""));
        // Handling of the entered number is left to BuyConfirmListener, which receives this
        // adapter, the dialog and the chosen bean.
        inputDialog.listener = new BuyConfirmListener(this, inputDialog, bean);
    }
}
