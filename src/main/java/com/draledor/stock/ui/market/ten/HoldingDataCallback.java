/*
 * Routes the broker holding list reply to the fragment. On the first page, a failure or an empty
 * result switches the host to its error or empty state. On later pages, the same outcomes go to
 * the load-more footer. Non-empty results mark success and are passed to onDataLoaded.
 */
package com.draledor.stock.ui.market.ten;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerDetailBean;

import java.util.List;

class HoldingDataCallback extends BaseFragment.ValueObserver<List<BrokerDetailBean>> {
    final BrokerHoldingListFragment fragment;

    HoldingDataCallback(BrokerHoldingListFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so it needs an enclosing instance, and
        // the fragment supplies it.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        if (this.fragment.isFirstPage()) {
            this.fragment.showError2();
            return;
        }
        // An error code that is not numeric is passed on as 0.
        this.fragment.loadMoreContainer.loadMoreError(StringUtils2.parseIntOrZero(errorCode), ResourceUtils.getStringById(R.string.page_load_err));
    }

    @Override
    public void onResult(List<BrokerDetailBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            if (this.fragment.isFirstPage()) {
                this.fragment.showEmpty();
                return;
            }
            // An empty later page ends load-more with both flags set to false.
            this.fragment.loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        this.fragment.showSuccess();
        this.fragment.onDataLoaded(dataList);
    }
}
