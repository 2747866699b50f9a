/*
 * Callback with a single no-argument refresh hook.
 */
package com.draledor.stock.ui.market.optionchain.helper;

public interface RefreshListener {
    void onRefresh();
}
