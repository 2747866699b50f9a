/*
 * Click handler for the type-12 popup row. It closes the popup, asks InvestTipProvider for the
 * CODE_F tip, and opens that tip's redirect URL in a titled web page.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockIconBean;

import router.ProviderHub;

import app.invest.InvestTipProvider;

import app.ui.click.SingleClickListener;

class RedirectClickListener extends SingleClickListener {
    final IconAdapter adapter;
    final InvestTipProvider provider;
    final StockIconBean icon;

    RedirectClickListener(IconAdapter adapter, InvestTipProvider tipProvider, StockIconBean iconBean) {
        this.adapter = adapter;
        this.provider = tipProvider;
        this.icon = iconBean;
    }

    /**
     * Ignores a null ad or a blank redirect URL, so in that case the click ends with only the
     * popup closed.
     */
    private void openRedirect(StockIconBean iconBean, ADImgesBean.DataBean ad) {
        if (ad != null && TextFormatUtils.isNonBlank(ad.getRedirectUrl())) {
            ProviderHub.openWebPageWithTitle(
                adapter.popupListener.fragment.activity,
                ad.getRedirectUrl(),
                iconBean.forwardTitle);
        }
    }

    @Override
    public void onMultiClick(View view) {
        // Dismissal comes before the query, so the popup closes even when no page opens.
        adapter.popupListener.fragment.popup.dismiss();
        provider.queryTip(InvestTipProvider.CODE_F, ad -> openRedirect(icon, ad));
    }
}
