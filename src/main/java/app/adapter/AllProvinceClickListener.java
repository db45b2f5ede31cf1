/*
 * Reports the whole-province choice to the ProvinceAdapter's selection listener, using "-1" as the
 * id and the clicked view's text as the name; the clicked view must be a TextView.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.category.AddressDialog;

public class AllProvinceClickListener implements View.OnClickListener {
    public final ProvinceAdapter adapter;

    public AllProvinceClickListener(ProvinceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        if (adapter.selectionListener != null) {
            TextView textView = (TextView) v;
            ((AddressDialog.AddressSelectListener) adapter.selectionListener).onAddressSelected("-1", textView.getText().toString());
        }

    }
}
