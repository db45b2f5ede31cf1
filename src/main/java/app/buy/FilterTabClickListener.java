/*
 * Click handler shared by a group of five filter tabs: on each click it hands all five tab views
 * plus the clicked view to the fragment's weight-filter toggle, so the fragment sees the whole
 * group at once.
 */
package app.buy;

import android.view.View;

public final
class FilterTabClickListener
        implements
        View.OnClickListener {
    private final BuyFragment panel;
    private final View filterTab1;
    private final View filterTab2;
    private final View filterTab3;
    private final View filterTab4;
    private final View filterTab5;

    public FilterTabClickListener(
            BuyFragment fragment,
            View tab1,
            View tab2,
            View tab3,
            View tab4,
            View tab5
    ) {
        panel = fragment;
        filterTab1 = tab1;
        filterTab2 = tab2;
        filterTab3 = tab3;
        filterTab4 = tab4;
        filterTab5 = tab5;
    }

    @Override
    public final void onClick(View it) {
        // The clicked view goes last, so one instance can be attached to every tab in the group.
        panel.toggleWeightFilter(
                filterTab1,
                filterTab2,
                filterTab3,
                filterTab4,
                filterTab5,
                it
        );
    }
}
