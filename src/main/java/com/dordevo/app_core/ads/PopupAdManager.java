/*
 * Process-wide singleton that fetches marketing images and opens them in a popup fragment. show
 * decides who qualifies. Logged-out users always do, and logged-in users only when
 * isUsStockNonProSub is true. The loaded flag stops further fetches once the fragment calls the
 * callback it is given. A result that arrives while the community tab of MainActivity is not
 * current is dropped without setting loaded, so a later show fetches again.
 */
package com.dordevo.app_core.ads;

import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.app_core.main.MainActivity;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.hs_ads.AdsType;
import com.dordevo.hs_ads.PopupAdvertisingFragment;
import com.dordevo.trade.common.bean.ImageMarketingBean;
import com.draledor.stock.global.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import api2.TradeRequests;
import app.network.ResponseCallback;

public final class PopupAdManager {

    private static final PopupAdManager INSTANCE = new PopupAdManager();

    /**
     * Set only by the callback passed to PopupAdvertisingFragment.start. It is never reset.
     */
    private boolean loaded;

    private PopupAdManager() {

    }

    public static PopupAdManager getInstance() {
        return INSTANCE;
    }

    private void loadPopupAds(AdsType adsType) {
        if (loaded) {
            return;
        }

        TradeRequests.fetchMarketingImages(new ResponseCallback<List<ImageMarketingBean>>() {
            @Override
            public void onResult(List<ImageMarketingBean> bannerBeans) {
                // An empty or null result shows nothing and leaves loaded false.
                if (bannerBeans != null && !bannerBeans.isEmpty()) {
                    List beans = new ArrayList<>();
                    for (ImageMarketingBean b : bannerBeans) {
                        beans.add(ImageMarketingBean.convert(b));
                    }

                    // The check runs after the response arrives, so it reflects the screen at that
                    // moment and not when show was called.
                    if (!(AppGlobals.getCurrentActivity2() instanceof MainActivity) ||
                            !"community".equals(PreferenceStore.getDefault().getString("main_tag_name"))) {
                        return;
                    }
                    PopupAdvertisingFragment.start(adsType, beans, ()-> loaded = true, new String[]{""});
                }
            }
            @Override
            public void reportError(String requestUrl, String errorMsg, @Nullable Exception ex) {

            }
        });
    }

    public void show(AdsType adsType) {
        if (!HSLoginStatus.INSTANCE.isLoggedIn()) {
            loadPopupAds(adsType);
            return;
        }
        if (!HSUserManager.instance.isUsStockNonProSub()) {
            return;
        }
        loadPopupAds(adsType);
    }

}
