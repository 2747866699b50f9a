/*
 * Merges a list of pushed quote strings into the owning fragment's current basic quote through
 * QuoteBeanMapper, then hands the merged bean back to the fragment, which writes only the US
 * option fields from it. loadNoticeData subscribes it, and owner.super() binds the observer to
 * that fragment instance.
 */
package com.draledor.stock.ui.market;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.HqUpdateBean;
import com.draledor.stock.tool.MarketDisplayUtil;

import java.util.List;

class HqUpdateCallback extends BaseFragment.ValueObserver<List<String>> {
    final SingleDetailFragment owner;

    HqUpdateCallback(SingleDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }
    @Override
    public void onResult(List<String> marketData) {
        if (marketData == null || marketData.size() == 0) return;
        // Updates are skipped when there is no base quote to merge into, or when MarketDisplayUtil
        // rejects this field count for the data type.
        if (owner.basicData == null) return;
        if (!MarketDisplayUtil.isBasicFeatureSupported(owner.dataType, marketData.size())) return;

        HqUpdateBean hqUpdateBean = QuoteBeanMapper.buildUpdateBean(
                owner.basicData, marketData, owner.dataType);
        HqBasicBean hqBasicBean = QuoteBeanMapper.applyUpdate(
                owner.basicData, hqUpdateBean, owner.dataType);
        SingleDetailFragment.applyHqBasic(owner, hqBasicBean);
    }
}
