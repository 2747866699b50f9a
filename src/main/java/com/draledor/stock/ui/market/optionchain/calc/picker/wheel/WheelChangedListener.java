package com.draledor.stock.ui.market.optionchain.calc.picker.wheel;

/**
 * Told when a wheel's current row changes, with the row before and after.
 */
public interface WheelChangedListener {
    void onChanged(PickerWheelView wheelView, int oldValue, int newValue);
}
