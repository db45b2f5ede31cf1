/*
 * Feeds ViewPager2 with pages from HomeFragment.pageFragments, returning the Fragment instances
 * held there and reporting their count.
 */
package app.home.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

// ViewPager2 的页面 Adapter
public class HomePagerAdapter extends FragmentStateAdapter {
    public final HomeFragment homeFragment;

    public HomePagerAdapter(HomeFragment homeFragment, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.homeFragment = homeFragment;
    }

    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 asks for positions from 0 up to getItemCount() minus 1.
        return homeFragment.pageFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return homeFragment.pageFragments.size();
    }
}
