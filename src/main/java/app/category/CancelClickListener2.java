package app.category;

import android.view.View;

public class CancelClickListener2 implements View.OnClickListener {
    public final CategoryPickerDialog owner;

    public CancelClickListener2(CategoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // cancel() runs any cancel listener and then dismisses.
        this.owner.cancel();
    }
}
