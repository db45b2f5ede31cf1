/*
 * Sends a tap on the loading dialog's close icon to that dialog's listener as a confirm marked as
 * coming from the icon. The dialog is not dismissed here.
 */
package app.category;

import android.view.View;

public class CloseIconClickListener implements View.OnClickListener {

    public final LoadingDialog loadingDialog;

    public CloseIconClickListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }


    @Override
    public void onClick(View view) {
        // Unlike the dialog's own confirm button, this passes fromCloseIcon=true. Nothing happens
        // without a listener.
        if (loadingDialog.listener != null) {
            loadingDialog.listener.onConfirm(loadingDialog, true);
        }
    }
}
