/*
 * Combines the brand dialog's select callback with an apply step.
 */
package app.buy;

import app.category.BrandModelDialog;

/**
 * The brand dialog's pick reaches the buy list through apply.
 */
public interface DialogHolder extends BrandModelDialog.SelectListener {
    void apply();
}
