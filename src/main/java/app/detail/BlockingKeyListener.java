/*
 * Consumes every key event, so a dialog using it can't be closed with Back or any other key.
 */
package app.detail;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solneza.daxiangapp.ui.SplashActivity;

public class BlockingKeyListener implements DialogInterface.OnKeyListener {
    public BlockingKeyListener(SplashActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
