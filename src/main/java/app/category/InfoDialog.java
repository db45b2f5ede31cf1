/*
 * Inflates dialog_info over a transparent window and closes on its confirm view.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solneza.daxiangapp.R;

/**
 * A notice with one button that closes it.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        // With a transparent background, only the layout's own drawing shows around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.info_dialog_confirm).setOnClickListener(v -> dismiss());
    }
}
