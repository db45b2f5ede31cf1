/*
 * Shows a full-screen dialog, anchored to the bottom, that lists categories under letter headings
 * with a letter side bar. Picking a category caches its id and name, logs the click and opens a
 * drawer listing its children after an "all types" entry. Picking a child caches it, reports an
 * event, refreshes the list owner of selectListener and cancels the dialog. Categories come from
 * the constructor or, when that list is null or empty, are loaded through CategorysModel into
 * BrandListObserver, which shares the disposables. setupCategories relies on the views that
 * onCreate has already looked up.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.CategorysBean;
import com.solneza.daxiangapp.model.CategorysModel;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.widget.LoadView;
import com.solneza.daxiangapp.widget.MyDrawerLayout;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;
import com.solneza.daxiangapp.widget.azlist.AZSideBarView;
import com.solneza.daxiangapp.widget.azlist.AZTitleDecoration;
import com.solneza.daxiangapp.widget.azlist.LettersComparator;

import app.adapter.CategoryFilterAdapter;
import app.adapter.ChildCategoryAdapter;
import app.buy.CategoryHolder;
import app.cache.CacheManager;
import app.callback.PositionListener;
import app.util.AppConstants;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 机型选择弹窗
 */
public class CategoryPickerDialog extends Dialog {
    /**
     * The list passed to the constructor, changed in place: setupCategories appends a "#" entry
     * with id "-1" to it.
     */
    public List<CategorysBean> categories;
    /**
     * Created in onCreate and handed to CategorysModel, so a load's subscription can be disposed
     * through it.
     */
    public CompositeDisposable disposables;
    public CategoryFilterAdapter categoryAdapter;
    public ChildCategoryAdapter childAdapter;
    public MyDrawerLayout drawerLayout;
    public LinearLayout contentLayout;
    public LinearLayout drawerContent;
    public LoadView loadView;
    /**
     * Keeps the distinct sort letters in first-seen order; setupCategories only adds to it, so
     * letters from an earlier call stay.
     */
    public LinkedHashSet<String> letters = new LinkedHashSet<>();
    public AZSideBarView sideBar;
    public Context context;
    /**
     * Stays -1 until a category is picked; after that it indexes the sorted entity list, not the
     * categories list.
     */
    public int selectedIndex = -1;
    public RecyclerView categoryList;
    public RecyclerView childList;
    /**
     * One list object is reused for every pick so that the child adapter, built once around it,
     * sees new contents after a notify.
     */
    public List<CategorysBean.ChildBean> childItems;
    public CategorySelectListener selectListener;
    public boolean closingDrawer = false;

    /**
     * The context is later cast to MainActivity in onCreate, so it must be one.
     */
    public CategoryPickerDialog(Context context, List<CategorysBean> data) {
        super(context);
        this.context = context;
        this.categories = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select_layout);

        // 设置窗口属性
        Window window = getWindow();
        // Full width and height with bottom gravity and the bottom animation; the transparent
        // background lets the layout draw its own.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.DialogBottomAnim;
        lp.gravity = android.view.Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        contentLayout = findViewById(R.id.content_layout);
        categoryList = findViewById(R.id.all_list);
        childList = findViewById(R.id.type_list);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        // With the drawer locked closed and no scrim, users can't swipe it open; only the
        // openDrawer calls below open it.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(MyDrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        categoryList.setLayoutManager(new LinearLayoutManager(App.getInstance().getAppContext()));
        // Draws a section title above each group of entries that share a sort letter.
        categoryList.addItemDecoration(new AZTitleDecoration("1", new AZTitleDecoration.TitleAttributes(App.getInstance().getAppContext())));
        sideBar = findViewById(R.id.side_bar_view);

        FrameLayout.LayoutParams drawerLp = (FrameLayout.LayoutParams) drawerLayout.getLayoutParams();
        // The drawer fills the window. On M and later the status bar offset
        // goes on the content's top margin; below M it goes on the drawer's bottom margin instead.
        drawerLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            DrawerLayout.LayoutParams rlLp = (DrawerLayout.LayoutParams) contentLayout.getLayoutParams();
            rlLp.topMargin = AppConstants.STATUS_BAR_HEIGHT;
            contentLayout.setLayoutParams(rlLp);
        } else {
            drawerLp.bottomMargin = AppConstants.STATUS_BAR_HEIGHT;
        }
        drawerLayout.setLayoutParams(drawerLp);

        // Fails with ClassCastException if the dialog was built with any context other than
        // MainActivity.
        MainActivity ac = (MainActivity) context;
        DrawerToggle toggle = new DrawerToggle(this, ac, drawerLayout, R.string.open, R.string
                .close);
        drawerLayout.addDrawerListener(toggle);

        categoryList.addOnScrollListener(new ScrollCloseListener(this));

        // Maps a tapped letter to the first adapter row with that letter; -1 means no row has it,
        // and nothing scrolls.
        sideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Letters tapped before the categories are set up are ignored.
                if (categoryAdapter == null) {
                    return;
                }
                int position = categoryAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    // The offset of 0 puts the first matching row flush with the top, whereas
                    // scrollToPosition only brings it into view.
                    if (categoryList.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) (categoryList.getLayoutManager())).scrollToPositionWithOffset(position, 0);
                    } else {
                        categoryList.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new CategoryCancelClickListener(this));

        // 初始化订阅管理
        disposables = new CompositeDisposable();

        // A supplied, non-empty list is shown at once; otherwise a loading view is shown while the
        // model fetches the data.
        if (categories != null && categories.size() != 0) {
            setupCategories();
        } else {
            // 加载品牌车系
            loadView = new LoadView(context);
            loadView.show();
            new CategorysModel(disposables, new BrandListObserver(this));
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Requires a non-empty categories list, since the last element is read. Because the check
     * looks at the last entry's id, repeated calls add the "#" entry only once, as long as it
     * stays last.
     */
    public final void setupCategories() {
        if (!"-1".equals(categories.get(categories.size() - 1).getId())) {
            CategorysBean hot = new CategorysBean();
            hot.setName("#");
            hot.setId("-1");
            categories.add(hot);
        }

        final List<AZItemEntity<CategorysBean>> entityList = new ArrayList<>();
        for (CategorysBean item : categories) {
            AZItemEntity<CategorysBean> entity = new AZItemEntity<>();
            entity.setValue(item);
            // The entry's letter is the upper-cased first character of its name's pinyin; any
            // character outside A-Z puts it in the 热 group.
            String sortLetter = AppUtils.getPinyin(item.getName()).substring(0, 1).toUpperCase();
            if (sortLetter.matches("[A-Z]")) {
                entity.setSortLetters(sortLetter.toUpperCase());
            } else {
                entity.setSortLetters("热");
            }
            entityList.add(entity);
        }

        for (AZItemEntity<CategorysBean> entity : entityList) {
            letters.add(entity.getSortLetters());
        }
        List<String> ls = new ArrayList<>();
        ls.addAll(letters);
        // Orders the letters case-insensitively. 热 has a higher code point than any ASCII letter,
        // so it sorts last, e.g. {B, 热, A} becomes [A, B, 热].
        Collections.sort(ls, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareToIgnoreCase(o2) < 0) {
                    return -1;
                }
                return 1;
            }
        });

        // 设置字母列表
        if (sideBar != null) {
            // 将排在最后的字母移动到首部
            String hot = ls.remove(ls.size() - 1);
            ls.add(0, hot);
            sideBar.setData(ls);
        }

        // 按首字母排序
        Collections.sort(entityList, new LettersComparator());

        categoryAdapter = new CategoryFilterAdapter(context, entityList);
        // The position indexes the sorted entity list, the same list the adapter was built with.
        categoryAdapter.setPositionListener(new PositionListener() {
            @Override
            public void onPositionClick(int position) {
                selectedIndex = position;

                // 车型Id
                CacheManager.getInstance().putValue("filter_model", entityList.get(selectedIndex).getValue().getId());
                CacheManager.getInstance().putValue("seled_model", entityList.get(selectedIndex).getValue().getName());

                // 上报用户行为
                TrackManager.getInstance().uploadTraceLog(AppUtils.getChannel(context),
                        "clickButton",
                        "机型",
                        "",
                        "android",
                        android.os.Build.VERSION.RELEASE,
                        android.os.Build.BRAND,
                        DeviceInfo.getDeviceId(),
                        entityList.get(selectedIndex).getValue().getId(),
                        "机型",
                        "买车");

                categoryAdapter.notifyDataSetChanged();

                // 热门列表重绘
                categoryAdapter.notifySelectedChanged();

                // 打开抽屉
                if (drawerLayout != null) {
                    // Opens the drawer in code, which the closed lock mode allows.
                    drawerLayout.openDrawer(drawerContent);
                }

                childList.setLayoutManager(new LinearLayoutManager(App.getInstance().getAppContext()));

                // Both branches fill childItems the same way: the 全部类型 entry with an empty id
                // comes first, then the picked category's children.
                if (childItems == null) {
                    childItems = new ArrayList<>();

                    CategorysBean.ChildBean bean = new CategorysBean.ChildBean();
                    bean.setId("");
                    bean.setName("全部类型");
                    childItems.add(bean);

                    childItems.addAll(entityList.get(position).getValue().getChildren());
                } else {
                    childItems.clear();

                    CategorysBean.ChildBean bean = new CategorysBean.ChildBean();
                    bean.setId("");
                    bean.setName("全部类型");
                    childItems.add(bean);

                    childItems.addAll(entityList.get(position).getValue().getChildren());
                }

                // The child adapter and its listener are made on the first pick only; later picks
                // just notify it that childItems changed.
                if (childAdapter == null) {
                    childAdapter = new ChildCategoryAdapter(App.getInstance().getAppContext(), childItems);
                    childAdapter.setPositionListener(new PositionListener() {
                        @Override
                        public void onPositionClick(int position) {
                            // Choosing 全部类型 caches an empty id under filter_model2, so the check
                            // at the end of setupCategories won't reopen the drawer next time.
                            CacheManager.getInstance().putValue("filter_model2", childItems.get(position).getId());
                            CacheManager.getInstance().putValue("seled_model2", childItems.get(position).getName());
                            childAdapter.notifyDataSetChanged();

                            // 上报用户事件
                            HashMap<String, String> map = new HashMap<>();
                            map.put("isHot", "非热门");
                            map.put("model", CacheManager.getInstance().getValue("seled_model"));
                            map.put("modelid", CacheManager.getInstance().getValue("filter_model"));
                            map.put("type", CacheManager.getInstance().getValue("seled_model2"));
                            map.put("typeid", CacheManager.getInstance().getValue("filter_model2"));
                            AppUtils.trackEvent("buy_model", map);

                            // 刷新数据
                            if (selectListener != null) {
                                // Any listener assigned to selectListener must be a
                                // CategoryHolder, or this cast throws.
                                CategoryHolder holder = (CategoryHolder) selectListener;
                                holder.owner.refreshList();
                            }

                            // cancel() also runs any cancel listener and dismisses the dialog.
                            cancel();
                        }
                    });
                    childList.setAdapter(childAdapter);
                } else {
                    childAdapter.notifyDataSetChanged();
                }
            }
        });
        // Hot category clicks from the adapter go to CategoryClickHandler, which holds this
        // dialog.
        categoryAdapter.setCallback(new CategoryClickHandler(this));
        categoryList.setAdapter(categoryAdapter);

        // When a child pick is already cached, the drawer opens as soon as the list is set up.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getValue("filter_model2"))) {
            // 打开抽屉
            if (drawerLayout != null) {
                drawerLayout.openDrawer(drawerContent);
            }
        }
    }

    /**
     * Empty marker type; the child handler only uses it through the cast to CategoryHolder.
     */
    public interface CategorySelectListener {
        
    }

    /**
     * Lets a hot category pick in the list reach this dialog.
     */
    public static class CategoryClickHandler implements CategoryFilterAdapter.CategoryClickListener {
        public final CategoryPickerDialog outer;

        public CategoryClickHandler(CategoryPickerDialog outer) {
            this.outer = outer;
        }
    }
}
