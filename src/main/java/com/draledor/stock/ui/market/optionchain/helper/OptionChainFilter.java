/*
 * Holds the option chain's filter state in mutable fields. selectedType and typeCache both start
 * as the style that OptionChainStrategyHelper.getLayout(0) maps to, and the direction starts at
 * ALL.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;

public class OptionChainFilter {

    public OptionStyle selectedType;
    public OptionDirectionFilter directionFilter;
    public OptionStyle typeCache;

    public OptionChainFilter() {

        selectedType = OptionStyle.getTypeById(OptionChainStrategyHelper.getLayout(0));
        typeCache = selectedType;
        directionFilter = OptionDirectionFilter.ALL;
    }
}
