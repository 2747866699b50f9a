/*
 * Click handler for an ad view. It opens the ad's redirect URL in the owning TurboUI activity
 * through ProviderHub, and does nothing when the URL is blank.
 */
package com.dordevo.warrant.ui;

import com.dordevo.hs_ads.views.AdvertiseView;
import com.draledor.common.tools.TextFormatUtils;

import router.ProviderHub;

class AdClickListener implements AdvertiseView.OnAdvertiseListener {

    final TurboUI owner;
    final String redirectUrl;

    AdClickListener(TurboUI owner, String redirectUrl) {
        this.owner = owner;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onAdvertiseClick() {
        if (TextFormatUtils.isNonBlank(redirectUrl)) {
            ProviderHub.openLiveUrl(owner.getActivity(), redirectUrl);
        }
    }
}
