/*
 * Relays the distribution query to RiseAndFallDistributionFragment. A success clears its loading
 * view and passes the first bean to updateDistribution while the fragment is live. A failure shows
 * the failed state only when no rows exist yet.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.IndexComHighLowBean;

import java.util.List;

class RiseAndFallDistributionCallback extends BaseFragment.ValueObserver<List<IndexComHighLowBean>> {
    final RiseAndFallDistributionFragment fragment;

    RiseAndFallDistributionCallback(RiseAndFallDistributionFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified call binds the
        // fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        super.onFailed(errCode, errMsg);
        if (fragment.getItemContainer().getChildCount() == 0) {
            fragment.getLoadingStatus().failed();
        }
    }

    @Override
    public void onResult(@NonNull List<IndexComHighLowBean> mBean) {
        fragment.getLoadingStatus().success();
        if (mBean.size() > 0) {
            IndexComHighLowBean bean = mBean.get(0);
            if (bean != null && fragment.isLive()) {
                fragment.updateDistribution(bean);
            }
        }
    }
}
