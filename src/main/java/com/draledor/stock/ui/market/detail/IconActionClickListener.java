/*
 * Default click action for a popup icon row. It closes the fragment's popup, then routes by icon
 * type to the reminder screen, the US-option purchase page, or a titled web page whose URL comes
 * from the fragment's getIconUrl.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.OptionQuoteHelper;
import com.draledor.stock.bean.quotation.StockIconBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.remind.RemindInfoUI;

import router.ProviderHub;

import app.ui.click.SingleClickListener;

/**
 * 默认行为
 * */
class IconActionClickListener extends SingleClickListener {
    final IconAdapter adapter;
    final StockIconBean icon;

    IconActionClickListener(IconAdapter adapter, StockIconBean icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onMultiClick(View view) {
        adapter.popupListener.fragment.popup.dismiss();
        if (icon.type == 0) {
            RemindInfoUI.startRemindInfo(
                adapter.popupListener.fragment.activity,
                adapter.popupListener.fragment.stockCode,
                adapter.popupListener.fragment.dataType);
        } else if (icon.type == 9 && MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(adapter.popupListener.fragment.dataType))) {
            OptionQuoteHelper.INSTANCE.openPurchasePage(adapter.popupListener.fragment.activity);
        } else if (icon.type == 9 && LoginStateUtil.needLogin()) {
            // no page is opened in this case
        } else {
            // Type 9 reaches this branch only when it is not a US option and no login is needed.
            // Types other than 1, 2 and 9 get an empty URL from getIconUrl.
            ProviderHub.openWebPageWithTitle(
                adapter.popupListener.fragment.activity,
                adapter.popupListener.fragment.getIconUrl(icon.type),
                icon.forwardTitle);
        }
    }
}
