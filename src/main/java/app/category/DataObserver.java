/*
 * Receives the address request result for AddressDialog, and both outcomes first stop the dialog's
 * loading view if it has one. On success the list is assigned to the dialog before
 * setupAddressList is called. On error the dialog is dismissed.
 */
package app.category;

import com.solneza.daxiangapp.base.net.BaseObserver;

import java.util.List;

public class DataObserver extends BaseObserver {

    public final AddressDialog ownerDialog;

    public DataObserver(AddressDialog dialog) {
        this.ownerDialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        List addresses = (List) data;
        if (ownerDialog.loadView != null) {
            ownerDialog.loadView.cancel();
        }
        ownerDialog.addresses = addresses;
        ownerDialog.setupAddressList();
    }

    @Override
    public void _onError(Throwable error, int code, String msg) {
        if (ownerDialog.loadView != null) {
            ownerDialog.loadView.cancel();
        }
        ownerDialog.dismiss();
    }
}
