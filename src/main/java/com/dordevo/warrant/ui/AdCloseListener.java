/*
 * Closing the ad clears the shared AppSession flag, so later TurboUI resumes skip fetching it
 * again, and empties the activity's ad container.
 */
package com.dordevo.warrant.ui;

import com.dordevo.hs_ads.views.AdvertiseView;
import com.draledor.stock.config.AppSession;

class AdCloseListener implements AdvertiseView.OnCloseListener {
    final TurboUI owner;

    AdCloseListener(TurboUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        AppSession.defaultFlagD = false;
        owner.dynamicPlace.removeAllViews();
    }
}
