/*
 * Callback contract that receives the OptionStyle result once an option chain load finishes.
 */
package com.draledor.stock.ui.market.optionchain;

import com.draledor.stock.ui.market.optionchain.util.OptionStyle;

public interface OptionChainLoadListener {

    void onOptionChainLoaded(OptionStyle result);
}
