/*
 * Forwards the newest-car adapter's load-more request to the fragment's MoreClickListener, then
 * logs a home_label event labelled by list type.
 */
package app.home.list;

import app.adapter.PriceAdapter;
import common.util.AppUtils;

import java.util.HashMap;

public class SearchMoreListener implements PriceAdapter.OnLoadMoreListener {
    public final ListFragment.SearchObserver observer;

    public SearchMoreListener(ListFragment.SearchObserver observer) {this.observer = observer;}

    @Override
    public void onLoadMore() {
        // With no moreListener set, neither the callback nor the analytics event happens.
        if (observer.listFragment.moreListener != null) {
            observer.listFragment.moreListener.onMoreClick();
            HashMap<String, String> hashMap = new HashMap<>();
            if ("0".equals(observer.listFragment.type)) {
                hashMap.put("label", "最新好车查看更多");
            } else if ("1".equals(observer.listFragment.type)) {
                hashMap.put("label", "推荐好车查看更多");
            }
            // For a type other than "0" or "1" the event is still logged, with an empty map.
            AppUtils.logEvent("home_label", hashMap);
        }
    }
}
