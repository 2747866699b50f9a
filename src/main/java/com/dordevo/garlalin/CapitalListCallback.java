/*
 * Hands the result of the fragment's fund-flow query to that fragment's adapter, keeping the
 * current rows when the list is null or empty.
 */
package com.dordevo.garlalin;

import com.dordevo.garlalin.bean.CapitalItemBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class CapitalListCallback extends BaseFragment.ValueObserver<List<CapitalItemBean>> {

    final MarketCapitalInflowFragment fragment;

    CapitalListCallback(MarketCapitalInflowFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so it must be built against the owning
        // fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<CapitalItemBean> list) {
        if (CollectionUtils2.isEmptyCollection(list)) return;
        MarketCapitalInflowFragment.getAdapter(fragment).setData(list);
    }

}
