/*
 * Builds a simplified quote detail page for one stock, driven by dataType and stockCode.
 * onBeforeBind writes hq_type into the shared arguments, runs initView to create the tab bundle,
 * bottom sheet, tab pager and pull-to-refresh, and then places the statistics, weave, trade and
 * (when permitted) broker blocks, all holding the same arguments. A banner and a one-time prompt
 * dialog are posted 500 ms later, and permission changes are routed to onPermissionResult.
 * Visibility callbacks (notifyVisible, onHiddenChanged, onInvisible2, onResume) restart or cancel
 * the timer, collapse the sheet and show the no-realtime dialog. Tab click logging in
 * trackTabClick checks positions that must match the tab order chosen in setupTabs.
 */
package com.draledor.stock.ui.market;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.api.market.ApiLocator;
import app.bus.event.EmptyStub;
import app.model.Flag;
import app.quotes.QuotesPermission;
import app.ui.click.SingleClickListener;

import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.WrapFragment;
import com.dordevo.quotes.ui.detail.broker.SimpleTradeBrokerFragment;
import com.dordevo.quotes.ui.detail.k.right.SimpleWeavesFragment;
import com.dordevo.quotes.util.TypeUtil;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.sliding.ViewPagerBottomSheetBehavior;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.QuotePrefs;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.detail.SimpleStatisticsFragment;
import com.draledor.stock.ui.market.detail.SimpleTradeFragment;
import com.draledor.stock.ui.market.detail.StockPageTracker;
import com.draledor.stock.ui.market.detail.tab.ETFF10TabFragment;
import com.draledor.stock.ui.market.detail.tab.SingleComponentFragment;
import com.draledor.stock.ui.market.fragment.consult.F10Fragment;
import com.draledor.stock.ui.market.fragment.consult.InfoFragment;
import com.draledor.stock.ui.market.fragment.consult.NewsFragment;
import com.draledor.stock.ui.market.fragment.consult.TenFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import handler.HandlerUtil;

import user.settings.UserSettings;

import router.ProviderHub;

import share.ScreenshotHost;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Most fields are filled during onBeforeBind and initView; the methods that use them without null
 * checks, such as setupTabs and expandBottomSheet, expect those to have run first.
 */
public class SimpleQuotationFragment extends WrapFragment {

    /**
     * Created only when hasSecurityPermission passes and stays null otherwise; the refresh check
     * in initView handles both cases.
     */
    private SimpleTradeBrokerFragment brokerFragment;
    private SimpleWeavesFragment weavesFragment;

    /**
     * Each stall change it reports is passed on to weavesFragment, so the two blocks show the same
     * stall.
     */
    private SimpleTradeFragment tradeFragment;

    protected PtrClassicFrameLayout refreshLayout;

    /**
     * Set only once the delayed addZsBanner runs while the page is live, so onResume checks it for
     * null.
     */
    private ZsBannerFragment zsBannerFragment;
    /**
     * Created by showPromptDialogDelayed and dismissed from the button of the no-realtime dialog
     * if it is still showing.
     */
    private DialogWidget promptDialog;

    /**
     * Taken from the simple_bottom_sheet view in initView; its state numbers follow the comments
     * next to each use.
     */
    private ViewPagerBottomSheetBehavior bottomSheetBehavior;
    /**
     * A single bundle handed to every tab; initView replaces it on each call, and setupTabs adds
     * keys to it.
     */
    private Bundle tabArguments;
    private LinearLayout bottomContainer;
    //无实时行情提示弹框
    private DialogWidget knowDialog;

    /**
     * trackTabClick indexes this by tab position, so its order must match the tabs array built
     * alongside it in setupTabs.
     */
    String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simplequotation;
    }

    @Override
    protected String getHqType() {
        // The same "1" is written as "hq_type" into arguments and tabArguments, so child fragments
        // and tabs see this page's quote type.
        return "1";
    }

    /**
     * Sends stockCode and dataType to the finance API; the callback turns the reply into a bundle
     * with IPO status, id and trade status and hands it to onBundleUpdate.
     */
    private void requestIpoTimeAxis() {
        ApiLocator.getFinanceApi()
                .queryIpoTimeAxis(stockCode, dataType)
                .subscribe(new IpoTimeAxisCallback(this));
    }

    /**
     * Each permission change reported by monitorPermissions is forwarded with its type and grant
     * flag.
     */
    private void observePermissions() {
        PermissionsKt.monitorPermissions(this, (type, granted) -> onPermissionResult(type, granted));
    }

    /**
     * Waits 500 ms, shows a prompt that cannot be dismissed by the user, and clears the prompt
     * flag so onBeforeBind stops scheduling it on later opens.
     */
    private void showPromptDialogDelayed() {
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptDialog = new DialogWidget(getActivity());
                promptDialog.setDismissable(false);
                promptDialog.showMessage(ResourceUtils
                        .getStringById(R.string.qt_simple_prompt));
                QuotePrefs.setLocalFlag(QuotePrefs.promptPrefKey, false);
            }
        }, 500L);
    }

    /**
     * Chooses matching title and class arrays by dataType, lets a US-option check replace them,
     * then fills a pager with placeholder tabs and wires the click and page-change listeners.
     */
    private void setupTabs() {
        // Leaves tabTitles and the pager untouched when the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        // The community class fills the discuss slot in every branch except the default, which
        // shows only the Ten tab.
        Class<?> communityFragment = ProviderHub.getCommunityFragmentClass();
        Class<?>[] tabs;

        // Each case must give tabTitles and tabs the same length in the same order, because the
        // loop below reads both by the same index.
        switch (dataType) {
            case 20002:
                // When isMarketCodeSupported matches, News is inserted at index 1, which shifts every later
                // tab by one.
                if (StockTypeUtil.isMarketCodeSupported(stockCode)) {
                    tabTitles = new String[]{
                            ResourceUtils.getStringById(R.string.consult_tab_ten),
                            ResourceUtils.getStringById(R.string.news),
                            ResourceUtils.getStringById(R.string.qt_text_discuss),
                            ResourceUtils.getStringById(R.string.consult_tab_f10),
                            ResourceUtils.getStringById(R.string.consult_tab_component_single)};
                    tabs = new Class<?>[]{
                            TenFragment.class,
                            NewsFragment.class,
                            communityFragment,
                            ETFF10TabFragment.class,
                            SingleComponentFragment.class};
                } else {
                    tabTitles = new String[]{
                            ResourceUtils.getStringById(R.string.consult_tab_ten),
                            ResourceUtils.getStringById(R.string.qt_text_discuss),
                            ResourceUtils.getStringById(R.string.consult_tab_f10),
                            ResourceUtils.getStringById(R.string.consult_tab_component_single)};
                    tabs = new Class<?>[]{
                            TenFragment.class,
                            communityFragment,
                            ETFF10TabFragment.class,
                            SingleComponentFragment.class};
                }

                // tabArguments is rebuilt in initView before this runs. Branches that never set
                // "without_header" therefore leave the key absent rather than holding a stale
                // value.
                tabArguments.putBoolean("without_header", false);
                break;
            // Example: dataType 20000 yields Ten, Info, Discuss and F10 at positions 0 to 3, which
            // is why trackTabClick looks at 1 for Info and 3 for F10 here.
            case 10000:
            case 20000:
            case 30000:
                tabTitles = new String[]{
                        ResourceUtils.getStringById(R.string.consult_tab_ten),
                        ResourceUtils.getStringById(R.string.consult_tab_info),
                        ResourceUtils.getStringById(R.string.qt_text_discuss),
                        ResourceUtils.getStringById(R.string.consult_tab_f10)
                };
                tabs = new Class<?>[]{
                        TenFragment.class,
                        InfoFragment.class,
                        communityFragment,
                        F10Fragment.class
                };
                break;
            case 10009:
                // With realtime enabled News sits at position 1; without it the Ten tab is left
                // out and News moves to position 0, which trackTabClick mirrors by checking the
                // same flag.
                if (QuotesPermission.instance.isRealtimeEnabled()) {
                    tabTitles = new String[]{
                            ResourceUtils.getStringById(R.string.consult_tab_ten),
                            ResourceUtils.getStringById(R.string.news),
                            ResourceUtils.getStringById(R.string.qt_text_discuss)
                    };
                    tabs = new Class<?>[]{
                            TenFragment.class,
                            NewsFragment.class,
                            communityFragment
                    };
                } else {
                    tabTitles = new String[]{
                            ResourceUtils.getStringById(R.string.news),
                            ResourceUtils.getStringById(R.string.qt_text_discuss)
                    };

                    tabs = new Class<?>[]{
                            NewsFragment.class,
                            communityFragment
                    };
                }
                tabArguments.putBoolean("without_header", false);
                break;
            // These two types show only Ten and Discuss and leave without_header unset.
            case 10005:
            case 30002:
                tabTitles = new String[]{
                        ResourceUtils.getStringById(R.string.consult_tab_ten),
                        ResourceUtils.getStringById(R.string.qt_text_discuss)
                };
                tabs = new Class<?>[]{
                        TenFragment.class,
                        communityFragment
                };
                break;
            // The warrant tab's class comes from the provider hub rather than a fixed class.
            case 10003:
            case 10004:
                tabTitles = new String[]{
                        ResourceUtils.getStringById(R.string.consult_tab_ten),
                        ResourceUtils.getStringById(R.string.news),
                        ResourceUtils.getStringById(R.string.qt_text_discuss),
                        ResourceUtils.getStringById(R.string.consult_tab_warrant)
                };
                tabs = new Class<?>[]{
                        TenFragment.class,
                        NewsFragment.class,
                        communityFragment,
                        ProviderHub.getWarrantProvider().getWarrantSfitFragment()
                };
                tabArguments.putBoolean("without_header", false);
                break;
            case 10016:
                tabTitles = new String[]{
                        ResourceUtils.getStringById(R.string.consult_tab_ten),
                        ResourceUtils.getStringById(R.string.news),
                        ResourceUtils.getStringById(R.string.qt_text_discuss)
                };
                tabs = new Class<?>[]{
                        TenFragment.class,
                        NewsFragment.class,
                        communityFragment
                };
                tabArguments.putBoolean("without_header", false);
                break;
            case 10002:
                tabTitles = new String[]{
                        ResourceUtils.getStringById(R.string.consult_tab_ten),
                        ResourceUtils.getStringById(R.string.news),
                        ResourceUtils.getStringById(R.string.qt_text_discuss),
                        ResourceUtils.getStringById(R.string.consult_tab_f10),
                        ResourceUtils.getStringById(R.string.consult_tab_component_single)
                };
                tabs = new Class<?>[]{
                        TenFragment.class,
                        NewsFragment.class,
                        communityFragment,
                        ETFF10TabFragment.class,
                        SingleComponentFragment.class
                };
                tabArguments.putBoolean("without_header", false);
                break;
            default:
                tabTitles = new String[]{ResourceUtils.getStringById(R.string.consult_tab_ten)};
                tabs = new Class<?>[]{TenFragment.class};
                break;
        }

        // Runs after the switch, so a dataType that counts as a US option replaces whatever the
        // switch chose with Ten, News and Discuss.
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            tabTitles = new String[]{
                    ResourceUtils.getStringById(R.string.consult_tab_ten),
                    ResourceUtils.getStringById(R.string.news),
                    ResourceUtils.getStringById(R.string.qt_text_discuss)
            };
            tabs = new Class<?>[]{
                    TenFragment.class,
                    NewsFragment.class,
                    communityFragment
            };
            tabArguments.putBoolean("without_header", false);
        }

        // Written for every dataType, so each tab sees this page's quote type whichever branch
        // ran.
        tabArguments.putString("hq_type", "1");

        // Every tab is a PlaceholderFragment wrapping the real class. They all get the same
        // tabArguments bundle, so every key written above reaches every tab.
        FragmentPagerItems pags = new FragmentPagerItems(activity);

        // Also records each tab's position under its class's simple name.
        for (int i = 0; i < tabTitles.length; i++) {
            pags.add(FragmentInfo.create(tabTitles[i], PlaceholderFragment.class, PlaceholderFragment.args(tabs[i], tabArguments)));
            tabIndexes.put(tabs[i].getSimpleName(), i);
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pags);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so once a tab page is created it stays alive
        // instead of being destroyed when the user moves away from it.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setViewPager(viewPager);
        //统计-个股详情页-一级切换点击
        tabLayout.setOnTabClickListener(this::trackTabClick);

        // Only onPageSelected does work: swiping or clicking to a page calls onTabSelected, while
        // clicks also expand the sheet and log through trackTabClick.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posted 500 ms after onBeforeBind; it returns early if the page is no longer live by then.
     * The banner receives dataType as stock_type and is added to bottomContainer under the tag zs,
     * and commitAllowingStateLoss lets this delayed commit go through even if state has already
     * been saved.
     */
    private void addZsBanner() {
        if (!isLive()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        zsBannerFragment = new ZsBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_type", dataType);
        zsBannerFragment.setArguments(bundle);
        bottomContainer.addView(wrap(ft, R.id.single_id_banner, zsBannerFragment, "zs"));
        ft.commitAllowingStateLoss();
    }

    /**
     * Every branch returns null as the Unit result; of these, only the HK level 1 and level 2
     * types lead to a visible step, showNoticeIfEligible.
     */
    private Unit onPermissionResult(PermissionType type, Boolean granted) {
        if (type == PermissionType.CurrentUsOption.INSTANCE) {
            String code = String.valueOf(dataType);
            MarketTypeChecker.INSTANCE.isUsOption(code);
            return null;
        }

        if (type == PermissionType.CurrentUsAll.INSTANCE
                || type == PermissionType.CurrentUsBasic.INSTANCE) {
            StockCodeUtils.isUsMarket(dataType);
            return null;
        }

        if (type == PermissionType.CurrentHkLv1.INSTANCE || type == PermissionType.CurrentHkLv2.INSTANCE) {
            showNoticeIfEligible();
            return null;
        }
        return null;
    }

    /**
     * Order matters: hq_type goes into arguments before any child gets them, and initView must run
     * before requestIpoTimeAxis and the blocks below.
     */
    @Override
    protected void onBeforeBind() {
        // Every child block below receives this same arguments bundle, so each one sees hq_type 1.
        arguments.putString("hq_type", "1");

        //初始化基本布局
        initView();

        // initView comes first because it creates tabArguments and bottomContainer, which setupTabs
        // and addZsBanner rely on.
        requestIpoTimeAxis();

        //基本信息块
        SimpleStatisticsFragment bsf = new SimpleStatisticsFragment();
        bsf.setArguments(arguments);
        replaceChildFragment(R.id.basic, bsf, null, false);
        // Events from the statistics block are forwarded: onToActivity goes to onStockUpdate and
        // onToActivityDirect to onStockInfo.
        bsf.setActivityListener(new ToActivityListener() {
            @Override
            public void onToActivity(ToActivityBean bean) {
                onStockUpdate(bean);
            }

            @Override
            public void onToActivityDirect(ToActivityBean bean) {
                onStockInfo(bean);
            }
        });

        //分时成交块
        weavesFragment = new SimpleWeavesFragment();
        weavesFragment.setArguments(arguments);
        replaceChildFragment(R.id.weave, weavesFragment, null, false);

        //买卖档位块
        tradeFragment = new SimpleTradeFragment();
        tradeFragment.setArguments(arguments);
        replaceChildFragment(R.id.tenstalls_buysell, tradeFragment, null, false);
        // Keeps the weave block on the stall chosen in the trade block by passing the stall string
        // straight to applyStallLevel.
        tradeFragment.setPositionChangeListener(new SimpleTradeFragment.PositionChangeListener() {
            @Override
            public void onStallChanged(String stall) {
                weavesFragment.applyStallLevel(stall);
            }
        });

        // When the type and code lack this permission, brokerFragment stays null and nothing is
        // placed in the trading_brokers container.
        if (TypeUtil.INSTANCE.hasSecurityPermission(dataType, stockCode)) {
            //券商分段
            brokerFragment = new SimpleTradeBrokerFragment();
            brokerFragment.setArguments(arguments);
            replaceChildFragment(R.id.trading_brokers, brokerFragment, null, false);
        }

        //延迟0.5秒加载
        HandlerUtil.postDelayed(this::addZsBanner, 500L);

        // The flag defaults to true, so the prompt is scheduled on the first open and
        // showPromptDialogDelayed clears it once shown.
        if (QuotePrefs.getLocalFlag(QuotePrefs.promptPrefKey, true)) {
            showPromptDialogDelayed();
        }


        // Registered last, after the blocks and the delayed tasks have been set up.
        observePermissions();
    }

    /**
     * Builds the tab bundle, bottom sheet and tabs, sets the title label and watch state, then
     * configures pull-to-refresh.
     */
    private void initView() {

        // Starts a new bundle holding only stock_base_info; setupTabs later adds without_header
        // where a branch sets it, plus hq_type.
        tabArguments = new Bundle();
        tabArguments.putParcelable("stock_base_info", stockInfo);

        bottomContainer = (LinearLayout) rootView.findViewById(R.id.bottom);
        View bottomSheet = rootView.findViewById(R.id.simple_bottom_sheet);
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        // 5: 隐藏
        bottomSheetBehavior.setState(5);
        // Posts a Flag on the event bus: false when the sheet is collapsed or hidden, true when it
        // is expanded, and nothing for any other state.
        bottomSheetBehavior.addBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // 4: 收起, 5: 隐藏, 3: 展开
                if (newState == 4
                        || newState == 5) {
                    EventBus.getDefault().post(new Flag(false));
                } else if (newState == 3) {
                    EventBus.getDefault().post(new Flag(true));
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Must run after tabArguments is created, since setupTabs writes into it.
        setupTabs();

        // The label is set from dataType alone, with null as the second argument.
        titleView.setLabel(dataType, null);
        updateWatchState();

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // While the weave chart is being touched, refresh is refused. Otherwise, with a
                // broker block, the library's default check runs against its buy broker list, so a
                // pull starts a refresh only when that list cannot scroll up; without a broker
                // block, refresh is always allowed.
                if (weavesFragment != null && weavesFragment.isTouching()) {
                    return !weavesFragment.isTouching();
                } else {
                    return brokerFragment != null ? super.checkCanDoRefresh(frame, brokerFragment.getBuy_broker_list(), header) : true;
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Asks every current child fragment that implements PtrRefresh to reload, then
                // posts the feed refresh.
                List<Fragment> childFragmentList = SimpleQuotationFragment.this.getChildFragmentManager().getFragments();
                for (int i = 0; i < childFragmentList.size(); i++) {
                    Fragment fragment = childFragmentList.get(i);
                    if (fragment instanceof PtrRefresh) {
                        ((PtrRefresh) fragment).onPtrRefresh();
                    }
                }
                postFeedRefresh();

                //通知所有分段恢复刷新
                refreshLayout.refreshComplete();
                // The header is closed right after the reloads are requested rather than when they
                // finish, and the refresh is then logged with stockCode and dataType as a string.
                StockPageTracker.trackRefresh(stockCode, TextFormatUtils.toStringOrEmpty(dataType));
            }
        });
    }

    /**
     * 一级行情页tab点击统计
     *
     * @param position
     */
    private void trackTabClick(int position) {
        // Every tab click expands the bottom sheet before logging, and reading tabTitles[position]
        // relies on setupTabs having built the tabs.
        expandBottomSheet();
        String tabName = tabTitles[position];
        EventTracker2.logEventArgs("HQ_Details_Lv1Tab",
                "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e00\u7ea7tab\u70b9\u51fb",
                new String[]{"datatype", dataType + ""},
                new String[]{"para", tabName});
        //个股资讯tab点击
        switch (dataType) {
            // For these types the order from setupTabs puts Info at position 1 and F10 at position
            // 3, each with its own event.
            case 10000:
            case 20000:
            case 30000:
                if (position == 1) {
                    EventTracker2.logEventArgs(
                            "HS_SD_NewsTabClicks",
                            "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1\u8d44\u8bafTab\u70b9\u51fb\u6570",
                            new String[]{"name", stockName},
                            new String[]{"code", stockCode}
                    );
                } else if (position == 3) {
                    EventTracker2.logEventArgs(
                            "HS_SD_F10TabClicks",
                            "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1F10Tab\u70b9\u51fb\u6570",
                            new String[]{"name", stockName},
                            new String[]{"code", stockCode}
                    );
                }
                break;
            // For 10002, News is at position 1 in setupTabs.
            case 10002:
                if (position == 1) {
                    EventTracker2.logEventArgs(
                            "HS_SD_NewsTabClicks",
                            "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1\u8d44\u8bafTab\u70b9\u51fb\u6570",
                            new String[]{"name", stockName},
                            new String[]{"code", stockCode}
                    );
                }
                break;
            case 10009:
                // Same flag as in setupTabs: News is at 1 with realtime on and at 0 with it off.
                if (QuotesPermission.instance.isRealtimeEnabled()) {
                    if (position == 1) {
                        EventTracker2.logEventArgs(
                                "HS_SD_NewsTabClicks",
                                "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1\u8d44\u8bafTab\u70b9\u51fb\u6570",
                                new String[]{"name", stockName},
                                new String[]{"code", stockCode}
                        );
                    }
                } else {
                    if (position == 0) {
                        EventTracker2.logEventArgs(
                                "HS_SD_NewsTabClicks",
                                "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1\u8d44\u8bafTab\u70b9\u51fb\u6570",
                                new String[]{"name", stockName},
                                new String[]{"code", stockCode}
                        );
                    }
                }
                break;
            case 20002:
                // Only the exact code "QQQ" is logged, even though other codes matching isMarketCodeSupported
                // also get News at position 1.
                if (stockCode.equals("QQQ") && position == 1) {
                    EventTracker2.logEventArgs(
                            "HS_SD_NewsTabClicks",
                            "\u4e2a\u80a1\u8be6\u60c5\u9875-\u4e2a\u80a1\u8d44\u8bafTab\u70b9\u51fb\u6570",
                            new String[]{"name", stockName},
                            new String[]{"code", stockCode}
                    );
                }
                break;
            // Other types log only the general tab event above.
            default:
                break;
        }
    }

    /**
     * Called when the page becomes visible or is shown again. The 50 ms delay gives the tab's
     * child fragment time to load before the stock entity is fetched, and the timer is restarted
     * only if it has stopped.
     */
    private void onTabShown() {

        // 延迟确保tab对应子fragment已被加载
        HandlerUtil.postDelayed(this::loadStockEntity, 50L);

        if (timer != null && timer.isStopped()) {
            refreshTimer.start();
        }
    }

    /**
     * 无实时行情时的提示弹框
     */
    private void showKnowDialog() {
        // Returns early if the dialog is already showing, so repeated resumes or permission
        // changes don't stack dialogs.
        if (knowDialog != null && knowDialog.isShowing()) {
            return;
        }
        // Posts an EmptyStub on the event bus before building the dialog.
        EventBus.getDefault().post(new EmptyStub());
        knowDialog = new DialogWidget(getActivity());
        knowDialog.setDismissable(false);
        knowDialog.showMessageWithButton(ResourceUtils.getStringById(R.string.simple_bmp),
                ResourceUtils.getStringById(R.string.dialog_tittle_know),
                new SingleClickListener() {

                    // The button switches the host activity to fragment 1 and closes the prompt
                    // dialog if it is still open; the cast requires the activity to implement
                    // ScreenshotHost.
                    @Override
                    public void onMultiClick(View v) {
                        ((ScreenshotHost) getActivity()).showFragment("1");
                        if (promptDialog != null
                                && promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Leaving view cancels the refresh timer; onTabShown starts it again.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();

        cancelTimer();
    }

    /**
     * Each visibility notification also runs onTabShown, after the parent class has handled it.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        onTabShown();
    }

    /**
     * Shows the no-realtime dialog only when the page is visible and realtime quotes are off.
     */
    public void showNoticeIfEligible() {
        if (isVisibleToUser() && QuotesConfig.instance.isNoRealtime()) {
            showKnowDialog();
        }
    }

    /**
     * Public, but it needs initView to have created bottomSheetBehavior; it changes state only
     * when the sheet is not already expanded.
     */
    public void expandBottomSheet() {
        // 3: 展开
        if (bottomSheetBehavior.getState() != 3) {
            bottomSheetBehavior.setState(3);
        }
    }

    /**
     * Sets the collapsed state only if the sheet is not collapsed already.
     */
    private void collapseBottomSheet() {
        // 4: 收起
        if (bottomSheetBehavior.getState() != 4) {
            bottomSheetBehavior.setState(4);
        }
    }

    /**
     * Hiding collapses the sheet and cancels the timer after 500 ms; showing calls onTabShown
     * immediately.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapseBottomSheet();

                    cancelTimer();
                }
            }, 500L);
        } else {
            onTabShown();
        }
    }

    /**
     * Refreshes the banner's market code if it exists and rebuilds the bottom menu. With realtime
     * off it shows the know dialog when visible; otherwise it reads hq_type from user settings,
     * defaulting to 0, and switches the host activity to fragment 1 when the value is 0.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (zsBannerFragment != null) {
            zsBannerFragment.refreshMarketCode();
        }

        refreshBottomMenu();

        if (QuotesConfig.instance.isNoRealtime()) {
            if (isVisibleToUser()) {
                showKnowDialog();
            }
        } else {

            // The stored value is cast to String.
            String hqType = (String) UserSettings.getInstance().getValue("hq_type", "0");

            if (hqType.equals("0")) {
                ((ScreenshotHost) getActivity()).showFragment("1");
            }
        }

    }
}
