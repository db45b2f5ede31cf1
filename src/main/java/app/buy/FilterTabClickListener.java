package app.buy;

import android.view.View;

/**
 * Every click passes all five tab views, fixed at construction, to toggleWeightFilter, with the
 * clicked view as the last argument.
 */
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
            BuyFragment instance,
            View filter_tab_12,
            View filter_tab_22,
            View filter_tab_32,
            View filter_tab_42,
            View filter_tab_52
    ) {
        panel = instance;
        filterTab1 = filter_tab_12;
        filterTab2 = filter_tab_22;
        filterTab3 = filter_tab_32;
        filterTab4 = filter_tab_42;
        filterTab5 = filter_tab_52;
    }

    @Override
    public final void onClick(View it) {
        // Argument order must match toggleWeightFilter's parameters, with tab one first and the
        // clicked view last.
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
