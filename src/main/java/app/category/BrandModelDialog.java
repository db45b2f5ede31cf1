/*
 * Full-screen dialog, anchored to the bottom, that shows a brand list with a letter sidebar inside
 * a custom drawer layout, next to a model list. onCreate inflates the layout, sizes the window and
 * locks the drawer closed. It then offsets the content by the status bar height and wires a drawer
 * toggle, a brand-list scroll listener, the sidebar and the cancel button. Adapters, data lists,
 * the listener and disposables are public fields that other code fills in. Sidebar jumps and
 * refreshModels do nothing until the matching adapter has been set.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BrandAdapter;
import app.adapter.ModelAdapter;
import app.util.AppConstants;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.bean.BrandBean;
import com.solneza.daxiangapp.bean.ModelBean;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.widget.LoadView;
import com.solneza.daxiangapp.widget.MyDrawerLayout;
import com.solneza.daxiangapp.widget.azlist.AZSideBarView;
import com.solneza.daxiangapp.widget.azlist.AZTitleDecoration;
import com.solneza.daxiangapp.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Dialog for brand and model selection
 */
public class BrandModelDialog extends Dialog {

    public MyDrawerLayout drawer;
    public LoadView loadView;
    public LinearLayout brandContainer;
    public LinearLayout modelContainer;
    public RecyclerView brandList;
    public RecyclerView modelList;
    public AZSideBarView sideBar;
    public BrandAdapter brandAdapter;
    public ModelAdapter modelAdapter;
    public SelectListener selectListener;
    public LinkedHashSet<String> sortLetters = new LinkedHashSet<>();
    public List<ModelBean> models;
    public List<BrandBean> brands;
    public TextView brandTitle;
    public TextView modelTitle;
    public Context context;
    public CompositeDisposable disposables;

    /**
     * Public flag that starts false. The dialog passes itself to DrawerClosedToggle and
     * DrawerScrollListener below, and those classes get access to this field.
     */
    public boolean closingDrawer = false;

    public BrandModelDialog(Context context) {
        // Theme id 0 makes Dialog fall back to the default dialog theme of the given context.
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_brand_model);

        // setup size
        Window window = getWindow();
        // The window fills the screen, is placed at the bottom and animates with
        // choiceDialogAnimStyle. The transparent background removes the default dialog frame so
        // only the layout's own views show.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.choiceDialogAnimStyle;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        brandContainer = findViewById(R.id.brand_container);
        brandList = findViewById(R.id.brand_list);
        modelList = findViewById(R.id.model_list);
        drawer = findViewById(R.id.drawer);
        modelContainer = findViewById(R.id.dialog_model);
        brandTitle = findViewById(R.id.brand_title);
        modelTitle = findViewById(R.id.model_title);

        brandTitle.setText("选择品牌");
        modelTitle.setText("选择型号");

        // A transparent scrim keeps the brand list from dimming while the drawer covers it.
        // LOCKED_CLOSED stops the user from swiping the drawer open, while programmatic opening
        // still works.
        drawer.setScrimColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawer.getLayoutParams();
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        drawer.setLayoutParams(lp);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // setup list
        brandList.setLayoutManager(new LinearLayoutManager(App.getInstance().getAppContext()));

        // Draws letter section headers over brand list rows, using title attributes built from the
        // application context.
        AZTitleDecoration.TitleAttributes titleAttributes = new AZTitleDecoration.TitleAttributes(App.getInstance().getAppContext());
        AZTitleDecoration raTitleDecoration = new AZTitleDecoration("2", titleAttributes);
        brandList.addItemDecoration(raTitleDecoration);

        // setup side bar
        sideBar = (AZSideBarView) findViewById(R.id.brand_side);

        // leave room for the status bar
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) drawer.getLayoutParams();
        params1.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // The status bar gap equals AppConstants.statusBarHeight. On API 23 and above it becomes a
        // top margin on the brand container; below that it becomes a bottom margin on the whole
        // drawer.
        if (Build.VERSION.SDK_INT >= 23) {
            DrawerLayout.LayoutParams lp1 = (DrawerLayout.LayoutParams) brandContainer.getLayoutParams();
            lp1.topMargin = AppConstants.statusBarHeight;
            brandContainer.setLayoutParams(lp1);
        } else {
            params1.bottomMargin = AppConstants.statusBarHeight;
        }
        drawer.setLayoutParams(params1);

        // The cast requires the dialog's context to be a MainActivity; any other context throws
        // ClassCastException here.
        DrawerClosedToggle closedToggle = new DrawerClosedToggle(this, (MainActivity) context, drawer, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(closedToggle);
        brandList.addOnScrollListener(new DrawerScrollListener(this));

        // getSortLettersFirstPosition returns -1 when no brand has that letter, and then nothing
        // scrolls. Otherwise offset 0 puts the found row, for example position 12, at the very top
        // rather than just bringing it into view.
        sideBar.setOnLetterChangeListener(letter -> {
            if (brandAdapter == null) {
                return;
            }

            int position = brandAdapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                if (brandList.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) brandList.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    brandList.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Rebinds every model row from whatever list modelAdapter currently holds; it is a no-op
     * before the adapter exists.
     */
    public void refreshModels() {
        if (modelAdapter != null) {
            modelAdapter.notifyDataSetChanged();
        }
    }

    public interface SelectListener {
    }
}
