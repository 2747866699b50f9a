/*
 * A clickable span that opens the community profile of a FoldedTextSpan's author; the
 * FoldedTextSpan places it over the label it adds while expanding, and this span reads that
 * owner's activity, key and label only at click time.
 */
package com.dordevo.parse;

import android.content.Context;
import android.view.View;

import com.dordevo.parse.span.WeiBoContentClickableSpan;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

class CommunityJumpSpan extends WeiBoContentClickableSpan {
    final FoldedTextSpan owner;

    CommunityJumpSpan(FoldedTextSpan owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View widget) {
        // The profile opens in the owner's activity, not the context passed to the constructor.
        // The owner's key and label identify the profile.
        ProviderHub.getCommunityProvider().openProfile(
                owner.activity,
                owner.key,
                owner.label);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
