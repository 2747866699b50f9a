/*
 * Declares a single-method callback that reports a new order key, direction and mode.
 */
package com.draledor.stock.ui.widget.scroll;

public interface OrderListener {
    void onOrderChanged(String key, Boolean asc, String mode);
}
