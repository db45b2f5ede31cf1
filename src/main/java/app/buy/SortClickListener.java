/*
 * Click handler that closes the fragment's sort popup, reading the popup field at click time.
 */
package app.buy;

import android.view.View;

public class SortClickListener implements View.OnClickListener {
    public final BuyFragment panel;

    public SortClickListener(BuyFragment buyFragment) {
        panel = buyFragment;
    }

    @Override
    public void onClick(View v) {
        panel.dismissPopWindow(panel.sortPop);
    }
}
