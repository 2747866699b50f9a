/*
 * Fetches an ad for a numeric scene from the home API, lets it through only when stored display
 * rules allow, and hands it to a callback; showAdvertise binds scene 110's first image to an
 * AdvertiseView. Rule state lives in UserSettings under two keys per scene from buildKey: index 0
 * holds the ad's last seen updated time, index 1 the yyyyMMdd number of the last close.
 * recordClose writes the close key that checkDisplayRules later reads, so closing the view affects
 * later requests for that scene.
 */
package app.ads;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.common.R;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;

import app.api2.ApiProvider;
import callback.ResultObserver;
import callback.ResultCallback;
import router.ProviderHub;
import user.settings.UserSettings;

import j$.util.Objects;

import java.util.List;

/**
 * 广告控制器
 */
public class AdvertiseController {

    public static AdvertiseController create() {
        return new AdvertiseController();
    }

    /**
     * Scenes 110, 125, 126, 127 and 129 get a prefixed key; by the format patterns, scene 110 with
     * index 1 gives CONDITION_SCENE_CHANGE_AD_110_1, while scene 7 with index 0 gives 7_0.
     */
    private static String buildKey(int sceneCode, int keyIndex) {
        switch (sceneCode) {
            case 110:
            case 125:
            case 126:
            case 127:
            case 129:
                return StringUtils2.formatChinese("%s%d_%d", "CONDITION_SCENE_CHANGE_AD_", sceneCode, keyIndex);
            default:
                return StringUtils2.formatChinese("%d_%d", sceneCode, keyIndex);
        }
    }

    private void loadAd(final int sceneCode, final ResultCallback<TeachAdvertiseBean> callback) {
        ApiProvider.getHomeApi().fetchTeachAdvertise(sceneCode)
                .subscribe(new ResultObserver<TeachAdvertiseBean>() {
                    @Override
                    public void onResult(@NonNull TeachAdvertiseBean teachAdvertiseBean) {
                        // The callback is called only when the rules pass; a rejected ad produces
                        // no call at all.
                        if (checkDisplayRules(teachAdvertiseBean, sceneCode)) {
                            callback.onResult(teachAdvertiseBean);
                        }
                    }
                });
    }

    private boolean checkDisplayRules(TeachAdvertiseBean teachAdvertiseBean, int scene) {
        UserSettings userSettings = UserSettings.getInstance();
        String keyUpdatedDate = buildKey(scene, 0);
        String keyClosedDate = buildKey(scene, 1);
        String updatedDate = teachAdvertiseBean.getUpdatedTime();
        String updatedDateCached = userSettings.getStringValue(keyUpdatedDate);
        // A changed updated time counts as a new ad: the close record is reset to 0 and the ad is
        // shown, and the new time is cached only when it is non-empty.
        if (!Objects.equals(updatedDateCached, updatedDate)) {
            //刷新最后一次关闭广告时间为空
            userSettings.putValue(keyClosedDate, 0L);
            if (!TextUtils.isEmpty(updatedDate)) {
                userSettings.putValue(keyUpdatedDate, updatedDate);
            }
            return true;
        }

        if (teachAdvertiseBean.getShowCloseType() == 1) {
            //每次都显示
            return true;
        }

        long lastClosedDate = userSettings.getValue(keyClosedDate, 0L);

        if (teachAdvertiseBean.getShowCloseType() == 2) {
            //每天一次
            if (lastClosedDate == 0L) {
                //第一次实际是没有关闭的
                return true;
            }
            // Both sides are yyyyMMdd numbers, so any later day compares greater than the stored
            // close day and the ad shows again, while on the close day itself it stays hidden.
            return StringUtils2.parseLongOrZero(DateUtil2.formatNow("yyyyMMdd")) > lastClosedDate;
        }

        if (teachAdvertiseBean.getShowCloseType() == 3) {
            //只显示一次
            return lastClosedDate == 0L;
        }

        // Any showCloseType other than 1, 2 or 3 hides an ad whose updated time is unchanged.
        return false;
    }

    /**
     * 展示分享位广告
     */
    public static void showAdvertise(final AdvertiseView advertiseView) {
        AdvertiseController.create().requestAd(110, teachAdvertiseBean -> {
                    final List<TeachAdvertiseBean.ImagesBean> imagesBeans = teachAdvertiseBean.getImages();
                    // Without a view or images nothing is shown and the view's visibility is left
                    // as it was.
                    if (advertiseView == null || CollectionUtils2.isEmptyCollection(imagesBeans)) {
                        return;
                    }

                    advertiseView.setVisibility(View.VISIBLE);

                    // Type 1 ads are shown every time before the close record is read, so a close
                    // would change nothing and the button is hidden.
                    advertiseView.setCloseVisibility(teachAdvertiseBean.getShowCloseType() == 1 ? View.GONE : View.VISIBLE);
                    advertiseView.setIconSrc(R.drawable.icon_ad_share);

                    //只显示排第一的广告
                    final TeachAdvertiseBean.ImagesBean selectBean = imagesBeans.get(0);
                    if (selectBean == null) {
                        return;
                    }
                    advertiseView.setCustomizedText(selectBean.getContent());
                    advertiseView.setCustomizedTextSize(12);
                    // Closing stores today's day for scene 110, which suppresses type 2 ads until
                    // the next day and type 3 ads until the updated time changes.
                    advertiseView.setOnCloseListener(() -> {
                        recordClose(110);
                        advertiseView.setVisibility(View.GONE);
                    });
                    advertiseView.setOnAdvertiseListener(() -> {
                        TeachAdvertiseBean.RedirectValueBean redirectValueBean = selectBean.getRedirectValueBean();
                        if (redirectValueBean == null || TextUtils.isEmpty(redirectValueBean.getUrl())) {
                            //没有跳转信息则不处理
                            return;
                        }
                        ProviderHub.openLiveUrl(advertiseView.getContext(), redirectValueBean.getUrl());
                    });
                }
        );
    }

    public static void recordClose(int sceneCode) {
        String keyClosedDate = buildKey(sceneCode, 1);
        // Stored as a long built from today's yyyyMMdd string, the same form checkDisplayRules
        // compares against.
        UserSettings.getInstance().putValue(keyClosedDate, StringUtils2.parseLongOrZero(DateUtil2.formatNow("yyyyMMdd")));
    }


    /**
     * 主动调用广告投放接口
     */
    public void requestAd(int sceneCode, final ResultCallback<TeachAdvertiseBean> callback) {
        // Public entry point; it only delegates, so the display rules always apply to requested
        // ads.
        loadAd(sceneCode, callback);
    }
}
