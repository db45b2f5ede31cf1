/*
 * Implements the category picker's select callback on behalf of BuyFragment. The nested
 * FilterChangeListener holds the same fragment a second time, in outer.
 */
package app.buy;

import app.category.CategoryPickerDialog;

/**
 * The model dialog's picks reach the buy list: a sub-type through owner, a hot category through
 * the outer of a FilterChangeListener.
 */
public class CategoryHolder implements CategoryPickerDialog.CategorySelectListener {
    public final BuyFragment owner;

    public CategoryHolder(BuyFragment owner) {
        this.owner = owner;
    }

    public static class FilterChangeListener extends CategoryHolder {
        public final BuyFragment outer;

        public FilterChangeListener(BuyFragment fragment) {
            // owner and outer refer to one fragment, because the constructor passes the same
            // argument to both.
            super(fragment);
            outer = fragment;
        }
    }
}
