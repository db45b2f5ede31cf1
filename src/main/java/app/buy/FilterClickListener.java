/*
 * Click handler that closes the fragment's filter popup, reading the popup field at click time.
 */
package app.buy;

import android.view.View;

public class FilterClickListener implements View.OnClickListener {
    public final BuyFragment panel;

    public FilterClickListener(BuyFragment buyFragment) {
        panel = buyFragment;
    }

    @Override
    public void onClick(View v) {
        panel.dismissPopWindow(panel.filterPop);
    }
}
