/*
 * Makes the highlighted phrase in an AdvertiseView dialog tappable. Each tap reads the view's
 * current bean, reports the click, then navigates and dismisses the dialog, or shows a toast when
 * there is no target to open.
 */
package com.dordevo.hs_ads.views;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordevo.common.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import router.ProviderHub;

class LinkClickSpan extends ClickableSpan {
    final AdvertiseView advertiseView;
    final DialogWidget dialog;

    LinkClickSpan(AdvertiseView advertiseView, DialogWidget dialog) {
        this.advertiseView = advertiseView;
        this.dialog = dialog;
    }

    @SensorsDataInstrumented

    @Override
    public void onClick(View widget) {
        // An empty redirect type shows a toast and returns before anything is reported, leaving
        // the dialog open.
        if (TextUtils.isEmpty(AdvertiseView.getAdBean(advertiseView).getRedirectType())) {
            ToastUtil.showShortToast(R.string.jump_tips);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            return;
        }
        AdvertiseView.reportClickFromSpan(advertiseView, AdvertiseView.getAdBean(advertiseView).getPositionId(), AdvertiseView.getAdBean(advertiseView).getId());


        // Type "1" with an empty URL is checked after the click is reported, so this case is
        // counted but only shows a toast, and the dialog stays open.
        boolean hacker = Objects.equals(AdvertiseView.getAdBean(advertiseView).getRedirectType(), "1") && (TextUtils.isEmpty(AdvertiseView.getAdBean(advertiseView).getRedirectUrl()));
        if (hacker) {
            ToastUtil.showShortToast(R.string.jump_tips);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            return;
        }
        if (Objects.equals(AdvertiseView.getAdBean(advertiseView).getRedirectType(), "1")) {
            ProviderHub.openLiveUrl(advertiseView.getContext(), AdvertiseView.getAdBean(advertiseView).getRedirectUrl());
        } else {
            ProviderHub.dispatchRedirect(advertiseView.getContext(), AdvertiseView.getAdBean(advertiseView).getRedirectType(), AdvertiseView.getAdBean(advertiseView).getRedirectValue());
        }

        // The dialog is dismissed only on the navigation path.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link styling, including an underline, which is then turned
        // off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
