package com.draledor.stock.ui.market.fragment.capital;

import com.draledor.stock.ui.market.fragment.ZichanFragment;

/**
 * A tab of the financial-statement page for one report period type (the tab's
 * ZichanFragment.reportTypeKey argument, e.g. a quarter): the same sheet as AllFragment, drawn
 * from that period's entries.
 */
public class SingleFragment extends AllFragment {

    @Override
    protected String getPeriodType() {
        return getArguments() == null ? "" : getArguments().getString(ZichanFragment.reportTypeKey, "");
    }

    @Override
    protected String getTabName() {
        return getPeriodType();
    }
}
