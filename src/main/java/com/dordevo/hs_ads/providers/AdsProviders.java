/*
 * Registers an ad provider under the router path "/ads/provider". showAd inflates the share ad
 * layout into the given container and hands its ad view to AdvertiseController; init does nothing,
 * so no setup is needed first.
 */
package com.dordevo.hs_ads.providers;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_ads.R;
import com.dordevo.hs_ads.views.ShareAdvertiseView;
import com.dordevo.router.ads.IAdsProvider;

import app.ads.AdvertiseController;

@Route(path = "/ads/provider")
@Instrumented
public class AdsProviders implements IAdsProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void showAd(ViewGroup container) {
        XMLParseInstrumentation.inflate(container.getContext(), R.layout.share_ad_view, container);
        // The cast assumes the ad_view id in the inflated layout belongs to a ShareAdvertiseView;
        // any other view type throws here.
        AdvertiseController.showAdvertise((ShareAdvertiseView) container.findViewById(R.ViewIds.ad_view));
    }
}
