/*
 * Handles the stock detail response that loadFinanceInfo requests before the first news load. A
 * non-blank security code either extends stockCode after a comma, for futures, or replaces it.
 * Success and failure both continue with onRetry.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityCallback extends BaseFragment.ValueObserver<StockEntity> {
    final NewsFragment outer;
    final boolean isFuture;

    StockEntityCallback(NewsFragment outer, boolean isFuture) {
        outer.super();
        this.outer = outer;
        this.isFuture = isFuture;
    }

    @Override
    public void onFailed(String code, String message) {
        outer.onRetry();
    }

    @Override
    public void onResult(@NonNull StockEntity response) {
        // A blank code keeps the current value. For example, "A" with a returned "B" becomes "A,B"
        // for a future and "B" otherwise.
        if (StringUtils2.isNonBlank(response.securityCode)) {
            if (isFuture) {
                NewsFragment.setStockCode(outer, NewsFragment.getStockCode(outer) + "," + response.securityCode);
            } else {
                NewsFragment.setStockCode(outer, response.securityCode);
            }
        }

        outer.onRetry();
    }

}
