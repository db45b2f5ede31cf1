/*
 * Supplies ViewPager2 pages from a fixed list of Fragment instances, indexed by page position; a
 * null list yields zero pages.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;

    public FragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);

        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Guards the null list, which getItemCount already reports as zero pages.
        if (fragments == null) {
            return null;
        }

        return fragments.get(position);
    }

    @Override
    public int getItemCount() {

        return fragments == null ? 0 : fragments.size();
    }

}
