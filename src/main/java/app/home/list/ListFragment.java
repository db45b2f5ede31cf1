/*
 * Shows one of two car lists on the home page, picked by the "type" argument: "0" asks SearchModel
 * for the newest cars and "1" asks FindNewsModel for recommended ones. On success the matching
 * observer fills items, builds a PriceAdapter and attaches click, load-more and scroll listeners.
 * Those listeners read the fragment's public fields back through the observer.
 */
package app.home.list;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseFragment;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.FindNewsModel;
import com.solneza.daxiangapp.model.SearchModel;

import app.adapter.PriceAdapter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

// 首页中上下滑动的内容页面
public class ListFragment extends BaseFragment {
    /**
     * Holds the list request; created in init and cleared in onDestroyView.
     */
    public CompositeDisposable disposables;
    public RecyclerView recyclerView;
    /**
     * Stays null until a request succeeds; the click listeners index into it by adapter position.
     */
    public List<SearchBean.DatesBean> items;
    public PriceAdapter adapter;
    /**
     * Selects both the request and the analytics labels; a value other than "0" or "1" makes init
     * send no request.
     */
    public String type;
    /**
     * Assigned from outside; the scroll listeners cast it to HomeFragment.
     */
    public ScrollListener scrollListener;
    public MoreClickListener moreListener;
    /**
     * Read by the scroll listeners: nonzero while the list can still scroll up keeps the app bar
     * locked.
     */
    public int scrollOffset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void init() {
        // The fragment must be created with arguments, or getArguments() returns null and this
        // line throws.
        type = getArguments().getString("type");
        disposables = new CompositeDisposable();
        HashMap<String, String> map = new HashMap<>();
        // Only the first page of twenty items is requested here.
        map.put("pageSize", "20");
        map.put("pageIndex", "1");
        if ("0".equals(type)) { // 最新好车
            // The newest list filters by this tag and sorts by creation time descending; the
            // recommended list sends only the paging keys.
            map.put("tagCodes.mq", "newAddEquipment");
            map.put("createTime.sort.desc", "1");
            new SearchModel(disposables, new SearchObserver(this), map);
        } else if ("1".equals(type)) { // 推荐好车
            new FindNewsModel(disposables, new FindNewsObserver(this), map);
        }
    }

    @Override
    public void initView(View contentView) {
        // Both observers use recyclerView directly, so it must be found here before a request
        // succeeds.
        recyclerView = contentView.findViewById(R.id.recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending list request is dropped with the view; init sends it again with a new view.
        disposables.clear();
    }

    /**
     * Has no methods; the scroll listeners cast whatever implements it to HomeFragment.
     */
    public interface ScrollListener {}

    // 查看更多点击回调
    public interface MoreClickListener {
        /**
         * Called by the load-more listeners before they log their analytics event.
         */
        void onMoreClick();
    }


    // 显示最新好车
    static class SearchObserver extends BaseObserver {
        final ListFragment listFragment;

        public SearchObserver(ListFragment listFragment) {this.listFragment = listFragment;}

        @Override
        public void _onError(Throwable e, int code, String msg) {
            Log.e("xxxxxxxxxxxxxxxx", e.toString());
        }

        @Override
        public void onSuccess(Object data) {
            // Success data is a SearchBean whose getDatas list becomes items; the recommended
            // observer receives the list itself instead.
            SearchBean searchBean = (SearchBean) data;
            // Layout manager and adapter are replaced on each success, while addOnScrollListener
            // adds one more scroll listener each time.
            listFragment.recyclerView.setLayoutManager(new LinearLayoutManager(listFragment.context));
            listFragment.items = searchBean.getDatas();
            Log.e("xxxxxxxxxxxxxxxx", listFragment.items.size() + "");
            listFragment.adapter = new PriceAdapter(listFragment.context, listFragment.items);
            listFragment.adapter.loadMoreListener = new SearchMoreListener(this);
            listFragment.adapter.itemClickListener = new SearchItemClickListener(this);
            listFragment.recyclerView.setAdapter(listFragment.adapter);
            listFragment.recyclerView.addOnScrollListener(new SearchScrollListener(this));
        }
    }

    // 显示推荐好车
    static class FindNewsObserver extends BaseObserver {
        final ListFragment listFragment;

        public FindNewsObserver(ListFragment listFragment) {this.listFragment = listFragment;}

        @Override
        public void _onError(Throwable e, int code, String msg) {
            Log.e("fffffffffffff", new StringBuilder().append(msg).append(e.toString()).toString());
        }

        @Override
        public void onSuccess(Object data) {
            // Unchecked cast; data must be a list of SearchBean.DatesBean or use of its elements
            // fails.
            List<SearchBean.DatesBean> items = (List<SearchBean.DatesBean>) data;
            Log.d("aaaaaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaa");
            listFragment.recyclerView.setLayoutManager(new LinearLayoutManager(listFragment.context));
            listFragment.items = items;
            Log.d("aaaaaaaaaaaaaaaaaaaaaaaa", new StringBuilder().append("xxxxxxxxxxxx").append(listFragment.items.size()).toString());
            listFragment.adapter = new PriceAdapter(listFragment.context, listFragment.items);
            listFragment.adapter.loadMoreListener = new FindNewsMoreListener(this);
            listFragment.adapter.itemClickListener = new FindNewsItemClickListener(this);
            listFragment.recyclerView.setAdapter(listFragment.adapter);
            listFragment.recyclerView.addOnScrollListener(new FindNewsScrollListener(this));
        }
    }
}
