/*
 * Decides whether to show a popup ad and then shows it, either as this dialog fragment or as a
 * plain-text or stock-list dialog, and records analytics for its exposure, clicks and closing. The
 * static start method takes the first bean of a list and checks how often it may be shown using a
 * TimeRecorder. It then runs a show task: text and stock-list types run it at once, and other
 * types run it only after their image has been prefetched. For image ads the task creates the
 * fragment through newInstance, which stores the bean and ad type as arguments. onCreateView reads
 * those arguments into popupBean and adsType, the fields every tracking helper reads, and then
 * wires the image and close clicks, which report, redirect and dismiss.
 */
package com.dordevo.hs_ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.router.ads.bean.PopupAdvertisingBean;
import com.dordevo.router.helper.EventHelper;
import com.draledor.activity.QuoteTabController;
import com.draledor.base.dialog.BaseDialogFragment;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.scroll.ScrollViewWithMaxHeight;
import com.draledor.stock.bean.UserExtInfoBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;

import app.api2.AccountApi;
import app.api2.ApiProvider;
import app.log.Logger;
import app.model6.StringEntry;
import app.callback4.TaskCallback;
import app.network.BeanCallback;
import app.ui2.DialogQueue;
import callback.ResultObserver;
import router.ProviderHub;
import user.settings.TimeRecorder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment for image ads; its bean and ad type arrive only through the arguments Bundle
 * built by newInstance, and onStart sizes the window each time it starts.
 */
public class PopupAdvertisingFragment extends BaseDialogFragment {

    /**
     * Null until onCreateView runs, or when the arguments have no "advertising" entry; onResume
     * dismisses the dialog in that case.
     */
    private PopupAdvertisingBean popupBean;
    /**
     * Null when the one-argument newInstance was used; then getFrom returns the home-page label
     * and the type-specific tracking branches send nothing.
     */
    private AdsType adsType;

    /**
     * 上报用户到达的用户
     *
     * @param reachId 触达id
     */
    private static void reportReach(long reachId) {
        // Ids of zero or below skip the network call. Both callback methods are empty, so a failed
        // report is neither retried nor shown.
        if (reachId > 0) {
            AccountApi.pushAdClick(reachId, new BeanCallback<BaseBean>() {
                @Override
                public void reportError(String respCode, String respMsg, @Nullable Exception e) {

                }

                @Override
                public void onResult(BaseBean baseBean) {

                }
            });
        }
    }

    /**
     * Sends a live broadcast exposure tagged with the popup source, plus a QUOTE- or
     * COMMUNITY-specific live exposure; it does nothing when the redirect value carries no liveId.
     */
    private void reportLiveExposure(String from) {
        String liveId = getLiveId();
        if (!TextUtils.isEmpty(liveId)) {
            AdsSensorManager.instance.liveBroadcastExposures(liveId, from);
            if (AdsType.QUOTE == adsType) {
                AdsSensorManager.instance.liveDialogExposures(liveId);
            } else if (AdsType.COMMUNITY == adsType) {
                AdsSensorManager.instance.communityPopWindowLiveExposure(liveId);
            }
        }
    }

    /**
     * Reads liveId from the redirect value as JSON, returning "" when there is no bean, no such
     * key, or the value is not valid JSON; for example {"liveId":"42"} yields "42".
     */
    private String getLiveId() {
        try {
            if (popupBean == null) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(popupBean.getRedirectValue());
            // optString returns "" rather than throwing when the key is absent.
            return jsonObject.optString("liveId");
        } catch (JSONException e) {
            Logger.error("ccm", e.getMessage());
            return "";
        }
    }

    /**
     * 是否显示
     */
    private static boolean shouldShow(PopupAdvertisingBean bean, TimeRecorder timeRecorder) {
        // The play frequency is checked against the time stored under the bean id, which start
        // saves after showing the fragment.
        String id = bean.getId();
        int playFreq = bean.getPlayFreq();
        switch (playFreq) {
            case 0:
                // Frequency 0 shows only if nothing was ever recorded for this id, so the ad
                // appears once.
                return TextUtils.isEmpty(timeRecorder.getRecordedValue(id));
            case 1:
                // Frequency 1 shows at most once per calendar day, judged by the recorded time.
                return !timeRecorder.isToday(id);
            case 2:
                return true;
        }
        // Any frequency other than 0, 1 or 2 never shows.
        return false;
    }

    private void reportLiveDialogClick() {
        String liveId = getLiveId();
        if (!TextUtils.isEmpty(liveId)) {
            if (AdsType.QUOTE == adsType) {
                AdsSensorManager.instance.liveDilaogAdsClick(liveId);
            } else if (AdsType.COMMUNITY == adsType) {
                AdsSensorManager.instance.communityPopWindowLiveClick(liveId);
            }
        }
    }

    /**
     * Sends view events for the image popup; QUOTE sends two events, COMMUNITY and CONDITION one
     * each with their own label and number, and a null type sends none.
     */
    private void trackImpression() {
        if (this.adsType == AdsType.QUOTE) {
            AdsSensorManager.instance
                    .appResource26Views("行情首页弹窗", popupBean.getId(), popupBean.getTitle());

            AdsSensorManager.instance
                    .appBannerViews("行情首页", 26, popupBean.getId(), popupBean.getTitle());
        } else if (this.adsType == AdsType.COMMUNITY) {
            AdsSensorManager.instance
                    .appBannerViews("社区页面弹窗", 14, popupBean.getId(), popupBean.getTitle());
        } else if (this.adsType == AdsType.CONDITION) {
            AdsSensorManager.instance
                    .appBannerViews("条件单选择弹窗", 87, popupBean.getId(), popupBean.getTitle());
        }
    }

    /**
     * Community click events are sent only for the COMMUNITY type and only when a bean was loaded,
     * so the close path may call it safely.
     */
    private void trackCommunityClick(String eventName) {
        if (AdsType.COMMUNITY == adsType && popupBean != null) {
            AdsSensorManager.instance.communityPopWinClicks(eventName, popupBean.getId());
        }
    }

    /**
     * Only for COMMUNITY popups with a login token, it fetches the user's area type asynchronously
     * and reports an exposure labelled by area: 1 and 2 get their own labels, any other value
     * falls into the catch-all label.
     */
    private void loadUserArea() {
        if (AdsType.COMMUNITY == adsType) {
            if (!LoginStateUtil.isTokenEmpty()) {
                ApiProvider.getHomeApi().fetchUserExtInfo("areaType")
                        .request(new ResultObserver<UserExtInfoBean>() {
                            @Override
                            public void onResult(@NonNull UserExtInfoBean data) {
                                String name;
                                switch (data.getAreaType()) {
                                    case 1:
                                        name = "大陆用户";
                                        break;
                                    case 2:
                                        name = "港澳台用户";
                                        break;
                                    default:
                                        name = "其他";
                                        break;
                                }
                                AdsSensorManager.instance.communityPopWinExposure(name);
                            }
                        });
            }
        }
    }

    /**
     * Maps the ad type to the source label passed to click tracking and redirects; null and any
     * type other than COMMUNITY or QUOTE give the home-page label.
     */
    private String getFrom() {
        if (adsType == null) {
            return "首页弹窗";
        }
        switch (adsType) {
            case COMMUNITY:
                return "社区弹窗";
            case QUOTE:
                return "行情弹窗";
            default:
                return "首页弹窗";
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is configured here, before the dialog receives this view as its content,
        // because a window feature must be requested before content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside does not close the popup, so the close button or a click on the ad
            // is needed.
            getDialog().setCanceledOnTouchOutside(false);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View view = inflater
                .inflate(R.layout.ads_popup_advertising_fragment, container, false);

        // The arguments are read here rather than in onCreate, so popupBean and adsType are only
        // set once the view has been created; every helper below depends on that.
        Bundle bundle = getArguments();
        if (bundle != null) {
            popupBean = (PopupAdvertisingBean) bundle.getSerializable("advertising");
            adsType = (AdsType) bundle.getSerializable("ad_type");
        }

        String from = getFrom(); // 弹窗来源
        // The source label is computed once and captured by both click listeners.
        View.OnClickListener listener = v -> onAdsClick(from, v);
        // Without a bean the image is neither loaded nor clickable, which keeps onAdsClick from
        // seeing a null bean.
        if (popupBean != null) {
            // 图片
            ImageView advertising = (ImageView) view.findViewById(R.id.iv_advertising);
            ImageLoaderHolder.getLoader()
                    .loadUrl(advertising, popupBean.getImageUrl());

            advertising.setOnClickListener(listener);
        }

        // 关闭按钮
        View closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(v -> onCloseClick(from, v));

        // Called whether or not a bean exists; it filters on the ad type and login state by
        // itself.
        loadUserArea();

        // Impressions are reported each time the view is created, not once per ad.
        if (popupBean != null) {
            trackImpression();
            reportLiveExposure(from);
        }

        return view;
    }

    /**
     * Sends the click tracking first, then the reach report, then the redirect, and dismisses the
     * popup last.
     */
    private void onAdsClick(String from, View v) {
        trackExposure();
        EventTracker2.logEventArgs("Popup_Clicks", "首頁廣告彈框", new String[][]{{"from",
                from}});
        trackCommunityClick("点击详情");
        reportLiveDialogClick();
        AdsSensorManager.instance.liveBroadcastAdsClick(from, getLiveId(), "进入");
        reportReach(popupBean.getReachId());

        String redirectType = popupBean.getRedirectType();
        String redirectValue = popupBean.getRedirectValue();
        // The same source label is passed under two keys so the redirect target can read either
        // one.
        StringEntry stringEntry = new StringEntry("from", from);
        StringEntry stringEntry1 = new StringEntry("key_track_from", from);
        ProviderHub.dispatchRedirect(v.getContext(), redirectType, redirectValue, stringEntry,
                stringEntry1);
        // Passes the raw redirect value when it is non-empty, and otherwise the value returned by
        // EventHelper.putEvent with the quote-popup resource label.
        ProviderHub.handleIpoEvent(redirectType,
                TextUtils.isEmpty(redirectValue) ?
                        EventHelper.putEvent(redirectValue, "资源位-行情-弹窗")
                        : redirectValue);
        // dismissAllowingStateLoss avoids the exception that dismiss throws when the host's state
        // has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Tracking and the reach report need a bean, but the popup is dismissed in every case.
     */
    private void onCloseClick(String from, View v) {
        if (popupBean != null) {
            reportReach(popupBean.getReachId());
            trackCommunityClick("点击关闭");
            AdsSensorManager.instance.liveBroadcastAdsClick(from, getLiveId(), "关闭");
        }
        dismissAllowingStateLoss();
    }

    /**
     * Sends the click events that match trackImpression's view events, with the same labels and
     * numbers for each ad type.
     */
    private void trackExposure() {
        if (this.adsType == AdsType.QUOTE) {
            AdsSensorManager.instance.appResource26Click("行情首页弹窗", popupBean.getId(),
                    popupBean.getTitle());
            AdsSensorManager.instance
                    .appBannerClick("行情首页", 26, popupBean.getId(), popupBean.getTitle());
        } else if (this.adsType == AdsType.COMMUNITY) {
            AdsSensorManager.instance
                    .appBannerClick("社区页面弹窗", 14, popupBean.getId(), popupBean.getTitle());
        } else if (this.adsType == AdsType.CONDITION) {
            AdsSensorManager.instance
                    .appBannerClick("条件单选择弹窗", 87, popupBean.getId(), popupBean.getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A popup with no bean has nothing to show, so it closes as soon as it resumes.
        if (popupBean == null) {
            this.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Sets the dialog to 80% of the screen width, e.g. 1080 px becomes 864 px.
            windowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(windowParams);
        }
    }

    /**
     * Called by start once the fragment has been shown or queued.
     */
    public interface OnShownListener {
        void onShown();
    }

    /**
     * Leaves ad_type unset, so the created fragment has a null adsType.
     */
    @NonNull
    public static PopupAdvertisingFragment newInstance(PopupAdvertisingBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("advertising", bean);
        PopupAdvertisingFragment fragment = new PopupAdvertisingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static PopupAdvertisingFragment newInstance(PopupAdvertisingBean bean, AdsType adsType) {
        Bundle args = new Bundle();
        args.putSerializable("advertising", bean);
        args.putSerializable("ad_type", adsType);
        PopupAdvertisingFragment fragment = new PopupAdvertisingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void start(AdsType adsType, List<PopupAdvertisingBean> advertisings,
                             OnShownListener listener, String... forCommunity) {
        // Same as the full overload with no queue condition.
        start(adsType, advertisings, listener, null, forCommunity);
    }

    public static void start(AdsType adsType, List<PopupAdvertisingBean> advertisings,
                             OnShownListener listener, DialogQueue.DialogCondition condition,
                             String... forCommunity) {
        // Show times are stored under this prefix plus the bean id, and shouldShow reads them
        // back.
        TimeRecorder timeRecorder = new TimeRecorder("popup_ad_");
        if (advertisings == null || advertisings.isEmpty()) {
            return;
        }
        // Only the first bean is considered; the rest of the list is ignored.
        PopupAdvertisingBean adsBean = advertisings.get(0);
        if (adsBean != null && shouldShow(adsBean, timeRecorder)) {
            // This task may run later from the image-load callback, so it fetches the current
            // activity and checks it when it runs.
            Runnable showTask = () -> {
                Activity activity = AppGlobals.getCurrentActivity2();
                // 条件验证，避免：在异步图片加载的过程中，Activity被销毁
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // 社区弹窗，必须在社区 tab 才能显示
                if (forCommunity.length > 0) {
                    if (!"community".equals(PreferenceStore.getDefault()
                            .getString("main_tag_name"))) {
                        return;
                    }
                }

                // Type 4 with redirect type "18" builds a stock-list dialog instead of the image
                // fragment.
                if (adsBean.getType() == 4 && adsBean.getRedirectType().equals("18")) {
                    DialogWidget dialog = new DialogWidget(activity);
                    dialog.showStockDialog();
                    dialog.setDismissable(true);
                    List<StockBaseInfo> list =
                            JsonParseUtil.parseList(adsBean.getContent(), StockBaseInfo.class);
                    if (list != null && !list.isEmpty()) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        ScrollViewWithMaxHeight sc =
                                (ScrollViewWithMaxHeight) dialog.findViewById(R.id.scrollview);
                        // Bottom padding moves from the content's margin to the scroll view,
                        // keeping the spacing while the rows scroll.
                        sc.setPadding(sc.getPaddingLeft(), 0, sc.getPaddingRight(),
                                UiUtil.dipToPxInt(15));
                        LinearLayout contentView =
                                (LinearLayout) dialog.findViewById(R.id.msg_content);
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) contentView
                                .getLayoutParams();
                        p.bottomMargin = 0;
                        contentView.setLayoutParams(p);
                        for (StockBaseInfo item : list) {
                            LinearLayout newStock =
                                    (LinearLayout) inflater.inflate(R.layout.ads_item_new_stock,
                                            null);
                            TextView stockName = newStock.findViewById(R.id.stock_name);
                            stockName.setText(item.stockName);
                            TextView stockCode = newStock.findViewById(R.id.stock_code);
                            stockCode.setText(item.stockCode);
                            contentView.addView(newStock);
                        }
                        // Caps the list at 100 dp, so longer lists scroll.
                        sc.setMaxHeight(UiUtil.dipToPxInt(100));
                    }
                    dialog.setDismissable(true);
                    // The buy button closes the dialog and then redirects using the bean's
                    // redirect type.
                    TextView rightButton = dialog.findViewById(R.id.onekey_buy);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            String redirectType = adsBean.getRedirectType();
                            String redirectValue = adsBean.getRedirectValue();
                            String event = TextUtils.isEmpty(redirectValue) ?
                                    EventHelper.putEvent(redirectValue, "资源位-行情-弹窗")
                                    : redirectValue;
                            ProviderHub.handleRedirect(dialog.getContext(), redirectType, event);
                        }
                    });
                    // The dialog goes through the shared dialog queue with priority 40 and the
                    // caller's condition; returning here skips the time record and the listener
                    // below.
                    DialogQueue.getInstance().enqueueWithCondition(40, dialog, condition);
                    return;
                }

                // Cancelable controls whether the text dialog can be dismissed and whether it gets
                // a cancel button.
                boolean cancelable = adsBean.isCancelable();
                if (adsBean.getType() == 3) {
                    // 纯文本弹窗
                    DialogWidget dialog = new DialogWidget(activity);
                    dialog.addNoTitleView(adsBean.getContent(), cancelable);
                    dialog.setDismissable(cancelable);
                    if (cancelable) {
                        dialog.setCancelButton();
                    }
                    // The OK button closes the dialog, reports the reach id, then redirects.
                    dialog.setRightButton(ResourceUtils.getStringById(R.string.btn_ok), v -> {
                        dialog.dismiss();
                        reportReach(adsBean.getReachId());
                        String redirectType = adsBean.getRedirectType();
                        String redirectValue = adsBean.getRedirectValue();
                        String event = TextUtils.isEmpty(redirectValue) ?
                                EventHelper.putEvent(redirectValue, "资源位-行情-弹窗")
                                : redirectValue;
                        ProviderHub.handleRedirect(dialog.getContext(), redirectType, event);
                    });
                    // Like the stock dialog, it is queued and returns before the time record and
                    // the listener.
                    DialogQueue.getInstance().enqueueWithCondition(40, dialog, condition);
                    return;
                } else if (activity instanceof QuoteTabController) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    FragmentManager manager = fragmentActivity.getSupportFragmentManager();
                    DialogQueue.getInstance()
                            .enqueueFragment(40, PopupAdvertisingFragment.newInstance(adsBean, adsType), manager, "PopupAdvertisingFragment", condition);
                } else if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    FragmentManager manager = fragmentActivity.getSupportFragmentManager();
                    PopupAdvertisingFragment.newInstance(adsBean, adsType)
                            .show(manager, "PopupAdvertisingFragment");
                }
                // Reached after either fragment branch, or when the activity is not a
                // FragmentActivity; it stores the show time that shouldShow uses for frequencies 0
                // and 1.
                timeRecorder.saveCurrentTime(adsBean.getId());
                if (listener != null) {
                    listener.onShown();
                }

            };

            // Types 3 and 4 need no image, so they show immediately.
            if (adsBean.getType() == 3 || adsBean.getType() == 4) {
                showTask.run();
            } else {
                String imageUrl = adsBean.getImageUrl();
                // Other types show only after their image has been fetched; an empty URL or a
                // failed fetch means nothing is shown or recorded.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderHolder.getLoader().fetchImage(imageUrl, new TaskCallback() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onSuccess() {
                            showTask.run();
                        }
                    });
                }
            }
        }
    }

}
