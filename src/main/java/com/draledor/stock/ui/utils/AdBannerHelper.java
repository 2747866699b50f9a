/*
 * Shows promotional banners keyed by an integer type. Seven static flags, all starting true,
 * decide whether each type may still be shown. showBanner checks the flag, asks InvestTipProvider
 * for content asynchronously, and on reply fills the container with an AdvertiseView. Closing a
 * banner calls disableBanner, which sets one of the flags false. Once a type's flag is false,
 * showBanner returns at once for that type, because nothing in this class sets a flag back to
 * true.
 */
package com.draledor.stock.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;

import app.invest.InvestTipProvider;

@Instrumented
public class AdBannerHelper {
    public static boolean guideBannerEnabled = true;
    public static boolean topBannerEnabled = true;
    public static boolean homeBannerEnabled = true;
    public static boolean indexBannerEnabled = true;
    public static boolean stockBannerEnabled = true;
    public static boolean marketBannerEnabled = true;
    public static boolean detailBannerEnabled = true;

    /**
     * Any type not listed falls through to false, so an unknown type never shows a banner.
     */
    private static boolean isBannerEnabled(int type) {
        switch (type) {
            case 87:
                return homeBannerEnabled;
            case 34:
                return guideBannerEnabled;
            case 35:
                return topBannerEnabled;
            case 93:
                return indexBannerEnabled;
            case 36:
                return stockBannerEnabled;
            case 143:
                return detailBannerEnabled;
            case 117:
                return marketBannerEnabled;
        }
        return false;
    }

    /**
     * A type not listed changes nothing. Nothing here turns a flag back on.
     */
    private static void disableBanner(int type) {
        switch (type) {
            case 87:
                homeBannerEnabled = false;
                return;
            case 34:
                topBannerEnabled = false;
                return;
            case 93:
                indexBannerEnabled = false;
                return;
            case 35:
                guideBannerEnabled = false;
                return;
            case 36:
                stockBannerEnabled = false;
                return;
            case 143:
                detailBannerEnabled = false;
                return;
            case 117:
                marketBannerEnabled = false;
        }
    }

    public static void showBanner(Context context, final ViewGroup viewGroup, final int type) {
        if (!isBannerEnabled(type)) {
            return;
        }

        InvestTipProvider.getInstance().queryTip(type, bannerBean -> {
            // The reply can arrive after the screen has gone. When the context is a BaseActivity,
            // the banner is handled only if isLive reports true. Any other kind of context skips
            // this check.
            if (!(context instanceof BaseActivity) || ((BaseActivity)context).isLive()) {
                // A null reply clears the container, which removes any banner shown earlier. A
                // reply with empty content leaves the container as it was.
                if (bannerBean == null) {
                    viewGroup.removeAllViews();
                }
                else if (!TextUtils.isEmpty(bannerBean.getContent())) {
                    final AdvertiseView advertiseView = new AdvertiseView(context);
                    // The bean reaches the view as a JSON string, not as an object.
                    advertiseView.setADImageBean(FastJsonInstrumentation.toJSONString(bannerBean));
                    advertiseView.setOnCloseListener(() -> {
                        disableBanner(type);
                        viewGroup.removeView(advertiseView);
                    });
                    advertiseView.setClickListener(() -> {
                        // Only type 93 logs click events; clicks on other types are not tracked
                        // here.
                        if (type == 93) {
                            EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "数仓投教"}});
                            SensorsTracker.trackEventWithoutContext("Positionanalysis_GuideBanner_Click", "数仓分析界面跑马灯投教点击");
                        }
                    });
                    viewGroup.addView(advertiseView);
                }
            }
        });
    }
}
