/*
 * Observer for stock-list pages after the first. Each non-empty page is appended to the fragment's
 * list, and the load-more footer is told whether another page may exist.
 */
package com.dordevo.ipo;

import com.dordevo.ipo.bean.IPOStockProfitBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<List<IPOStockProfitBean>> {

    final IPOProfitFragment profitFragment;

    LoadMoreCallback2(IPOProfitFragment profitFragment) {
        profitFragment.super();
        this.profitFragment = profitFragment;
    }

    @Override
    public void onFailed(String msg, String error_code) {
        super.onFailed(msg, error_code);
        profitFragment.getLoadMoreContainer().loadMoreFinish(false, false);
    }

    @Override
    public void onResult(List<IPOStockProfitBean> ipoStockProfitBeans) {
        // A null or empty page changes nothing, including the footer.
        if (ipoStockProfitBeans != null && ipoStockProfitBeans.size() > 0) {
            profitFragment.getStockList().addAll(ipoStockProfitBeans);
            profitFragment.getAdapter().notifyDataSetChanged();
            // Fewer rows than the page size marks the last page: 7 of 10 gives (false, false),
            // exactly 10 gives (false, true).
            if (ipoStockProfitBeans.size() < profitFragment.getPageSize()) {
                profitFragment.getLoadMoreContainer().loadMoreFinish(false, false);
            } else {
                profitFragment.getLoadMoreContainer().loadMoreFinish(false, true);
            }
        }
    }
}
