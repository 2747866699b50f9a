/*
 * Handles the reply to the statistics poll. It acts only when a full quote already exists and
 * MarketDisplayUtil.isBasicFeatureSupported accepts the reply length. The list is then turned into
 * an update bean, merged with quoteBean and painted through applyQuoteFromUpdate.
 */
package com.draledor.stock.ui.market;

import app.chart2.WatchlistHelper;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.HqUpdateBean;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.StockTypeUtil;

import java.util.List;

/**
 * 更新数据回调
 */
class UpdateDataCallback extends BaseFragment.ValueObserver<List<String>> {
    final IndexDetailFragment detailFragment;

    UpdateDataCallback(IndexDetailFragment detailFragment) {
        detailFragment.super();
        this.detailFragment = detailFragment;
    }


    @Override
    public void onResult(List<String> response) {
        // Without quoteBean there is nothing to merge into, so the reply is dropped; onTimingTick
        // loads the full quote in that case.
        if (response == null || response.size() == 0 || detailFragment.quoteBean == null) {
            return;
        }
        if (MarketDisplayUtil.isBasicFeatureSupported(detailFragment.dataType,
                response.size())) {
            HqUpdateBean updateBean = QuoteBeanMapper.buildUpdateBean(detailFragment.quoteBean,
                    response, detailFragment.dataType);
            HqBasicBean basicBean = QuoteBeanMapper.applyUpdate(
                    detailFragment.quoteBean, updateBean, detailFragment.dataType);
            detailFragment.applyQuoteFromUpdate(basicBean);
            // The trading-day text is written only for types WatchlistHelper does not support; for
            // supported types requestPushSubscription can run the per-second clock on the same
            // view.
            if (!WatchlistHelper.isSupportedType(detailFragment.dataType)) {
                detailFragment.updateTimeView.setText(basicBean.tradingDay);
            }

        }
    }
}
