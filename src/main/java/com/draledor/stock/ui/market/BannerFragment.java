/*
 * A lazy fragment that loads, shows and tracks a single banner on a stock detail page. loadBanner
 * reads the stock code, type and name from the arguments and requests banner 88 for that stock.
 * Its callback decides visibility from the first image's stored update and close times, saves that
 * state, tells the caller yes or no, and keeps the bean to show. onCreateView inflates the layout,
 * wires the close and image clicks, and shows the kept banner if the request has already finished.
 * Exposure and click events go to several trackers, and the live id comes from the JSON value of a
 * type-63 redirect.
 */
package com.draledor.stock.ui.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.util.ImageLoaderKt;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.BannerBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.util.HiddenUtil;

import app.api.market.ApiLocator;
import app.log.Logger;
import app.model6.StringEntry;
import app.quotes.ThemeMode;
import app.ui.click.SingleClickListener;
import analytics.events.IpoPageTracker;
import router.ProviderHub;
import settings.SettingsStore;
import callback.ResultObserver;
import util.ResultCallback;

import j$.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股详情页面的广告位
 */
public class BannerFragment extends LazyFragment {

    private boolean visible;
    private View bannerView;
    private BannerBean banner;
    private ImageView bannerImage;
    private String stockCode;
    private String stockName; // 个股名称
    /**
     * Kept so that onDestroy can cancel the pending request.
     */
    private BannerDataCallback request;

    /**
     * Stores, per banner id, the last close day and the last update time that shouldShowBanner
     * compares.
     */
    private final SettingsStore store = SettingsStore.getInstance();
    private int stockType; // 个股类型
    /**
     * The id of the first image of the latest response. All close and update times are stored
     * under it, so it must be set before shouldShowBanner and saveCloseState run.
     */
    private String storeKey = "";//bannerId

    /**
     * Set only when the banner is to be shown; onCreateView and the exposure reports read it.
     */
    private BannerBean currentBanner;//当前banner数据

    /**
     * Turns the banner response into a yes or no for the caller of loadBanner.
     */
    private class BannerDataCallback extends ResultObserver<BannerBean> {
        final ResultCallback<Boolean> callback;

        public BannerDataCallback(ResultCallback<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(@NonNull BannerBean bannerBean) {
            // With no images there is nothing to show, so the caller hears false and no state is
            // stored.
            if (CollectionUtils2.isEmptyCollection(bannerBean.getImages())) {
                callback.onResult(false);
                return;
            }

            // Set first, because shouldShowBanner and saveCloseState both read the key.
            storeKey = "" + bannerBean.getImages().get(0).getId();
            boolean showFlag = shouldShowBanner(bannerBean);
            // A hidden result stamps today as the close time; a shown result keeps the stored
            // value.
            saveCloseState(showFlag);

            if (showFlag) {
                callback.onResult(true);

                // This is assigned after the caller is told, so code that runs synchronously
                // inside that callback still sees the previous value.
                currentBanner = bannerBean;
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * 上报直播所属的广告曝光及个股详情各类事件
     */
    private void reportBannerExposure() {
        DetailEventStatistics detailEventStatistics = DetailEventStatistics.INSTANCE;
        detailEventStatistics.trackStockBannerExposure(stockName, stockCode);
        // The live id is read from banner, which only bind sets. Before showBanner has run, the id
        // is empty and only the stock exposure is tracked.
        String liveId = getLiveIdValue();
        if (!liveId.isEmpty()) {
            AdsSensorManager.INSTANCE.liveBroadcastExposures(liveId, "个股详情页banner");
            AdsSensorManager.INSTANCE.liveStockDetailExposures(liveId);
        }
    }

    /**
     * 加载广告位数据
     *
     * @param visible 回调广告位是否展示
     */
    public void loadBanner(@NonNull ResultCallback<Boolean> visible) {
        // Arguments must be set before this call; NAME defaults to an empty string.
        stockCode = getArguments().getString("stock_code");
        stockType = getArguments().getInt("stock_type");
        stockName = getArguments().getString("NAME", "");
        request = new BannerDataCallback(visible);
        // The same 88 is sent again in the ad view and click reports. The last argument is "1"
        // when HiddenUtil marks the stock as gray, otherwise "0".
        ApiLocator.getBondApi()
                .getStockBanner(88, stockCode, stockType, HiddenUtil.isGray(stockCode) ? "1" : "0")
                .subscribe(request);
    }

    public void bind(BannerBean bean) {
        // Only the first image is used. An empty image list leaves both banner and the image view
        // unchanged.
        if (CollectionUtils2.isEmptyCollection(bean.getImages())) {
            return;
        }
        banner = bean;
        String url = bean.getImages().get(0).getImageUrl();
        loadBannerImage(bannerImage, url);
    }

    // 展示广告位
    private void showBanner(@NonNull BannerBean bean) {
        // bind runs first so that the image and the banner field are set before the view becomes
        // visible.
        bind(bean);
        bannerView.setVisibility(View.VISIBLE);
        EventTracker2.logEventArgs("HQ_Details_Promote_show", "个股详情页运营位展示", new String[][]{new String[]{"code", stockCode}});
    }

    /**
     * Returns the liveId from the first image's redirect, but only when the redirect type parses
     * to 63 and the value is JSON. For example, {"liveId":"123"} gives "123", and a missing key
     * gives "" through optString. Every other path, a parse error included, returns "", so callers
     * test isEmpty rather than null.
     */
    private String getLiveIdValue() {
        if (banner == null) {
            return "";
        }
        if (!CollectionUtils2.isEmptyCollection(banner.getImages())) {
            BannerBean.ImagesBean.redirectBean redirect = banner.getImages().get(0).getRedirect();
            if (redirect == null) {
                return "";
            }
            String redirectType = redirect.getRedirectType();
            if (TextFormatUtils.parseIntOrZero(redirectType) == 63) {
                try {
                    JSONObject json = new JSONObject(redirect.getRedirectValue());
                    return json.optString("liveId");
                } catch (JSONException e) {
                    Logger.error("ccm", e.getMessage());
                }
            }
        }
        return "";
    }


    public void saveCloseState(boolean visible) {
        this.visible = visible;
        if (!visible) {//关闭广告位 更新关闭时间
            // The close time is today's yyyyMMdd string parsed as a long, so a later day always
            // compares as a larger number.
            String time = DateUtil2.formatNow("yyyyMMdd");
            store.setBannerCloseTime(storeKey, TextFormatUtils.parseLongOrZero(time));
        }
    }

    /**
     * 广告位 平台变更或者时间变更时 展示广告位
     *
     * @param bean 广告
     */
    private boolean shouldShowBanner(BannerBean bean) {
        String sourceDate = bean.getUpdatedTime();
        String targetDate = store.getBannerUpdateTime(storeKey);
        // A changed update time means new content: the close time is reset to 0 and the banner is
        // shown whatever its close type. An empty new time is not saved, so while the stored value
        // still differs the banner is shown on every load.
        if (!Objects.equals(targetDate, sourceDate)) {
            /**
             * 1，显示广告位
             * 2，保存更新时间
             */
            store.setBannerCloseTime(storeKey, 0);// 取消关闭状态
            if (!TextUtils.isEmpty(sourceDate)) {
                store.setBannerUpdateTime(storeKey, sourceDate);
            }
            return true;
        }

        // Close type 1 ignores the stored close time entirely.
        if (bean.getShowCloseType() == 1) {
            // 始终显示
            return true;
        }
        // 0 means the banner was never closed, or that a content change reset it.
        long closeTime = store.getBannerCloseTime(storeKey);//广告关闭时间
        if (bean.getShowCloseType() == 2) {
            if (closeTime == 0) {
                return true;
            } else {
                String today = DateUtil2.formatNow("yyyyMMdd");
                long nextTime = TextFormatUtils.parseLongOrZero(today);
                //显示下一天
                return nextTime > closeTime;
            }
        } else if (bean.getShowCloseType() == 3) {//只关闭显示一次，
            // Close type 3 stays hidden once closed, until the update time changes.
            return closeTime == 0;
        }

        // Any other close type hides the banner.
        return false;
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        // Every visibility change re-runs the ad view report, which checks for itself that the
        // view exists and is visible to the user.
        reportAdExposure();
    }

    // 页面可见时上报当前banner的曝光
    private void reportAdExposure() {
        // These guards keep the report from firing before onCreateView has run or while the page
        // is hidden.
        if (getView() != null && isVisibleToUser()) {
            if (currentBanner != null && currentBanner.getImages() != null && currentBanner.getImages().size() != 0) {
                BannerBean.ImagesBean imagesBean = currentBanner.getImages().get(0);
                AdsSensorManager.INSTANCE.appBannerViews("个股详情页banner位", 88, "" + imagesBean.getId(), imagesBean.getTitle());
            }
        }
    }

    /**
     * Called from the image click, so besides the live exposure it sends an ad click event for the
     * first image of currentBanner.
     */
    private void reportLiveExposure() {
        String liveId = getLiveIdValue();
        if (!liveId.isEmpty()) {
            AdsSensorManager.INSTANCE.liveStockDetailExposures(liveId);
        }
        if (currentBanner != null && currentBanner.getImages() != null && currentBanner.getImages().size() != 0) {
            BannerBean.ImagesBean imagesBean = currentBanner.getImages().get(0);
            AdsSensorManager.INSTANCE.appBannerClick("个股详情页banner位", 88, "" + imagesBean.getId(), imagesBean.getTitle());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the container attaches
        // it.
        bannerView = inflater.inflate(R.layout.qt_fragment_banner,container,false);

        bannerImage = bannerView.findViewById(R.id.image);
        ImageView close = bannerView.findViewById(R.id.icon_close);
        close.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing stamps today's close time under storeKey; the close type then decides
                // whether later loads show the banner again.
                saveCloseState(false);
                bannerView.setVisibility(View.GONE);
                String liveId = getLiveIdValue();
                if (!liveId.isEmpty()) {
                    DetailEventStatistics.INSTANCE.trackLiveBroadcastAdsClick("个股详情页banner", liveId, "关闭");
                }
            }
        });
        bannerImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!CollectionUtils2.isEmptyCollection(banner.getImages())) {
                    BannerBean.ImagesBean imagesBean = banner.getImages().get(0);
                    if (imagesBean != null && imagesBean.getRedirect() != null) {
                        // Type-63 redirects are dispatched here with a from entry; other types go
                        // through openRedirect.
                        if (TextFormatUtils.parseIntOrZero(imagesBean.getRedirect().getRedirectType()) == 63) {//直播间广告
                            String liveId = getLiveIdValue();
                            if (!liveId.isEmpty()) {
                                DetailEventStatistics.INSTANCE.trackLiveBroadcastAdsClick("个股详情页banner", liveId, "进入");
                            }
                            String type = imagesBean.getRedirect().getRedirectType();
                            String json = imagesBean.getRedirect().getRedirectValue();
                            ProviderHub.dispatchRedirect(activity, type, json, new StringEntry("from", "个股详情页banner"));
                        } else {
                            openRedirect(imagesBean.getRedirect());
                        }

                        //个股详情页， 直播（相关）资讯事件统计
                        DetailEventStatistics detailEventStatistics = DetailEventStatistics.INSTANCE;
                        // These stock-level click events are sent for every redirect type, after
                        // the dispatch.
                        detailEventStatistics.trackStockBannerClick(stockName, stockCode);
                        String liveId = getLiveIdValue();
                        if (!liveId.isEmpty()) {
                            detailEventStatistics.trackStockNewsBannerLiveClick(liveId);
                        }

                        StockDetailTracker.reportStockModuleClick(
                                stockCode, stockName, stockType, "运营位banner", TextFormatUtils.fallbackIfEmpty(imagesBean.getTitle(), ""));

                        reportLiveExposure();
                    }
                }
            }
        });

        // If loadBanner's callback has already kept a banner, it is shown as soon as the view
        // exists.
        if (currentBanner != null) {
            showBanner(currentBanner);
        }
        // Runs on each view creation; at this point banner is set only if showBanner has just run.
        reportBannerExposure();
        return bannerView;
    }

    private void openRedirect(BannerBean.ImagesBean.redirectBean redirect) {
        if (redirect == null) return;
        String type = redirect.getRedirectType();
        // The type is compared as text, so only exactly "32" takes this early dispatch with the
        // tracking-from entry.
        if (TextUtils.equals(String.valueOf(32), type)) {
            StringEntry from = new StringEntry("key_track_from", "个股banner位");
            ProviderHub.dispatchRedirect(activity, type, redirect.getRedirectValue(), from);
            return;
        }
        if (TextUtils.equals(String.valueOf(32), type)) {
            if (StockCodeUtils.isHkMarket(stockType)) {
                IpoPageTracker.viewHkIpoPage("资源位-个股详情页-banner");
            } else {
                IpoPageTracker.viewUsIpoPage("资源位-个股详情页-banner");
            }
        }
        ProviderHub.dispatchRedirect(activity, type, redirect.getRedirectValue());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is null if loadBanner was never called.
        if (request != null) {
            request.cancel();
        }
    }

    private void loadBannerImage(ImageView imageView, String url) {
        // Dark theme picks the night placeholder. The same drawable serves as both placeholder and
        // error image, and a blank url shows the placeholder without loading anything.
        boolean dark = ThemeMode.isDarkTheme();
        int placeHolder = dark ? R.drawable.qt_default_banner_night : R.drawable.qt_default_banner;
        if (TextFormatUtils.isNonBlank(url)) {
            ImageLoaderKt.loadImage(this,imageView, url, placeHolder, placeHolder);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }
}
