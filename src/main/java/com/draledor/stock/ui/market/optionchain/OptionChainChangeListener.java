/*
 * Callback interface with a single no-argument notification that something changed.
 */
package com.draledor.stock.ui.market.optionchain;

public interface OptionChainChangeListener {

    void onChanged();
}
