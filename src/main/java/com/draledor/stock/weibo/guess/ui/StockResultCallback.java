/*
 * Receives a stock's base data during a share and forwards its security code, name and parsed data
 * type, with the stored channel, into the keyword share of GuessShareUI.
 */
package com.draledor.stock.weibo.guess.ui;

import androidx.annotation.NonNull;

import com.dordevo.core.model.StockBaseBean;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.share.entity.ShareChannel;

class StockResultCallback extends BaseActivity.GenericObserver<StockBaseBean> {

    final GuessShareUI shareUI;
    final ShareChannel channel;

    StockResultCallback(GuessShareUI shareUI_, ShareChannel channel_) {
        // GenericObserver is an inner class of BaseActivity, so the share screen serves as its
        // enclosing instance.
        shareUI_.super();
        shareUI = shareUI_;
        channel = channel_;
    }

    @Override
    public void onResult(@NonNull StockBaseBean stockBaseBean) {
        GuessShareUI.shareGuessResult(shareUI, stockBaseBean.securityCode, stockBaseBean.name, TextFormatUtils.parseIntOrZero(stockBaseBean.dataType), channel);
    }
}
