/*
 * Hosts the app's bottom tab navigation. A TabManager holds one fragment per tab and a TabLayout
 * mirrors it, with tags such as quotes, market and transaction mapped to fixed positions. The
 * static entry points jumpTab, startWithTab and restart either reuse a running instance through
 * openTab or start a new one. openTab forwards the intent extras to the tab's fragment, waiting
 * for that fragment to resume if it does not exist yet. Selecting a tab stores its tag, updates
 * the trade tab's account state and drives a chain of ad popups, with shownPopupIds recording the
 * ad positions already shown. EventBus events for login and account changes re-run the trade tab
 * refresh.
 */
package com.dordevo.app_core.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.app.HsModule;
import com.dordevo.app_core.R;
import com.dordevo.app_core.guide.ExploreAndDynamicGuide;
import com.dordevo.app_core.push.PushManager;
import com.dordevo.bizlog.LoganHelper;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.hs_ads.AdsType;
import com.dordevo.hs_ads.PopupAdvertisingFragment;
import com.dordevo.hs_ads.openaccount.AdviserServiceDialog;
import com.dordevo.router.ads.bean.PopupAdvertisingBean;
import com.dordevo.router.ui.ITabSelector;
import com.dordevo.router.ui.TabPath;
import com.dordevo.stock.core.WatchList;
import com.dordevo.trade.common.utils.TradeStatusUtil;
import com.dordevo.trade.tradetab.TradeTabEventVM;
import com.dordevo.trade.tradetab.TransIndexEnum;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.QuoteTabController;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.tab.TabManager;
import com.draledor.fragment.BackPressHelper;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.ADTargetBean;
import com.draledor.stock.bus.BizFinishedBus;
import com.draledor.stock.db.search.SearchHintRedirectManager;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.net.api.ABPlanListApi;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.update.ApkUpdateService;
import com.draledor.stock.ui.utils.NotificationPermissionUtils;
import com.draledor.stock.ui.widget.OnTabSelectedListener;

import api2.TradeRequests;
import app.bus.event.IntPair;
import app.fund.FundStatistics;
import handler.HandlerUtil;
import http.HttpCallback;
import app.init.AppInitializer;
import app.log.Logger;
import app.network.ResponseCallback;
import app.news.HotNewsApi;
import app.providers.ProvidersFacade;
import app.refresh.RefreshListener;
import app.service.ApiLocator;
import user.settings.UserSettings;
import app.nav.TabItem2;
import app.api2.WhiteListManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/mainActivity")
public class MainActivity extends BaseActivity implements QuoteTabController {

    public static final String TAB_QUOTES = "quotes"; // tab行情
    public static final String MAIN_TAG_NAME = "main_tag_name"; // preference 中保存的 tab.
    public static final String SOCIAL_NEW_TAG = "social_new_tag";
    public static final String TAB_MARKET = "market"; // tab行情
    public static final String TAB_TRANSACTION = "transaction"; // tab交易
    public static final String TAB_WEALTH = "wealth"; // tab财富
    public static final String TAB_DYNAMIC = "dynamic"; // tab 动态
    public static final String TAB_NEWS = "news";
    public static final String TAB_COMMUNITY = "community";
    public static final String TAB_ACCOUNT = "me";

    /**
     * 跳转到指定标签
     *
     * @param tabName 标签名字
     */
    @Deprecated
    public static void jumpTab(Context context, String tabName) {
        jumpTab(context, tabName, null);
    }

    /**
     * 跳转指定行情标签页
     *
     * @param context
     * @param tabName      标签名字
     * @param tabType      行情页面类型
     * @param pageTabIndex 页面内的标签位置
     */
    public static void jumpToSpecifiedFragment(Context context, String tabName, int tabType, int pageTabIndex) {
        // A quotes jump with tabType 2 is redirected to the market tab. It carries pageTabIndex as
        // market_tab_index, which dispatchTabExtras later hands to the market fragment.
        Bundle bundle = new Bundle();
        if (TAB_QUOTES.equalsIgnoreCase(tabName) && tabType == 2) {
            //行情的Market, 转换为market tab的跳转
            bundle.putInt("market_tab_index", pageTabIndex);
            tabName = TAB_MARKET;
        }
        MainActivity.jumpTab(context, tabName, bundle);
        // Other tabs receive tabType and pageTabIndex as a sticky IntPair instead. Because it is
        // sticky, a subscriber that registers after the jump still gets it.
        if (!TAB_MARKET.equalsIgnoreCase(tabName)) {
            EventBus.getDefault().postSticky(new IntPair(tabType, pageTabIndex));
        }
    }

    public static void jumpToWatchlistTab(Context context, int customerGroupNumber) {
        MainActivity.jumpTab(context, TAB_QUOTES);
        // Group numbers 1 to 5 map to the keys below, and any other number keeps "0". A count of
        // -1 from WatchList is posted as 0.
        String group = "0";
        switch (customerGroupNumber) {
            case 1:
                group = "0";
                break;
            case 2:
                group = "4";
                break;
            case 3:
                group = "3";
                break;
            case 4:
                group = "1";
                break;
            case 5:
                group = "2";
                break;
        }
        int stockCount = WatchList.getStockCount(group);
        if (stockCount == -1) {
            stockCount = 0;
        }
        // Posted sticky, so a subscriber registered after this call still receives the stock
        // count.
        EventBus.getDefault().postSticky(new IntPair(0, stockCount));
    }

    @Deprecated
    public static void jumpTab(Context context, String tabName, Bundle extras) {
        // Jumps to the transaction tab are dropped silently when login is required.
        if (MainActivity.TAB_TRANSACTION.equals(tabName) && LoginStateUtil.needLogin()) {
            return;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        // 如果主界面已经启动的话通过激活的principalActivity
        Activity principalActivity = AppGlobals.getCurrentActivity2();
        if (principalActivity instanceof MainActivity) {
            Intent mainIntent = principalActivity.getIntent();
            mainIntent.putExtras(extras);
            ((MainActivity) principalActivity).openTab(tabName);
        } else {
            Intent launchIntent = createTabIntent(context, tabName);
            launchIntent.putExtras(extras);
            context.startActivity(launchIntent);
        }
    }

    public static Intent configStart(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward and delivers the
        // intent to onNewIntent instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void startWithTab(Context context, HsModule module, @Nullable String tabPathString,
            @Nullable Bundle extras) {
        // && binds tighter than ||, so the block runs for any module other than wealth and trade.
        // For those two it runs only when no login is needed; otherwise the call does nothing.
        if (module != HsModule.WEALTH && module != HsModule.TRADE || !LoginStateUtil.needLogin()) {
            TabPath tabPath;
            if (tabPathString != null) {
                tabPath = new TabPath(tabPathString);
            } else {
                tabPath = null;
            }
            String tabName = TabItem2.nameOf(module);
            // Modules without a tab name are ignored.
            if (tabName != null) {
                boolean isMain = context instanceof MainActivity;
                Intent intent;
                // When called from MainActivity itself, the path and extras are written into its
                // current intent so openTab's dispatchTabExtras reads them, and no new activity is
                // started.
                if (isMain) {
                    intent = ((Activity) context).getIntent();
                } else {
                    intent = createTabIntent(context, tabName);
                }
                if (tabPath != null) {
                    intent.putExtra("m_tab_path", tabPath);
                    intent.putExtra("m_tab_path_string", tabPathString);
                }
                if (extras != null) {
                    intent.putExtra("m_tab_extras", extras);
                }
                if (isMain) {
                    ((MainActivity) context).openTab(tabName);
                    return;
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * Runs the startup sequence in onCreate and the rejected-account check in onResume.
     */
    private MainStartConfigHelper startConfigHelper;

    private final boolean enableFlag = false;
    private final WeakReference<DialogWidget> dialogRef;

    public MainActivity() {
        dialogRef = null;
        shownPopupIds = new SparseBooleanArray();
    }

    /**
     * 处理从用户通知点击事件过来的页面跳转
     */
    private void handlePushRedirect() {
        String pushUtils = SettingsStore.getStringPref(this, "com.draledor.stock.push.PushUtils.REDIRECT_TYPE");
        String redirectValue = SettingsStore.getStringPref(this, "com.draledor.stock.push.PushUtils.REDIRECT_VALUE");
        // The redirect type is required; without it nothing happens and the stored value is left
        // untouched.
        if (TextUtils.isEmpty(pushUtils)) {
            return;
        }

        PushManager.openRedirect(pushUtils, redirectValue);
        // Both keys are cleared with a commit after opening, so each stored redirect is followed
        // at most once.
        SettingsStore.saveStringCommit(this, "com.draledor.stock.push.PushUtils.REDIRECT_TYPE", "");
        SettingsStore.saveStringCommit(this, "com.draledor.stock.push.PushUtils.REDIRECT_VALUE", "");
    }

    /**
     * 检查是否需要加载最新消息
     */
    private void scheduleNewMessages() {
        // Only logged-in users fetch new messages, and the fetch is posted 1200 ms later through
        // HandlerUtil.
        if (LoginStateUtil.isTokenEmpty()) {
            return;
        }
        HandlerUtil.postDelayed(this::loadNewMessages, 1200L);
    }

    /**
     * Same flags as configStart, plus the exa_tab_jump extra naming the target tab, which
     * onNewIntent reads back.
     */
    private static Intent createTabIntent(Context ctx, String tabName) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("exa_tab_jump", tabName);
        return intent;
    }

    private TabManager tabManager;
    private TabLayout tabLayout;

    /**
     * 标记是否等待退出应用
     */
    private boolean exitPending;

    /**
     * accountStatusView, accountStatusText and accountStatusType are package-private so
     * AccountStatusCallback can write them directly.
     */
    ConstraintLayout accountStatusView;
    private ImageView rectangleImage;
    TextView accountStatusText;
    /**
     * 表示账户状态显示条
     */
    private boolean showAccountStatus;
    /**
     * Ad positions already shown in this activity instance, keyed by position number such as 181
     * or 26. A true entry stops that position from being fetched again.
     */
    private final SparseBooleanArray shownPopupIds;
    /**
     * -1 means no status has been received yet, and updateAccountStatusView skips its change check
     * while either side is -1.
     */
    int accountStatusType = -1;

    /**
     * Static so restart can set it before the new instance exists. initTabs turns it into the
     * starting position and then clears it.
     */
    private static String pendingTab;

    private void exitApp() {
        // While an APK download is running the task is only moved to the back, instead of exiting
        // the app.
        if (ApkUpdateService.isDownloading) {
            moveTaskToBack(false);
        } else {
            acpApp.exit(this);
        }
    }

    /**
     * 默认的tag
     */
    private String getDefaultTag() {
        return TAB_QUOTES;
    }

    String getSelectedTag() {
        // Any failure falls back to the quotes tag, for example tabLayout not yet set, or no
        // selection making getTabAt return null. A tab without a tag yields the string "null".
        try {
            int currentPosition = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = tabLayout.getTabAt(currentPosition);
            return String.valueOf(tab.getTag());
        } catch (Exception e) {
            return getDefaultTag();
        }
    }

    private int getTabPosition(String tag) {
        // Positions are fixed: quotes 0, market 1, transaction 2, wealth 3, the dynamic, news and
        // community tags all 4, and me 5. A null or unknown tag maps to 0.
        switch (tag != null ? tag : "") {
            case TAB_MARKET:
                return 1;
            case TAB_TRANSACTION:
                return 2;
            case TAB_WEALTH:
                return 3;
            case TAB_COMMUNITY:
            case TAB_NEWS:
            case TAB_DYNAMIC:
                return 4;
            case TAB_ACCOUNT:
                return 5;
        }
        return 0;
    }

    private void addAllTabs() {
        addTabItem(TabItem2.forQuotes());
        addTabItem(TabItem2.forMarket());
        // The transaction tab is added only when the feature flag is on.
        if (!AppVariantUtil.isFeatureOff()) {
            addTabItem(TabItem2.forTransaction());
        }
        addTabItem(TabItem2.forWealth());
        addTabItem(TabItem2.forDynamic());
        addTabItem(TabItem2.forMe());
    }

    private void addTabItem(TabItem2 parcel) {
        // Items without a launch class are skipped entirely, so neither the TabManager nor the
        // TabLayout gets an entry for them.
        if (parcel != null && parcel.getLaunchClass() != null) {
            tabManager.addTab(parcel.getTabName(), parcel.getLaunchClass());

            TabLayout.Tab tab = tabLayout.newTab().setTag(parcel.getTabName())
                    .setCustomView(R.layout.main_tab_item)
                    .setText(parcel.getTitleRes())
                    .setIcon(parcel.getIconRes());
            // The icon resource is also kept as a tag on the custom view under tab_drawable_id.
            tab.getCustomView().setTag(R.id.tab_drawable_id, parcel.getIconRes());
            tabLayout.addTab(tab);
        }
    }

    private void initTabs(Bundle bundle) {
        // The start position comes first from a saved state_index. If that is absent (-1),
        // pendingTab is used, and a null pendingTab gives position 0.
        int defaultIndex = -1;
        // 如果系统缓存了之前的默认值,那么配置一下
        if (bundle != null) {
            defaultIndex = bundle.getInt("state_index", defaultIndex);
        }
        // 从 pendingTab 跳转
        if (defaultIndex < 0) {
            defaultIndex = getTabPosition(pendingTab);
        }

        tabManager = findViewById(R.id.tabManager);
        tabLayout = findViewById(R.id.mainTabLayout);

        tabManager.setup(this, getSupportFragmentManager(), defaultIndex);
        addAllTabs();// 添加默认的标签

        // 所有的 tab add 完才 setCurrentTab
        if (defaultIndex != 0) {// Default action selects the first tab.
            selectTab3(defaultIndex);
        }

        loadMemberData();
        // pendingTab is cleared once consumed, so a later recreation does not jump to the same tab
        // again.
        pendingTab = null;
        final int initialIndex = defaultIndex;
        tabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
            // The last accepted position, used to bounce the selection back when the wealth tab
            // needs login.
            int index = initialIndex;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                String tagString = String.valueOf(tag);
                // The tag is stored even when the wealth selection is then reverted below.
                PreferenceStore.getDefault().putString2(MAIN_TAG_NAME, tagString);
                if (TAB_WEALTH.equals(tag)) {
                    if (LoginStateUtil.needLogin()) {
                        // Re-selecting the previous tab fires onTabSelected for that tab, which
                        // updates index and the TabManager in the normal way.
                        tabLayout.selectTab(tabLayout.getTabAt(index));
                        return;
                    } else {
                        FundStatistics.trackFundClick();
                    }
                }
                index = getTabPosition(tagString);
                tabManager.setCurrentTabByTag(tagString);
                // checkDynamicTabFirst returns false for every tab except the dynamic tab showing
                // its first child, so the prompt update runs for all other tabs. An exception
                // there also returns true and skips the update.
                if (!checkDynamicTabFirst()) {
                    updateTabPrompt(tagString);
                }
                if (TAB_QUOTES.equals(tag)) {
                    MainActivity.this.loadMemberData();
                }
                if (TAB_DYNAMIC.equals(tag) || TAB_COMMUNITY.equals(tag) || TAB_NEWS.equals(tag)) {
                    setNewIndicator(tagString, false);
                }
                if (TAB_TRANSACTION.equals(tag)) {
                    TradeTabEventVM.getGlobal().postStatistics(0);
                }
                if (TAB_TRANSACTION.equals(tag)) {
                    // Only a confirmed fund account renames the tab to the trade label. The banner
                    // is hidden and the click flag stored whenever the banner view exists, and
                    // updateAccountStatusView uses that flag to keep the banner hidden within 24
                    // hours.
                    if (HSAccountManager.INSTANCE.isOpenAccount(StatusType.FUND_ACCOUNT, null)) {
                        tabLayout.getTabAt(getTabPosition(TAB_TRANSACTION)).setText(ResourceUtils.getStringById(R.string.tab_transaction));
                    }
                    if (null != accountStatusView) {
                        accountStatusView.setVisibility(View.GONE);
                        showAccountStatus = false;
                        //根据会话期改变首次点击交易标签读取到的本地缓存值
                        PreferenceStore.getDefault().putBoolean2("account_trade_tab_click", true);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab whose fragment implements RefreshListener refreshes it and
                // clears that tab's new-message dot; other fragments ignore reselection.
                String strTag = tab.getTag().toString();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(strTag);
                if (fragment instanceof RefreshListener) {
                    ((RefreshListener) fragment).onRefresh();
                    setNewIndicator(strTag, false);
                }
            }
        });

        // Start the deferred initialization right before the first draw.
        tabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so asynchronous initialisation starts only on
                // the first pre-draw. Returning true lets that frame draw.
                tabLayout.getViewTreeObserver().removeOnPreDrawListener(this);//only once.
                AppInitializer.getInstance().startInitAsync();
                return true;
            }
        });

        // 检查是否需要加载最新消息
        scheduleNewMessages();
    }

    /**
     * Returns true only when the dynamic tab is selected and its current child is the first child
     * fragment. When another child is showing, the stored main tag is switched to community. Any
     * exception, such as an empty child list, returns true.
     */
    private boolean checkDynamicTabFirst() {
        try {
            boolean isHomeList = false;
            if (TAB_DYNAMIC.equals(getSelectedTag())) {
                TabBaseFragment parent = (TabBaseFragment) tabManager.getFragmentByTag(TAB_DYNAMIC);
                List<Fragment> fragments = parent.getChildFragmentManager().getFragments();
                isHomeList = parent.getCurrentFragment2() == fragments.get(0);
                if (!isHomeList) {
                    PreferenceStore.getDefault().putString2(MAIN_TAG_NAME, TAB_COMMUNITY);
                }
            }
            return isHomeList;
        } catch (Exception e) {
            Logger.debug("MainActivity", "isNewTab: " + e);
            return true;
        }
    }

    private void loadNewMessages() {
        // NewMessageCallback sets the dynamic tab's new-message dot from the response.
        HotNewsApi.fetchHotNews(null, new NewMessageCallback(this));
    }

    public static void start(Context ctx) {
        LaunchNavigator.startActivitySafely(ctx, configStart(ctx));
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }


    /**
     * Posted two seconds after the first back press, so the exit confirmation expires.
     */
    private void clearExitPending() {
        exitPending = false;
    }

    private void selectTabDeferred(int index) {
        selectTab3(index);
    }

    private void dispatchTabExtras(Fragment fragment, String tag) {
        WhiteListManager.checkBiz60(null);
        // 当加载市场行情时,需要知道种类和跳转页码等信息
        if (fragment instanceof ITabSelector) {
            TabPath tabPath = getIntent().getParcelableExtra("m_tab_path");
            String tabPathString = getIntent().getStringExtra("m_tab_path_string");
            int marketTabIndex = getIntent().getIntExtra("market_tab_index", -1);
            // 传入的是一个bundle
            Bundle extras = getIntent().getBundleExtra("m_tab_extras");
            if (TAB_COMMUNITY.equalsIgnoreCase(tag)) {
                ((ITabSelector) fragment).selectTab(tabPath, extras, tabPathString, 1);
            } else if (TAB_NEWS.equalsIgnoreCase(tag)) {
                ((ITabSelector) fragment).selectTab(tabPath, extras, tabPathString, 0);
            } else if (TAB_MARKET.equalsIgnoreCase(tag)) {
                ((ITabSelector) fragment).selectTab(tabPath, extras, tabPathString, marketTabIndex);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A fragment that handles back consumes the press first.
        if (BackPressHelper.activityHasBackHandler(this)) return;
        handleBackPress();
    }

    private void handleBackPress() {
        // Double-press exit: the first press sets exitPending and shows a toast. A second press
        // within two seconds exits; after two seconds the flag clears and the cycle restarts.
        if (exitPending) {
            exitApp();
            return;
        }
        LoganHelper.INSTANCE.refreshOnBackground();
        exitPending = true;
        ToastUtil.showShortToast(R.string.press_again_exit_app);
        HandlerUtil.postDelayed(this::clearExitPending, TimeUnit.SECONDS.toMillis(2));
    }

    /**
     * 刷新交易tab
     */
    private void refreshAccountTab() {
        // Logged-out users get the account-opening label and the newcomer icon without any
        // request. Logged-in users get the label from the account-status query, which
        // AccountStatusCallback handles.
        int index = getTabPosition(TAB_TRANSACTION);
        TabLayout.Tab oneTab = tabLayout.getTabAt(index);
        if (oneTab == null) {
            return;
        }
        if (LoginStateUtil.isTokenEmpty()) {
            oneTab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
            setTabIcon(oneTab, R.drawable.main_tab_trans_new_comer);
            accountStatusView.setVisibility(View.GONE);
            updateTabPrompt(getSelectedTag());
        } else {
            ApiLocator.getFinanceApi().queryAccountStatus().subscribe(new AccountStatusCallback(this, oneTab));
        }
    }

    /**
     * 重启主界面
     *
     * @param ctx 启动intent需要此参数
     */
    public static void restart(Context ctx) {
        restart(ctx, null);
    }

    // MARK 重启界面
    public static void restart(Context ctx, String param) {
        // pendingTab only takes effect when a new instance runs initTabs.
        pendingTab = param;
        if (ctx != null) {
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
            AcpApplication.getInstance().clearTaskActivity();
        }
    }

    private void restoreTabIndex(Bundle savedInstanceState) {
        // 恢复当前选中的tab
        if (savedInstanceState != null) {
            // The saved index is checked against the number of tabs actually added. It is then
            // selected in a posted task, after the current layout pass.
            int index = savedInstanceState.getInt("state_index");
            if (index >= 0 && index < tabLayout.getTabCount()) {
                tabLayout.post(() -> selectTabDeferred(index));
            }
        }
    }

    /**
     * 直接选中 tab
     */
    private void selectTab3(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("AppLaunch", "onCreate activity:" + this.getClass().getSimpleName() + " at:" + System.currentTimeMillis());
        // On an abnormal start the rest of setup is skipped, leaving the views, tabs and helper
        // unset.
        if (isAbnormalStart()) {
            return;
        }
        setContentView(R.layout.activity_main);
        ExploreAndDynamicGuide.showGuide(findViewById(R.id.ll_main_all_root));
        // The banner views must be bound before initTabs, because the selection listener and
        // refreshAccountTab below use accountStatusView.
        accountStatusView = findViewById(R.id.accountStatusRoot);
        rectangleImage = findViewById(R.id.ivRectangle);
        accountStatusText = findViewById(R.id.tvAccountStatus);
        initTabs(savedInstanceState);
        restoreTabIndex(savedInstanceState);
        WhiteListManager.preloadWhiteList();

        EventBus.getDefault().register(this);
        startConfigHelper = new MainStartConfigHelper(this);
        startConfigHelper.runStartupSequence();

        LinearLayout viewHolder = new LinearLayout(getContext());
        ProvidersFacade.getNavigator().captureView(viewHolder);
        // 指示块对齐到第三个 tab 的中间
        ConstraintLayout.LayoutParams rectangleLayoutParams = (ConstraintLayout.LayoutParams) rectangleImage.getLayoutParams();
        int screenWidth = UiUtil.getScreenWidth(MainActivity.this);
        int tabWidth = screenWidth / 6;
        rectangleLayoutParams.setMargins(tabWidth * 2 + tabWidth / 2 - UiUtil.dipToPxInt(4), 0, 0, 0);
        rectangleImage.setLayoutParams(rectangleLayoutParams);
        // Runs after initTabs because it looks up the transaction tab in tabLayout.
        refreshAccountTab();
        SearchHintRedirectManager.getInstance().nextRedirect();


        // From Android 13 on, the notification permission is requested when the check returns
        // null; the result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && NotificationPermissionUtils.checkNotificationPermission(this) == null) {
            NotificationPermissionUtils.requestNotificationPermission(this, it -> {
                //权限获取结果
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("AppLaunch",
                "onAttachedToWindow activity:" + this.getClass().getSimpleName() + " at:" + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so an open-account completion posted before this activity registered is still
     * delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAccountStatusChanged(BizFinishedBus event) {
        if ("KEY_OPEN_ACCOUNT".equals(event.getBizFinishedKey())) {
            int index = getTabPosition(TAB_TRANSACTION);
            TabLayout.Tab oneTab = tabLayout.getTabAt(index);
            if (oneTab != null) {
                oneTab.setText(ResourceUtils.getStringById(R.string.tab_transaction));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs only when a tab is named, so openTab's dispatchTabExtras reads this
        // intent's extras. Other new intents leave the old intent in place.
        String tab = intent.getStringExtra("exa_tab_jump");
        if (null != tab) {
            setIntent(intent);
            openTab(tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(
                "MainConfigManager",
                "onResume activity:" + this.getClass().getSimpleName() + " at:" + System.currentTimeMillis());
        EventTracker2.logContextPageEnd(getContext(), "首页");
        handlePushRedirect();
        // The rejected-account check runs only for logged-in users.
        if (!LoginStateUtil.isTokenEmpty()) {
            startConfigHelper.checkAccountRejected();
        }
        TradeStatusUtil.refreshIfExpired();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug("AppLaunch", "onWindowFocusChanged activity:" + this.getClass().getSimpleName() + " at:" + System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The global trade-tab view model is released only when the activity is actually
        // finishing, not on ordinary pauses.
        if (isFinishing()) {
            TradeTabEventVM.releaseGlobal();
        }
        EventTracker2.logContextPageStart(getContext(), "首页");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initTabs and restoreTabIndex on recreation.
        outState.putInt("state_index", tabLayout.getSelectedTabPosition());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LaunchNavigator.reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 选中指定的标签并把 Intent 中的参数传给对应的 fragment
     *
     * @param tabName 标签名字
     */
    private void openTab(String tabName) {
        // Select the tab first, then hand the intent extras to its fragment.
        selectTab3(getTabPosition(tabName));
        // 不等它查, 马上去拿, 如果没有, 就注册一个监听, 抽取结果Fragment, 重新去设置值.
        String tagNew = TAB_NEWS.equals(tabName) || TAB_COMMUNITY.equals(tabName) ? TAB_DYNAMIC : tabName;
        final String tagJoin = tagNew;
        Fragment needFragment = getSupportFragmentManager().findFragmentByTag(tagJoin);
        if (needFragment == null) {
            // The fragment does not exist yet, so a one-shot callback waits for the fragment with
            // that tag to resume, passes it the extras and unregisters itself. Passing false
            // limits the callback to fragments of this manager, not their children.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    super.onFragmentResumed(fm, f);
                    String tag = f.getTag();
                    if (!TextUtils.equals(tagJoin, tag)) {
                        return;
                    }
                    // 回调一次, 在恢复的时候.
                    dispatchTabExtras(f, tabName);
                    getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                }
            }, false);
        }
        // Also called when needFragment is null; dispatchTabExtras ignores that case.
        dispatchTabExtras(needFragment, tabName);
    }

    private void loadMemberData() {
        if (LoginStateUtil.isTokenEmpty()) {
            return;
        }
        MarketApi.queryLevel2In(HSUserManager.INSTANCE.getMemberID(), "", new HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.applyStatusBar(mThis);
    }

    /**
     * 更新帐户显示状态条
     */
    void updateAccountStatusView() {
        // Decision order: logged out hides the banner; no stored show time shows it; a status
        // change within the session shows it. Otherwise it shows if more than 24 hours (86,400,000
        // ms) have passed since the last showing, or if the trade tab has not been clicked. Each
        // showing stores the current time.
        int currentStatus = PreferenceStore.getDefault().getInt("ACCOUNT_STATUS", -1);
        String showTime = PreferenceStore.getDefault().getString("account_status_show_time");
        boolean isFirst = LoginStateUtil.isTokenEmpty();
        if (isFirst) {
            showAccountStatus = false;
        } else if (showTime.isEmpty()) {
            showAccountStatus = true;
        } else if (accountStatusType != -1 && currentStatus != -1 && currentStatus != accountStatusType) {//同一会话期间发生帐户状态变化
            showAccountStatus = true;
        } else {
            long duration = System.currentTimeMillis() - TextFormatUtils.parseLongOrZero(showTime);
            if (duration > 24 * 60 * 60 * 1000L) {//两次显示超过24小时则显示
                showAccountStatus = true;
            } else {
                boolean isSurveyDone = PreferenceStore.getDefault().getBoolean("account_trade_tab_click", false);
                if (isSurveyDone) {
                    showAccountStatus = false;
                } else {
                    showAccountStatus = true;
                }
            }
        }
        if (showAccountStatus) {
            accountStatusView.setVisibility(View.VISIBLE);
            PreferenceStore.getDefault().putString2("account_status_show_time",
                    TextFormatUtils.toStringOrEmpty(System.currentTimeMillis()));
        } else {
            accountStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the tab at that position to exist with the custom item layout. News and community
     * both map to the dynamic tab's dot.
     */
    void setNewIndicator(@NonNull String tag, boolean visible) {
        int index = getTabPosition(tag);
        TabLayout.Tab oneTab = tabLayout.getTabAt(index);
        View customView = oneTab.getCustomView();
        customView.findViewById(R.id.new_indicator)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setTabIcon(TabLayout.Tab tab, @DrawableRes int resId) {
        // Looks up the standard icon view inside the tab. Nothing happens if it is missing or not
        // an ImageView.
        View icon = tab.view.findViewById(android.R.id.icon);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageResource(resId);
        }
    }

    void updateTabPrompt(String tag) {
        // On the quotes tab the onboarding popup 181 is tried first, and regular tab ads are the
        // fallback. All other tags, and every tag when the feature is off, go straight to
        // showTabAds.
        if (HSLoginStatus.INSTANCE.isUserMissing()) {
            return;
        }
        /*
         * 底部导航栏显示广告: 行情 26、交易 25、财富 175
         *      开户新手引导弹框(181)只在行情tab弹出
         */
        if (AppVariantUtil.isFeatureOff() || !TAB_QUOTES.equals(tag)) {
            showTabAds(tag);
            return;
        }
        // Once 181 has been recorded, the quotes tab shows nothing further from here.
        if (shownPopupIds.get(181)) {
            if (!TAB_QUOTES.equals(tag)) {
                showTabAds(tag);
            }
            return;
        }
        TradeRequests.fetchPushAds(181, new ResponseCallback<List<ADTargetBean>>() {
            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {
                String currentTag = getSelectedTag();
                if (TAB_QUOTES == currentTag) {
                    return;
                }
                showTabAds(currentTag);
            }

            @Override
            public void onResult(List<ADTargetBean> adList) {
                // The request is asynchronous, so the currently selected tag is read again.
                String currentTag = getSelectedTag();
                /*
                 * 请求接口返回比较慢：最终跳到其他tab就不展示广告了
                 * 没有广告：显示全部广告
                 */
                if (!TAB_QUOTES.equals(currentTag)) {
                    return;
                } else if (adList == null || adList.isEmpty()) {
                    showTabAds(currentTag);
                    return;
                }
                List<PopupAdvertisingBean> dataList = new ArrayList<>();
                for (ADTargetBean oneBean : adList) {
                    dataList.add(PopupAdvertisingBean.convert(oneBean));
                }
                TabLayout.Tab tab = tabLayout.getTabAt(getTabPosition(TAB_TRANSACTION));
                if (tab != null) {
                    PreferenceStore storeInfo = UserSettings.getInstance().getFallbackStore();
                    // The animation needs the stored flag (default true), a login token, and the
                    // trade tab still labelled with the account-opening text.
                    boolean animate = storeInfo.getBoolean("OPEN_ACCOUNT_ANIMATION", true) && !LoginStateUtil.isTokenEmpty()
                            && ResourceUtils.getStringById(R.string.tab_text_account).equals(tab.getText());
                    boolean finalAnimate = animate;
                    AdviserServiceDialog.showPopup(MainActivity.this, animate, dataList, isShow -> {
                        if (isShow && finalAnimate && tab.view != null && tab.view.getChildCount() > 0) {
                            View icon = tab.view.findViewById(android.R.id.icon);
                            if (icon != null) {
                                //导航栏 icon添加图片旋转动画
                                Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.adviser_new_comer_rotation);
                                icon.startAnimation(rotation);
                            }
                            // The flag is cleared after the first animated showing, so the
                            // rotation plays only once.
                            UserSettings.getInstance().getFallbackStore().putBoolean2("OPEN_ACCOUNT_ANIMATION", false);
                        }
                    }, () -> markAdviserPopupShown());
                }
            }

            // Records 181 only when the foreground activity is a QuoteTabController on its quotes
            // tab. Otherwise it returns false and leaves the position open for a later try.
            private boolean markAdviserPopupShown() {
                if (shownPopupIds.get(181)) {
                    return false;
                }
                Activity currentActivity = AppGlobals.getCurrentActivity2();
                if (currentActivity instanceof QuoteTabController && ((QuoteTabController) currentActivity).isQuoteTab()) {
                    shownPopupIds.put(181, true);
                    return true;
                }
                return false;
            }
        });
    }

    private void showTabAds(String tag) {
        int adPosition;
        // Wealth maps to 175, transaction to 25 and quotes to 26; any other tag returns at once.
        switch (tag) {
            case MainActivity.TAB_WEALTH:
                adPosition = 175;
                break;
            case MainActivity.TAB_TRANSACTION:
                adPosition = 25;
                break;
            case MainActivity.TAB_QUOTES:
                adPosition = 26;
                break;
            default:
                adPosition = -1;
                break;
        }
        if (adPosition == -1) {
            return;
        }
        if (shownPopupIds.get(adPosition)) {
            return;
        }
        // Position 25 also needs the cost-price guide setting.
        if (adPosition == 25 && !AppSettings.isPositionCostPriceGuide()) {
            return;
        }
        TradeRequests.fetchPushAds(adPosition, new ResponseCallback<List<ADTargetBean>>() {
            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {
            }

            @Override
            public void onResult(List<ADTargetBean> adList) {
                int index = getTabPosition(tag);
                int oneIndex = tabLayout.getSelectedTabPosition();
                // The result is dropped if the user has since switched tabs or the list is empty.
                if (index != oneIndex
                        || adList == null || adList.isEmpty()) {
                    return;
                }
                List<PopupAdvertisingBean> dataList = new ArrayList<>();
                for (ADTargetBean oneBean : adList) {
                    dataList.add(PopupAdvertisingBean.convert(oneBean));
                }
                String topTag;
                AdsType type;
                switch (tag) {
                    case MainActivity.TAB_DYNAMIC:
                    case MainActivity.TAB_COMMUNITY:
                        type = AdsType.COMMUNITY;
                        topTag = MainActivity.TAB_DYNAMIC;
                        break;
                    case MainActivity.TAB_WEALTH:
                        type = AdsType.WEALTH;
                        topTag = MainActivity.TAB_WEALTH;
                        break;
                    case MainActivity.TAB_QUOTES:
                        type = AdsType.QUOTE;
                        topTag = MainActivity.TAB_QUOTES;
                        break;
                    default:
                        // The transaction popup goes out as OTHER and is recorded at once, without
                        // the foreground check used for the other tabs.
                        PopupAdvertisingFragment.start(AdsType.OTHER, dataList, null);
                        shownPopupIds.put(adPosition, true);
                        return;
                }
                PopupAdvertisingFragment.start(type, dataList, null, () -> markPopupShown(topTag, adPosition), new String[0]);
            }

            // Records the position only while a QuoteTabController is in front and the selected
            // tag still matches topTag; otherwise it returns false.
            private boolean markPopupShown(String topTag, int position) {
                Activity currentActivity = AppGlobals.getCurrentActivity2();
                if (!(currentActivity instanceof QuoteTabController) || !getSelectedTag().equals(topTag)) {
                    return false;
                }
                shownPopupIds.put(position, true);
                return true;
            }
        });
    }

    @Override
    public TabLayout.Tab getSelectedTab() {
        if (tabLayout != null) {
            return tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        }
        return null;
    }

    @Override
    public View getTabViewByTag(String tag) {
        int position = getTabPosition(tag);
        // Assumes a tab exists at that position.
        return tabLayout.getTabAt(position).getCustomView();
    }

    @Override
    public void handle(String tag) {
        PreferenceStore.getDefault().putString2(MAIN_TAG_NAME, tag);
        // Only the community tag re-evaluates the prompts for the selected tab.
        if (TAB_COMMUNITY.equalsIgnoreCase(tag)) {
            updateTabPrompt(getSelectedTag());
        }
    }

    @Override
    public boolean isQuoteTab() {
        return TAB_QUOTES.equals(getSelectedTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpBondAccount(app.bus.FlagCount flag) {
        Bundle bundle = new Bundle();
        bundle.putString("transPageTag", TransIndexEnum.tagToKey(6));
        // A true flag selects index 0 and a false flag index 1. The jump goes through jumpTab, so
        // it is dropped when login is needed.
        bundle.putInt("selectIndex", flag.isFlag() ? 0 : 1);
        bundle.putInt("functionIndex", 1);
        jumpTab(this, TAB_TRANSACTION, bundle);
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(app.bus.event.FlagCount flag) {
        // Any login change re-queries the trade tab; only a true flag also loads the default biz
        // ids.
        refreshAccountTab();

        if (flag != null && flag.isFlag()) {
            ABPlanListApi.loadDefaultBizIds();
        }

    }
}
