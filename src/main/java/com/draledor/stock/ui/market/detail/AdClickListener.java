/*
 * Click handler for an advertisement row in the icon popup: it closes the fragment's popup, then
 * opens the ad's redirect URL in a web page titled with the icon's forwardTitle.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.stock.bean.quotation.StockIconBean;

import router.ProviderHub;

import app.ui.click.SingleClickListener;

class AdClickListener extends SingleClickListener {
    final IconAdapter adapter;
    final ADImgesBean.DataBean dataBean;
    final StockIconBean icon;

    AdClickListener(
        IconAdapter adapter,
        ADImgesBean.DataBean dataBean,
        StockIconBean icon
    ) {
        this.adapter = adapter;
        this.dataBean = dataBean;
        this.icon = icon;
    }

    @Override
    public void onMultiClick(View view) {
        // The popup is reached through the adapter's PopupOpenListener, which stored it in the
        // fragment when the popup was shown.
        adapter.popupListener.fragment.popup.dismiss();
        ProviderHub.openWebPageWithTitle(
                adapter.popupListener.fragment.activity,
                dataBean.getRedirectUrl(),
                icon.forwardTitle);
    }
}
