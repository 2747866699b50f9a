package com.dordevo.trade.common.widget;

import android.view.View;

import com.dordevo.router.ads.bean.ADImgesBean;

import router.ProviderHub;

import app.ui.click.SingleClickListener;

/**
 * Opens the help tip's redirect URL, which onHelpBeanLoaded has already checked is non-empty.
 */
class RedirectClickListener extends SingleClickListener {
    final AllowCheckButton owner;
    final ADImgesBean.DataBean bean;

    /**
     * @param owner the main AllowCheckButton instance
     * @param bean  the data to be redirected
     */
    RedirectClickListener(AllowCheckButton owner, ADImgesBean.DataBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onMultiClick(View v) {
        ProviderHub.openLiveUrl(owner.getContext(), bean.getRedirectUrl());
    }
}
