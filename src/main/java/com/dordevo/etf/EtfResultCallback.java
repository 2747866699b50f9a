/*
 * Receives the ETF market response for MarketEtfFragment and shows the list stored under the
 * fragment's current sector code. If the guide has not been shown yet, it checks again 500 ms
 * later through the handler. The guide appears only if the fragment is effectively visible at that
 * moment.
 */
package com.dordevo.etf;

import androidx.annotation.NonNull;

import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.draledor.fragment.BaseFragment;
import com.draledor.guide.NewbieGuide;
import com.draledor.stock.bean.market.MarketEtfBean;

import java.util.List;
import java.util.Map;

import handler.HandlerUtil;

class EtfResultCallback extends BaseFragment.BeanObserver<MarketEtfBean> {
    final MarketEtfFragment marketEtfFragment;

    EtfResultCallback(MarketEtfFragment marketEtfFragment) {
        // BeanObserver is an inner class of BaseFragment, so its constructor needs the fragment as
        // the qualifying enclosing instance.
        marketEtfFragment.super();
        this.marketEtfFragment = marketEtfFragment;
    }

    @Override
    public void onResult(@NonNull MarketEtfBean marketEtfBean) {
        if (marketEtfFragment.isLive()) {
            Map<String, List<MarketEtfBean.EtfBean>> data = marketEtfBean.getData();
            if (data != null) {
                // The sector code is read when the result arrives, not when the request was sent.
                marketEtfFragment.getAdapter().setData(data.get(marketEtfFragment.getSectorCode()));

                if (!NewbieGuide.hadShowGuide("G_market_etf_guide")) {
                    HandlerUtil.postDelayed(() -> {
                        this.showGuideIfNeeded();
                    }, 500L);
                }
            }
        }
    }

    private void showGuideIfNeeded() {
        if (marketEtfFragment.isEffectivelyVisible()) {
            QuotesGuideHelper.showMarketEtfGuide(
                    marketEtfFragment,
                    marketEtfFragment.scrollLayout
            );
        }
    }
}
