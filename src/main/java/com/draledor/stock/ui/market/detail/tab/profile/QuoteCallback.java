/*
 * Applies the quote response to ProfileDetailFragment's title view, switching it to the quote
 * layout on data and to the label layout on failure or an empty list.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

class QuoteCallback extends BaseFragment.ValueObserver<List<StockEntity>> {
    final ProfileDetailFragment owner;

    QuoteCallback(ProfileDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (ProfileDetailFragment.getTitleView(owner) != null) {
            ProfileDetailFragment.getTitleView(owner).setLabel_layout();
        }
    }

    @Override
    public void onResult(List<StockEntity> result) {
        // titleView is null after onDestroyView, so a response that arrives later is dropped.
        if (ProfileDetailFragment.getTitleView(owner) == null) {
            return;
        }
        if (result != null && result.size() > 0) {
            // The query JSON holds one security, so only the first entry is used.
            StockEntity entity = result.get(0);
            String increase = TextFormatUtils.signedPercentOrFallback(entity.highAndLowLimited, "");
            ProfileDetailFragment.getTitleView(owner).setQuote(entity.getLastPrice(), entity.getHighAndLow(), increase);
            // Only third-market data types also get a market-type label.
            if (StockCodeUtils.isThirdMarket(ProfileDetailFragment.getDataType(owner))) {
                ProfileDetailFragment.getTitleView(owner).setLabel(ProfileDetailFragment.getDataType(owner), entity.marketType);
            }
            ProfileDetailFragment.getTitleView(owner).setQt_layout();
        } else {
            ProfileDetailFragment.getTitleView(owner).setLabel_layout();
        }
    }
}
