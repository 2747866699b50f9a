/*
 * Base holder for an ad view and its bound data of type T. bindAdClick asks InvestTipProvider for
 * the page's tip and opens that tip's redirect link with the product code appended.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.text.TextUtils;
import android.view.View;

import app.invest.InvestTipProvider;
import com.dordevo.router.ads.bean.ADImgesBean;
import router.ProviderHub;

public abstract class BaseAdViewHolder<T> {

    protected T data;
    protected View view;

    public BaseAdViewHolder(View itemView) {

        view = itemView;
    }

    public void setData(T data) {

        this.data = data;
    }

    /** Drops the bound data, so the next bind starts afresh. */
    public void reset() {
        this.data = null;
    }

    /**
     * Only asks the view to redraw; the bound data is not applied again.
     */
    public void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void bindAdClick(int pageId, String productCode) {
        InvestTipProvider.getInstance().queryTip(pageId, bean -> openRedirect(productCode, bean));
    }

    private void openRedirect(String productCode, ADImgesBean.DataBean iconId) {

        if (iconId != null) {

            String adLink = iconId.getRedirectUrl();
            if (!TextUtils.isEmpty(adLink)) {

                // The code is added as a bare query part: "?code" when the link has no query yet,
                // and "&code" after an existing one.
                String marker = "?";
                if (adLink.contains(marker)) {

                    marker = "&";
                }

                adLink = adLink + marker + productCode;

                ProviderHub.openLiveUrl(view.getContext(), adLink);
            }
        }
    }
}
