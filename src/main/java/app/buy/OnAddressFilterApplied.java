/*
 * Combines the city dialog's pick callback with an apply step.
 */
package app.buy;

import app.category.AddressDialog;

/**
 * The city dialog's pick reaches the buy list through apply.
 */
public interface OnAddressFilterApplied extends AddressDialog.CityPickListener {
    void apply();
}
