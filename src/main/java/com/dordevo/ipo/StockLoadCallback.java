/*
 * Handles the stock list returned for one investor. A non-empty list goes to requestStockQuotes
 * and its size is shown at once, with the rate left blank until QuoteLoadCallback fills it in. An
 * empty list shows the empty state with a count of 0, and a failure shows the error state and
 * clears both statistics.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.CornerstoneBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class StockLoadCallback extends BaseFragment.ValueObserver<List<CornerstoneBean>> {
    final CornerstoneStockFragment stockFragment;

    StockLoadCallback(CornerstoneStockFragment stockFragment) {
        stockFragment.super();
        this.stockFragment = stockFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        stockFragment.showError();
        stockFragment.cornerstoneFragment.updateStatisticsDesc("", "");
    }

    @Override
    public void onResult(@NonNull List<CornerstoneBean> data) {
        if (data.size() == 0) {
            stockFragment.showEmpty3();
            stockFragment.cornerstoneFragment.updateStatisticsDesc(data.size() + "", "");
            return;
        }
        stockFragment.requestStockQuotes(data);
        stockFragment.cornerstoneFragment.updateStatisticsDesc(data.size() + "", "");
    }
}
