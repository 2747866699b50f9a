/*
 * Hosts a tabbed market-monitor screen for one market type whose pages are all
 * MarketMonitorListFragment instances. The market defaults to "HK" and is replaced in onAttach by
 * the "marketType" argument. initContentView finds the views, then updateSwitchState chooses
 * between the list and a quotes-rights panel, an exposure event is logged, an ad tip is loaded,
 * and a floating-window checkbox is synced with the overlay permission and the saved
 * "is_show_float_view" setting. EventBus ToggleState and ToggleFlag events keep that checkbox in
 * step, so registration in onAttach and unregistration in onDetach must stay paired.
 */
package com.dordevo.marketmonitor;

import toggle.ToggleFlag;
import toggle.ToggleState;
import app.invest.InvestTipProvider;
import app.quotes.QuotesPermission;
import router.ProviderHub;
import user.settings.UserSettings;
import app.tracking.market.MarketMonitorTracker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.quotes.common.exchange.SwitchView;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.annotation.Redirect;
import com.dordevo.marketmonitor.util.MarketMonitorExtKt;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.TabAppBarFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the fragment under the router path "/intelligent/tracking"; the Redirect text maps a
 * stockType string parameter, filled from #{stockType}, and asks for a title bar.
 */
@Route(path = "/intelligent/tracking")
@Redirect(androidType = "/intelligent/tracking", redirectType = "marketMonitor\n" +
    "智能盯盘\n" +
    "{\n" +
    "    \"stockType\": \"\"\n" +
    "}\n" +
    "androidValue\n" +
    "{\n" +
    "    \"params\": [\n" +
    "         {\n" +
    "            \"classType\": \"String\",\n" +
    "            \"key\": \"stockType\",\n" +
    "            \"value\": \"#{stockType}\"\n" +
    "        }\n" +
    "    ],\n" +
    "    \"hasTitle\": true\n" +
    "}")
public class MarketMonitorFragment extends TabAppBarFragment {

    /**
     * Only "HK", "US" and "CN" are compared. Any other value takes the default list branch in
     * updateSwitchState and stock type "1" in the exposure event.
     */
    private String marketType = "HK";
    private TextView adText;
    private LinearLayout switchContainer;
    private CheckBox floatWindowCheckBox;
    private View myQuotesPanel;
    private View contentView;

    /**
     * Index of the selected tab. It is loaded per market in onAttach, updated by onPageSelected,
     * saved in onStop, and used by onRefresh to pick the page to reload.
     */
    private int currentTab = 0;

    /**
     * Every branch of updateSwitchState sets this: "2" on the restricted HK and US branches and
     * "1" otherwise. initContentView calls updateSwitchState before it logs "ifrights", so the
     * logged value is always one of these two.
     */
    private String rightsState = "";

    /**
     * Builds the bundle that onAttach reads; if the key is missing, the "HK" default stays.
     */
    public static Bundle config(String marketType) {
        Bundle bundle = new Bundle();
        bundle.putString("marketType", marketType);
        return bundle;
    }

    /**
     * Queries tip 54 and hands the result to bindAdBean, which uses adText, so this must run after
     * initContentView has found the views.
     */
    private void requestAdData() {
        InvestTipProvider.getInstance().queryTip(54, this::bindAdBean);
    }


    private void observePermissions() {
        // Uses the any-type change mask, so every quote permission change reaches
        // onPermissionChanged, which picks out the types it cares about.
        PermissionsKt.monitorPermissions(this, FunctionPermissions.PermissionChangeForAnyType.getBitMask(), this::onPermissionChanged);
    }


    /**
     * A null bean, or a bean with a blank redirect URL, clears adText's compound drawables and
     * attaches no click handler. A non-blank URL makes the text open it through AdClickListener.
     */
    private void bindAdBean(ADImgesBean.DataBean bean) {
        if (bean == null) {
            adText.setCompoundDrawablesRelative(null, null, null, null);
            return;
        }

        if (TextFormatUtils.isNonBlank(bean.getRedirectUrl())) {
            adText.setOnClickListener(new AdClickListener(this, bean));
        } else {
            adText.setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    /**
     * Only US all/basic and HK level 1/2 changes rebuild the state; other types and the granted
     * flag are ignored. Returns null as the Kotlin Unit result.
     */
    private Unit onPermissionChanged(PermissionType type, Boolean has) {
        if (type == PermissionType.CurrentUsAll.INSTANCE || type == PermissionType.CurrentUsBasic.INSTANCE) {
            refreshUsPermission();
        } else if(type == PermissionType.CurrentHkLv1.INSTANCE || type == PermissionType.CurrentHkLv2.INSTANCE) {
            refreshHkPermission();
        }
        return null;
    }

    private void clearSwitchViews() {
        switchContainer.removeAllViews();
    }

    private void openAccountPage() {
        ProviderHub.openTradeHome(getActivity());
    }

    /**
     * Chooses one of three states from marketType and the quote config. Because it runs again on
     * each relevant permission change, each branch sets both rightsState and the visibility of the
     * views it uses.
     */
    private void updateSwitchState() {
        if (marketType.equals("HK") && QuotesConfig.INSTANCE.isNoRealtime()) {
            rightsState = "2";
            // HK with any permission gets a SwitchView in switchContainer and leaves ptrFrame's
            // visibility as it is. With none, the list is hidden and the quotes panel shows the HK
            // tip.
            if(PermissionChecker.INSTANCE.hasAnyPermission()) {
                showSwitchView();
            } else {
                ptrFrame.setVisibility(View.GONE);
                myQuotesPanel.setVisibility(View.VISIBLE);
                myQuotesPanel.findViewById(R.id.btn_my_quotes).setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, MarketMonitorFragment.class);
                    // The button acts only for logged-in users with a configured accountHqInfo
                    // URL. The int is joined to the string, so this HK button opens the URL with
                    // "0" appended and the US button below appends "1".
                    if (!LoginStateUtil.needLogin() && TextFormatUtils.isNonBlank(AppConfigBean.getH5Url().accountHqInfo)) {
                        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().accountHqInfo + 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                ((TextView) myQuotesPanel.findViewById(R.id.tips)).setText(R.string.txt_tip_hk_market_monitor);
            }
            return;
        }

        // US with the delayed flag always shows the quotes panel; there is no SwitchView path
        // here.
        if (marketType.equals("US") && QuotesConfig.INSTANCE.isHkDelayed()) {
            rightsState = "2";
            ptrFrame.setVisibility(View.GONE);
            myQuotesPanel.setVisibility(View.VISIBLE);
            myQuotesPanel.findViewById(R.id.btn_my_quotes).setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, MarketMonitorFragment.class);
                if (!LoginStateUtil.needLogin() && TextFormatUtils.isNonBlank(AppConfigBean.getH5Url().accountHqInfo)) {
                    ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().accountHqInfo + 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
            ((TextView) myQuotesPanel.findViewById(R.id.tips)).setText(R.string.txt_tip_us_market_monitor);
            return;
        }

        // Any other combination, including "CN", shows the list directly.
        rightsState = "1";

        showContentList();
    }

    /**
     * A new SwitchView is built on every call. Any existing child is removed first, so repeated
     * permission updates leave at most one view in switchContainer.
     */
    private void showSwitchView() {

        SwitchView switchView = new SwitchView(getActivity());
        switchView.setType(SwitchView.BMP);
        switchView.setOnCloseListener(() -> {
            clearSwitchViews();
        });

        switchView.setOnOpenAccountListener(this::openAccountPage);

        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitchSuccess(String msg) {
                // Switch results may arrive after the fragment has detached. getActivity() is then
                // null and getString would throw, so each callback returns early.
                if (getActivity() == null) {
                    return;
                }
                UiUtil.showDialogWithTitle(getActivity(), msg, getString(R.string.know));
            }

            @Override
            public void onSwitchCancel() {
                // The container is emptied before the activity check, so the switch view goes away
                // even when the fragment is detached.
                switchContainer.removeAllViews();
                if (getActivity() == null) {
                    return;
                }
                // Toast 带文案
                ToastUtil.showShortText(getString(R.string.switchSuccess));
            }

            @Override
            public void onSwitchFailed(String msg) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShortText(msg);
            }
        });

        if (switchContainer.getChildCount() > 0) {
            switchContainer.removeAllViews();
        }
        switchContainer.addView(switchView);
    }

    /**
     * Used only on the default branch; it undoes the panel state that the restricted branches set.
     */
    private void showContentList() {
        ptrFrame.setVisibility(View.VISIBLE);
        myQuotesPanel.setVisibility(View.GONE);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        // Logs on every visibility change, whether the fragment becomes visible or hidden, using
        // the market name derived from marketType.
        MarketMonitorTracker.INSTANCE.trackWindowView(MarketMonitorExtKt.getMarketName(marketType));
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_market_monitor;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return -1;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Every tab gets the same page class; each page receives the market and its own position.
        return MarketMonitorListFragment.config(marketType, position);
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return MarketMonitorListFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.market_monitor_tabs);
    }

    @Override
    protected void initContentView(View layout) {
        super.initContentView(layout);
        contentView = layout;

        HsViewPager hsViewPager = (HsViewPager) viewPager;
        // Horizontal swiping is disabled, so pages change only through tab selection or selectTab.
        hsViewPager.setScrollHorizontally(false);

        floatWindowCheckBox = layout.findViewById(R.id.cb_float_window);
        // The box starts unchecked until the overlay permission check below settles it.
        floatWindowCheckBox.setChecked(false);
        adText = layout.findViewById(R.id.txt_market_monitor);
        switchContainer = layout.findViewById(R.id.switchPlace);
        myQuotesPanel = layout.findViewById(R.id.my_quotes);

        updateSwitchState();

        // 智能盯盘页面曝光
        String stocktype = "1";
        // 1-港股 2-美股 3-沪深
        if (!TextUtils.equals(marketType, "HK")) {
            if (TextUtils.equals(marketType, "US")) {
                stocktype = "2";
            } else if (TextUtils.equals(marketType, "CN")) {
                stocktype = "3";
            }
        }
        EventTracker2.logEventArgs("monitorPage_expose", "智能盯盘页面曝光", new String[]{"stocktype", stocktype}, new String[]{"ifrights", rightsState});

        requestAdData();

        // Checks the overlay permission without prompting: the rationale cancels instead of
        // continuing the request. If granted, the box shows the saved is_show_float_view value; if
        // denied, it stays unchecked.
        AndPermission.with(this).overlay().rationale(new Rationale<Void>() {
            @Override
            public void showRationale(Context context, Void data, RequestExecutor executor) {
                executor.cancel();
            }
        }).onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                if (UserSettings.getInstance().getValue("is_show_float_view", Boolean.FALSE)) {
                    floatWindowCheckBox.setChecked(true);
                } else {
                    floatWindowCheckBox.setChecked(false);
                }
            }
        }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                floatWindowCheckBox.setChecked(false);
            }
        }).start();
        floatWindowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MarketMonitorFragment.class);
                // A CheckBox toggles itself before onClick runs, so true here means the user just
                // checked it. The box is reset to unchecked and is set again only by
                // ToggleState(true) after the overlay permission is granted. Denial posts
                // ToggleFlag(false) and hides the window.
                if (floatWindowCheckBox.isChecked()) {
                    floatWindowCheckBox.setChecked(false);
                    AndPermission.with(getActivity()).overlay().rationale(new OverlayPermissionDialog())
                        .onGranted(new Action<Void>() {
                            @Override
                            public void onAction(Void data) {
                                // This fragment is registered with EventBus, so this post comes
                                // back to onMarketMonitorStatusChange on the main thread and
                                // checks the box.
                                EventBus.getDefault().post(new ToggleState(true));
                                UserSettings.getInstance().putValue("is_show_float_view", true);
                                MarketMonitorWindow.getInstance().tryShow();
                            }
                        }).onDenied(new Action<Void>() {
                        @Override
                        public void onAction(Void data) {
                            EventBus.getDefault().post(new ToggleFlag(false));
                            MarketMonitorWindow.getInstance().hideIfShown();
                        }
                    }).start();
                    MarketMonitorTracker.INSTANCE.trackSubscribeClick(true);
                } else {
                    // Unchecking needs no permission: the window is hidden, and the new false
                    // state is both broadcast and saved.
                    MarketMonitorWindow.getInstance().hideIfShown();
                    EventBus.getDefault().post(new ToggleState(floatWindowCheckBox.isChecked()));
                    UserSettings.getInstance().putValue("is_show_float_view", floatWindowCheckBox.isChecked());
                    MarketMonitorTracker.INSTANCE.trackSubscribeClick(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Restores the tab loaded in onAttach; the listener then keeps currentTab in step with the
        // user's choice.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs last, because permission callbacks call updateSwitchState, which needs the views
        // found above.
        observePermissions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers before any view exists; the EventBus handlers below use floatWindowCheckBox,
        // which initContentView assigns.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            // marketType must be read before loadMarketIndex, because the saved tab index is
            // stored per market.
            marketType = args.getString("marketType", marketType);
        }
        currentTab = MarketMonitorManager.getInstance().loadMarketIndex(marketType);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the float-window state posted by any component, including this fragment's own click
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketMonitorStatusChange(ToggleState event) {
        floatWindowCheckBox.setChecked(event.isEnabled());
    }

    @Override
    public void onRefresh() {
        // Only the page at currentTab is reloaded, and only when it is a
        // MarketMonitorListFragment.
        Fragment fragment = getFragment(currentTab);
        if (fragment instanceof MarketMonitorListFragment) {
            ((MarketMonitorListFragment) fragment).onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the tab under the current market so that the next onAttach for that market
        // restores it.
        MarketMonitorManager.getInstance().saveMarketIndex(marketType, currentTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemAlertWindowStatusChange(ToggleFlag event) {
        // Enabled restores the saved preference; disabled always unchecks the box.
        if (event.isEnabled()) {
            if (UserSettings.getInstance().getValue("is_show_float_view", Boolean.FALSE)) {
                floatWindowCheckBox.setChecked(true);
            } else {
                floatWindowCheckBox.setChecked(false);
            }
        } else {
            floatWindowCheckBox.setChecked(false);
        }
    }

    /**
     * Rebuilds the rights state, then reloads the current page only when realtime quotes are
     * enabled.
     */
    public void refreshHkPermission() {
        updateSwitchState();

        if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            onRefresh();
        }
    }

    /**
     * Rebuilds the rights state, then reloads the current page only when QuotesPermission reports
     * restricted quotes.
     */
    public void refreshUsPermission() {
        updateSwitchState();

        if (QuotesPermission.INSTANCE.isRestrictedQuotes()) {
            onRefresh();
        }
    }

    public void selectTab(int position) {
        // Switches the page from code; onPageSelected then updates currentTab.
        viewPager.setCurrentItem(position);
    }
}
