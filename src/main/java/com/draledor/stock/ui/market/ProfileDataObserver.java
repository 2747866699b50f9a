/*
 * Receives the quote query result for a ProfileUI and updates its title view. A non-empty list
 * shows the first entity's last price, change and signed percent in the quote layout, plus a
 * market label for third-market data types; a failure or an empty list switches the title to the
 * label layout instead.
 */
package com.draledor.stock.ui.market;

import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

class ProfileDataObserver extends BaseActivity.GenericObserver<List<StockEntity>> {

    ProfileDataObserver(ProfileUI profileUI) {
        // GenericObserver is an inner class of BaseActivity, so the enclosing activity instance
        // has to be supplied explicitly before the field is set.
        profileUI.super();
        this.profileUI = profileUI;
    }

    final ProfileUI profileUI;

    @Override
    public void onFailed(String code, String message) {
        profileUI.getTitleView().setLabel_layout();
    }

    @Override
    public void onResult(List<StockEntity> list) {
        if (list.size() > 0) {
            profileUI.getTitleView().setQt_layout();
            StockEntity entity = list.get(0);
            // A missing limit value yields an empty percent text rather than null.
            String percent = TextFormatUtils.signedPercentOrFallback(entity.highAndLowLimited, "");
            profileUI.getTitleView().setQuote(entity.getLastPrice(), entity.getHighAndLow(), percent);
            if (StockCodeUtils.isThirdMarket(profileUI.getDataType())) {
                profileUI.getTitleView().setLabel(profileUI.getDataType(), entity.marketType);
            }
        } else {
            profileUI.getTitleView().setLabel_layout();
        }
    }
}
