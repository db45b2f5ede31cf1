/*
 * Each time the newest-car list's scroll state changes, decides whether the home app bar may
 * scroll, from the list position and the fragment's scrollOffset.
 */
package app.home.list;

import androidx.recyclerview.widget.RecyclerView;

import app.home.main.HomeFragment;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final ListFragment.SearchObserver observer;

    public SearchScrollListener(ListFragment.SearchObserver observer) {this.observer = observer;}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The app bar is locked only when the list is not at its top and scrollOffset is nonzero;
        // every other case unlocks it.
        if (recyclerView.canScrollVertically(-1)) {
            if (observer.listFragment.scrollOffset != 0) {
                // scrollListener is cast to HomeFragment, so it must be a HomeFragment when set.
                if (observer.listFragment.scrollListener != null) {
                    ((HomeFragment) observer.listFragment.scrollListener).setAppBarScrollable(false);
                }
                return;
            }
        }
        if (observer.listFragment.scrollListener != null) {
            ((HomeFragment) observer.listFragment.scrollListener).setAppBarScrollable(true);
        }
    }
}
