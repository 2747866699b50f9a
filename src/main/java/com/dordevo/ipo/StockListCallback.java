/*
 * Observer for the first stock-list page requested by onRefresh. A non-empty result replaces the
 * fragment's list and shows the stock sections, while an empty or null result hides them.
 */
package com.dordevo.ipo;

import android.view.View;

import com.dordevo.ipo.bean.IPOStockProfitBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class StockListCallback extends BaseFragment.ValueObserver<List<IPOStockProfitBean>> {

    final IPOProfitFragment profitFragment;

    StockListCallback(IPOProfitFragment profitFragment) {
        profitFragment.super();
        this.profitFragment = profitFragment;
    }

    /**
     * Failure only reaches the base handler; the list and its containers keep their previous
     * state.
     */
    @Override
    public void onFailed(String errorCode, String msg) {
        super.onFailed(errorCode, msg);
    }

    @Override
    public void onResult(List<IPOStockProfitBean> ipoStockProfitBeans) {
        if (ipoStockProfitBeans != null && ipoStockProfitBeans.size() > 0) {
            profitFragment.getStockContainer().setVisibility(View.VISIBLE);
            profitFragment.getStockListContainer().setVisibility(View.VISIBLE);
            // Clear then addAll replaces the rows in place, keeping the list instance the adapter
            // reads.
            profitFragment.getStockList().clear();
            profitFragment.getStockList().addAll(ipoStockProfitBeans);
            profitFragment.getAdapter().notifyDataSetChanged();
            // A page shorter than the page size, such as 3 of 10, ends load-more with (false,
            // false); a full page sets (false, true).
            if (ipoStockProfitBeans.size() < profitFragment.getPageSize()) {
                profitFragment.getLoadMoreContainer().loadMoreFinish(false, false);
            } else {
                profitFragment.getLoadMoreContainer().loadMoreFinish(false, true);
            }
        } else {
            // Only the containers are hidden; stockProfitList keeps its earlier rows.
            profitFragment.getStockListContainer().setVisibility(View.GONE);
            profitFragment.getStockContainer().setVisibility(View.GONE);
        }

    }

}
