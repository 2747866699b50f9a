/*
 * Applies one page of today's bond orders to BondOrderListFragment and decides the empty, list and
 * has-more states from the page's total; on failure it asks the fragment to update its load state.
 */
package com.dordevo.trade.bond.account;

import androidx.annotation.NonNull;

import com.dordevo.trade.bond.bean.BondOrderBean;
import com.dordevo.trade.bond.bean.MorePageBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class OrderPageCallback extends BaseFragment.ValueObserver<MorePageBean<BondOrderBean>> {
    final BondOrderListFragment fragment;

    OrderPageCallback(BondOrderListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull MorePageBean<BondOrderBean> result) {
        fragment.backupPage();
        List<BondOrderBean> data = result.getList();
        long totalCount = result.getTotal();
        if (fragment.isFirstPage()) {
            // On the first page the adapter data is replaced even when the page is empty, so old
            // rows are cleared.
            if (data.isEmpty()) {
                fragment.showEmpty();
            } else {
                fragment.showSuccessList();
                fragment.onDataLoaded(data.size() < totalCount);
            }
            BondOrderListFragment.getAdapterOf(fragment).setData(data);
        } else {
            // On later pages, more remain while held plus new items stay below the total: 20 held
            // plus 20 new against a total of 45 gives true, and a total of 0 ends paging.
            boolean hasMore = totalCount > 0
                    && BondOrderListFragment.getAdapterOf(fragment).getDataSize() + data.size() < totalCount;
            fragment.onDataLoaded(hasMore);
            BondOrderListFragment.getAdapterOf(fragment).addData(data);
        }
    }

    @Override
    public void onFailed(String code, String errorMsg) {
        super.onFailed(code, errorMsg);
        fragment.updateLoadState();
    }
}
