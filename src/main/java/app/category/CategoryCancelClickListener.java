/*
 * Cancels the owning category picker dialog when its cancel view is clicked.
 */
package app.category;

import android.view.View;

public class CategoryCancelClickListener implements View.OnClickListener {
    public final CategoryPickerDialog owner;

    public CategoryCancelClickListener(CategoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // cancel() runs any cancel listener and then dismisses.
        this.owner.cancel();
    }
}
