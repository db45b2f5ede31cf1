/*
 * Network callback for a CategoryPickerDialog. Either way it first cancels the dialog's loading
 * view if one exists. On success it also stores the result as the dialog's categories and calls
 * setupCategories.
 */
package app.category;

import android.app.Dialog;

import com.solneza.daxiangapp.base.net.BaseObserver;

import java.util.List;

public class BrandListObserver extends BaseObserver {
    public final CategoryPickerDialog owner;

    public BrandListObserver(CategoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast unchecked, so whatever the request returns must be a List.
        List list = (List) result;
        Dialog loadView = this.owner.loadView;
        if (loadView != null) {
            loadView.cancel();
        }
        this.owner.categories = list;
        this.owner.setupCategories();
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        Dialog loadView = this.owner.loadView;
        if (loadView != null) {
            loadView.cancel();
        }
    }
}
