/*
 * Receives the investor list from the agency tag query and passes it to
 * ShareHolderRecentChangesFragment through its static bridge. An empty list is dropped, so the
 * rows keep their badges as they were.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.InvestorBean;

import java.util.List;

class AgencyTagsCallback extends BaseFragment.ValueObserver<List<InvestorBean>> {
    final ShareHolderRecentChangesFragment fragment;

    AgencyTagsCallback(ShareHolderRecentChangesFragment fragment) {
        // The observer is an inner class of BaseFragment, so it must be bound to the fragment
        // instance it reports to.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<InvestorBean> result) {
        if (result.isEmpty()) {
            return;
        }
        ShareHolderRecentChangesFragment.onInvestorsLoaded(fragment, result);
    }
}
