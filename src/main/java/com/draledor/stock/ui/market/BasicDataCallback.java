/*
 * Handles the reply to the full quote request. If the fragment is still live and MarketDisplayUtil
 * accepts the reply length for its data type, it parses the list into the fragment's quoteBean and
 * paints it. It then shares the quote with RiskFreeRateHolder, records the quote time and lets the
 * fragment decide on push and the clock.
 */
package com.draledor.stock.ui.market;

import app.etf.RiskFreeRateHolder;
import com.draledor.common.tools.DateUtil2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.MarketDisplayUtil;

import java.util.List;

/**
 * 基础行情请求回调
 */
class BasicDataCallback extends BaseFragment.ValueObserver<List<String>> {
    final IndexDetailFragment detailFragment;

    BasicDataCallback(IndexDetailFragment detailFragment) {
        detailFragment.super();
        this.detailFragment = detailFragment;
    }

    @Override
    public void onResult(List<String> response) {
        // Replies that arrive once isLive() is false, or that are null or empty, are dropped, so
        // no view is touched.
        if (!detailFragment.isLive() || response == null || response.size() == 0) {
            return;
        }

        // 校验返回数据长度是否符合该类型
        if (MarketDisplayUtil.isExtendedFeatureSupported(detailFragment.dataType,
                response.size())) {
            // quoteBean is replaced first because applyQuoteFromLoad, requestPushSubscription and
            // startRefresh all read it from the fragment.
            detailFragment.quoteBean = QuoteBeanMapper.parseBasicBean(response,
                    detailFragment.dataType);

            detailFragment.applyQuoteFromLoad(detailFragment.quoteBean);
            RiskFreeRateHolder.getInstance().setHqBasic(detailFragment.quoteBean);
            // 更新交易时间
            detailFragment.updateTimeView.setText(detailFragment.quoteBean.tradingDay);
            // quoteTimestamp must be set before requestPushSubscription, since startRefresh
            // derives elapsedTime from it; the time arrives as a fourteen-digit yyyyMMddHHmmss
            // string.
            detailFragment.quoteTimestamp = DateUtil2.parseMillis(detailFragment.quoteBean.time,
                    "yyyyMMddHHmmss");
            detailFragment.requestPushSubscription();
        }
    }
}
