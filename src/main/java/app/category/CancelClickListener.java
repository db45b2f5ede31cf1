/*
 * Cancels the brand and model panel on click, and Dialog.cancel runs any cancel listener before it
 * dismisses.
 */
package app.category;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final BrandModelDialog panel;

    public CancelClickListener(BrandModelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        this.panel.cancel();
    }
}
