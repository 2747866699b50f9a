/*
 * Builds the single-stock detail screen. It holds a header SingleDetailFragment, a center
 * DetailCenterFragment, a bottom ZsBannerFragment, an ad or notice strip, a pre/after-hours bar,
 * and a ViewPager of tabs whose set depends on dataType. setupContent drives start-up: it fills
 * fragmentArgs, binds views, builds the header and tabs at once, then posts the center fragment,
 * pre-hours load and banner 500 ms later. Login and quote-permission state decide which update
 * banner, if any, sits in switchPlaceContainer; resume, event-bus events, permission callbacks and
 * account changes re-run that choice and rebuild the tabs. Helper classes in the package reach
 * private state through the static accessors.
 */
package com.draledor.stock.ui.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.OptionQuoteHelper;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.quote.permission.QuotePermission;
import com.dordevo.quotes.R;
import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.dordevo.quotes.ui.detail.center.DetailCenterFragment;
import com.dordevo.quotes.ui.detail.deep.DeepExchangeManager;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.quotes.ui.market.UsUpdateView;
import com.dordevo.quotes.util.TypeUtil;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.router.provider.IPLAProvider;
import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.KeyPointHelper;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.k.fragment.view.CustomView;
import com.draledor.stock.ui.market.detail.HqView.PreHqView;
import com.draledor.stock.ui.market.detail.tab.ETFF10TabFragment;
import com.draledor.stock.ui.market.detail.tab.SingleComponentFragment;
import com.draledor.stock.ui.market.fragment.consult.ContractSpecsFragment;
import com.draledor.stock.ui.market.fragment.consult.F10Fragment;
import com.draledor.stock.ui.market.fragment.consult.InfoFragment;
import com.draledor.stock.ui.market.fragment.consult.NewsFragment;
import com.draledor.stock.ui.market.fragment.consult.TenFragment;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.market.widget.UpdateView;
import com.draledor.stock.ui.utils.QtBondIndexUtil;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import in.srain.cube.views.ptr.PtrRefresh;

import kotlin.Unit;

import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import handler.HandlerUtil;
import callback.ResultCallback;
import callback.DataCallBack;
import app.bus.event.EmptyMarker;
import app.bus.event.EmptyStub;
import app.network2.NetworkChangeListener;
import app.network2.NetworkType;
import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;
import router.ProviderHub;
import app.user.session.TradeFlags;
import app.api2.WhiteListManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleStockFragment extends HqBaseFragment implements NetworkChangeListener {
    /**
     * Snapshots of AppConfig.defaultMarket and defaultCode, retaken in setupContent and every
     * setupTabs; onResume and onSimpleStatusChanged compare them with the live values to decide
     * whether to rebuild.
     */
    protected String cachedConfigA = "BMP";
    protected String cachedConfigB = "0";
    /**
     * Null until PreHqResultCallback inflates preHqViewStub and stores the result through
     * setPreHqView.
     */
    private PreHqView preHqView = null;
    /**
     * Read from the arguments in parseArgs (-1 when absent) and forwarded in fragmentArgs; the
     * value 3 makes setupContent preselect the F10 tab.
     */
    public int secondTabIndex = -1;
    /**
     * 承载顶部数据的fragment
     */
    private SingleDetailFragment singleDetailFragment;
    /**
     * 点此刷新容器
     */
    private ViewGroup networkNoticeContainer;
    /**
     * 开户更新部分的容器
     */
    private ViewGroup switchPlaceContainer;
    /**
     * 传给detail的bundle
     */
    private Bundle fragmentArgs;
    /**
     * HiddenUtil.isGray result for this stock; onEventBus rebuilds header and tabs when it flips,
     * and loadAdvertise sends it to the ad request as 1 or 0.
     */
    private boolean detailHidden;
    private View bottomView;
    private LinearLayout bottomContainer;
    private ZsBannerFragment zsBannerFragment;
    /**
     * Kept as one instance so onViewCreated and RemoveLayoutListenerTask add and remove the same
     * listener object; a new this::restoreTab would not match the registered one.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::restoreTab;
    private ViewStub preHqViewStub;
    private FrameLayout singleDetailContainer;
    private FrameLayout advertiseContainer;

    /**
     * Title resources of the current tabs, parallel to the classes array in setupTabs;
     * onTabClicked indexes it by tab position.
     */
    int[] tabTitleResIds;

    /**
     * Kept so each setupTabs call can detach the previous listener before adding a new one,
     * avoiding duplicate onTabSelected calls.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Set in initView from the provider's getPlaType and used only as the title of the optional
     * fourth US-option tab.
     */
    private int providerTabId = 0;   //PLA提供的tab标题

    /**
     * 显示美股更新部分view
     *
     * @param type 更新类型
     */
    private void showUsUpdateView(String type) {
        // No activity means no view can be built, so nothing is scheduled.
        if (activity == null) return;
        UsUpdateView view = new UsUpdateView(activity);
        view.setType(type);
        // The open action dispatches on the same type string through handleUsUpdateAction.
        view.setOnOpenListener(() -> handleUsUpdateAction(type));
        // Insertion waits 200 ms; each delayed run clears the container first, so when several
        // calls land close together the last one's view is the one left showing.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearUpdateViews();
                switchPlaceContainer.addView(view);
                // After layout, the measured height is written back as a fixed height so the view
                // keeps its first laid-out size; the cast requires switchPlaceContainer to give
                // LinearLayout params.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.height = view.getHeight();
                        view.setLayoutParams(params);
                    }
                });
            }
        }, 200L);
    }

    /**
     * Tracks a tap on the detail-page ad with the stock code, dataType as text, the ad id and
     * title; reached from AdvertiseResultCallback through dispatchBannerClick.
     */
    private void reportBannerClick(ADImgesBean.DataBean bean) {
        DetailEventStatistics.INSTANCE.trackStockBannerRunningLightClick(
                stockCode,
                String.valueOf(dataType),
                "APP个股详情页跑马灯",
                "",
                bean.getId(),
                bean.getTitle()
        );
    }

    /**
     * Same payload as reportBannerClick but logged as a view event, sent once each time
     * AdvertiseResultCallback adds the ad.
     */
    private void reportBannerExpose(ADImgesBean.DataBean bean) {
        DetailEventStatistics.INSTANCE.trackStockBannerRunningLightView(
                stockCode,
                String.valueOf(dataType),
                "APP个股详情页跑马灯",
                "",
                bean.getId(),
                bean.getTitle()
        );
    }

    /**
     * Static accessors let the package's helper classes read and change private state; each one
     * only forwards to the field or method of the given fragment.
     */
    static ViewGroup getNetworkNoticeContainer(SingleStockFragment fragment) {
        return fragment.networkNoticeContainer;
    }

    static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(SingleStockFragment fragment) {
        return fragment.layoutListener;
    }

    static PreHqView getPreHqView(SingleStockFragment fragment) {
        return fragment.preHqView;
    }

    static ViewStub getPreHqViewStub(SingleStockFragment fragment) {
        return fragment.preHqViewStub;
    }

    static void setPreHqView(SingleStockFragment fragment, PreHqView preHqView) {
        fragment.preHqView = preHqView;
    }

    static void showPreGuide(SingleStockFragment fragment) {
        fragment.showPreGuideView();
    }

    static void dispatchBannerClick(SingleStockFragment fragment, ADImgesBean.DataBean bean) {
        fragment.reportBannerClick(bean);
    }

    static void dispatchBannerExpose(SingleStockFragment fragment, ADImgesBean.DataBean bean) {
        fragment.reportBannerExpose(bean);
    }

    /**
     * 判断页面里是否已经有该type的更新页面.
     *
     * @param type 更新类型
     * @return true 有更新页面 false 没有更新页面
     */
    private boolean hasUpdateView(String type) {
        int childCount = switchPlaceContainer.getChildCount();
        if (childCount == 0) return false;
        // Every child is checked, and only UpdateView instances are compared by getCurrentType;
        // other views never count as a match.
        for (int i = 0; i < childCount; i++) {
            View childAt = switchPlaceContainer.getChildAt(i);
            if (childAt instanceof UpdateView && TextUtils.equals(((UpdateView) childAt).getCurrentType(), type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据行情权限,进行界面更改
     */
    private void refreshByPermission() {
        // Non-US markets and futures return here, so any banner already in switchPlaceContainer is
        // left as it is.
        if (!StockCodeUtils.isUsMarket(dataType) || FutureDataTypeUtil.isFutureDataType(dataType)) {
            return;
        }
        // US stocks and ETFs on the BIZ_TYPE_33 whitelist use UsUpdateView; every other US type
        // takes the generic UpdateView branch further down.
        if (StockTypeUtil.isUsStockOrEtf(dataType) && WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_33)) {
            if (LoginStateUtil.isTokenEmpty()) {
                // 未登录,直接显示更新视图
                showUsUpdateView("1");
                return;
            }
            // The permission query runs only for users with an opened US stock account, and its
            // callback picks the banner, so the view appears only after the response arrives.
            boolean usSTAccount = HSAccountManager.INSTANCE.isOpenAccount(StatusType.STOCK, Region.US);
            if (usSTAccount) {
                QuotePermission.queryQuotePermission(new ResultCallback<HqPermissionBean>() {
                    @Override
                    public void onResult(HqPermissionBean hqPermissionBean) {
                        // The real permissions are handed to DeepExchangeManager before the banner
                        // is chosen, in every branch of the callback.
                        DeepExchangeManager.updatePermissions(hqPermissionBean.getReal());
                        if (TradeFlags.hasLevel2Permission) {
                            if (!TradeFlags.isUserLoggedIn()) {
                                showUsUpdateView("2");
                            } else if (QuotesConfig.instance.isHkSubscribed()) {
                                // Key point 6 is checked locally first; only when it is missing is
                                // the remote request made, and its answer decides between clearing
                                // and showing type "2". handleUsUpdateAction reports this key
                                // point when the user accepts type "2".
                                if (KeyPointHelper.isCreated(6)) {
                                    clearUpdateViews();
                                } else {
                                    KeyPointHelper.requestCreated(6, new ResultCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean aBoolean) {
                                            if (KeyPointHelper.isCreated(6)) {
                                                clearUpdateViews();
                                            } else {
                                                showUsUpdateView("2");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // This branch alone uses the generic UpdateView with type "4", so
                                // its open action goes through handleSwitchAction instead of
                                // handleUsUpdateAction.
                                showUpdateView("4");
                            }
                        } else {
                            //无Level2权限
                            showUsUpdateView("3");
                        }
                    }
                });
            } else {
                // 美股未开户
                showUsUpdateView("1");
            }
        } else {
            // 其他类型
            if (LoginStateUtil.isTokenEmpty()) {
                // 未登录
                clearUpdateViews();
                // Without a token, US options get type "6" and other types "3"; both open through
                // handleSwitchAction.
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
                    // 美股期权
                    showUpdateView("6");
                } else {
                    showUpdateView("3");
                }
            } else {
                // With a token, US options show type "7" only when the current option permission
                // is missing; other types show "4" only while QuotesConfig.isHkDelayed() is true,
                // and otherwise the banner is cleared.
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
                    // 美股期权
                    if (!PermissionChecker.INSTANCE.hasCurrentUsOptionPermission()) {
                        // 没有行情权限
                        showUpdateView("7");
                    } else {
                        clearUpdateViews();
                    }
                } else {
                    // 其他类型
                    if (QuotesConfig.instance.isHkDelayed()) {
                        showUpdateView("4");
                    } else {
                        clearUpdateViews();
                    }
                }
            }
        }
    }

    /**
     * 存放中间部分的Fragment
     */
    DetailCenterFragment centerFragment;

    private void initCenterFragment() {
        // Posted 500 ms after setupContent. Bundles the center fragment reports are passed to
        // onBundleUpdate.
        centerFragment = DetailCenterFragment.Companion.newInstance(stockCode, dataType, stockName);
        centerFragment.setDataCallBack(new DataCallBack() {
            @Override
            public void onData(Bundle data) {
                onBundleUpdate(data);
            }
        });
        // The tag "center_advertise" is how onAfterRefresh finds this fragment again to refresh
        // it.
        replaceChildFragment(R.id.advertise_container, centerFragment, "center_advertise", false);
    }

    private void loadAdvertise() {
        // Runs from a delayed post, so the fragment may have gone; a closed ad (advertiseEnabled
        // false) also blocks every later load.
        if (!isLive()) return;
        if (!AppSession.advertiseEnabled) return;
        // Index types without real-time quotes show a local refresh notice instead of a fetched
        // ad, but only while the detail is not hidden.
        if (QuotesConfig.instance.isNoRealtime() && TypeUtil.isIndexType(dataType) && !detailHidden) {
            AdvertiseView view = new AdvertiseView(getActivity());
            view.setCustomizedText(getResources().getString(R.string.bmp_refresh));
            view.setOnCloseListener(this::closeAdvertise);
            view.setOnAdvertiseListener(this::openAdvertiseDialog);
            if (networkNoticeContainer.getChildCount() > 0) {
                networkNoticeContainer.removeAllViews();
            }
            networkNoticeContainer.addView(view);
        } else {
            // The container is emptied before the request, and AdvertiseResultCallback fills it
            // only for a usable first item, so it may stay empty.
            if (networkNoticeContainer.getChildCount() > 0) networkNoticeContainer.removeAllViews();
            ApiLocator.getBondApi()
                    .getStockAdImages(stockCode, dataType, detailHidden ? 1 : 0, 207)
                    .subscribe(new AdvertiseResultCallback(this));
        }
    }

    /**
     * 监听权限变化,根据权限进行页面刷新
     */
    private void monitorPermissions() {
        // Registered once from setupContent; every change is delivered to onPermissionChanged.
        PermissionsKt.monitorPermissions(this, this::onPermissionChanged);
    }

    /**
     * 加载盘前盘后
     */
    private void loadPreHq() {
        // Runs 500 ms after setupContent and on every onTimingTick, so the bar is refetched
        // periodically; only US non-option stocks are requested.
        if (!StockCodeUtils.isUsMarket(dataType)) return;
        // 期权不获取盘前盘后
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) return;
        ApiLocator.getFuturesApi().getPSimple(stockCode, dataType).subscribe(new PreHqResultCallback(this));
    }

    /**
     * Rebuilds the whole tab pager from scratch. It can run many times (setup, resume, event bus,
     * permission and account changes), so it re-snapshots the config values, replaces the adapter
     * and swaps the page listener. Titles and fragment classes are picked as two parallel arrays
     * by dataType, and each page is a PlaceholderFragment wrapping the real class with the shared
     * fragmentArgs.
     */
    private void setupTabs() {
        if (!isAdded()) return;
        // Each call schedules another ad load 500 ms later.
        HandlerUtil.postDelayed(this::loadAdvertise, 500L);
        cachedConfigA = AppConfig.defaultMarket;
        cachedConfigB = AppConfig.defaultCode;
        initPortraitFragment();

        // Bond index types hide tabs and pager and stop here, after the ad load was scheduled and
        // the portrait fragment initialised.
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }

        Class communityFragmentClass = ProviderHub.getCommunityFragmentClass();

        Class plaFragmentClass = ProviderHub.getPlaProvider().claPLAFragment();

        Class[] classes;
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss, R.string.consult_tab_contract_specs};
            classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass, ContractSpecsFragment.class};
            // The same fragmentArgs Bundle is reused on every rebuild, so flags written here stay
            // set in later builds.
            fragmentArgs.putBoolean("without_header", false);
            fragmentArgs.putBoolean("ptr_enable", false);
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            // A fourth PLA tab is added only when the option-PLA whitelist allows it and the
            // provider supplies a fragment class; its title comes from providerTabId.
            if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_OPTION_PLA)) {
                if (plaFragmentClass != null) {
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss, providerTabId};
                    classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass, plaFragmentClass};
                } else {
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss};
                    classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass};
                }
            } else {
                tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss};
                classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass};
            }
            fragmentArgs.putBoolean("without_header", false);
        } else {
            // Remaining types are matched on exact dataType values; any value not listed gets a
            // single TenFragment tab.
            switch (dataType) {
                case 10000:
                case 20000:
                case 20009:
                case 30000:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.consult_tab_info,
                            R.string.qt_text_discuss, R.string.consult_tab_f10};
                    classes = new Class[]{TenFragment.class, InfoFragment.class, communityFragmentClass, F10Fragment.class};
                    break;
                case 10009:
                    // Without real-time quotes the TenFragment tab is dropped, so news moves to
                    // index 0 and every later tab shifts down by one.
                    if (QuotesPermission.instance.isRealtimeEnabled()) {
                        tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss};
                        classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass};
                    } else {
                        tabTitleResIds = new int[]{R.string.news, R.string.qt_text_discuss};
                        classes = new Class[]{NewsFragment.class, communityFragmentClass};
                    }
                    fragmentArgs.putBoolean("without_header", false);
                    break;
                case 10016:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss};
                    classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass};
                    fragmentArgs.putBoolean("without_header", false);
                    break;
                case 20002:
                    // The news tab is included only when the stock code is supported, giving five
                    // tabs instead of four.
                    if (StockTypeUtil.isMarketCodeSupported(stockCode)) {
                        tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news, R.string.qt_text_discuss,
                                R.string.consult_tab_f10, R.string.consult_tab_component_single};
                        classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass,
                                ETFF10TabFragment.class, SingleComponentFragment.class};
                    } else {
                        tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.qt_text_discuss,
                                R.string.consult_tab_f10, R.string.consult_tab_component_single};
                        classes = new Class[]{TenFragment.class, communityFragmentClass,
                                ETFF10TabFragment.class, SingleComponentFragment.class};
                    }
                    fragmentArgs.putBoolean("without_header", false);
                    break;
                case 30002:
                case 10005:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.qt_text_discuss};
                    classes = new Class[]{TenFragment.class, communityFragmentClass};
                    break;
                case 10002:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news,
                            R.string.qt_text_discuss, R.string.consult_tab_f10, R.string.consult_tab_component_single};
                    classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass,
                            ETFF10TabFragment.class, SingleComponentFragment.class};
                    fragmentArgs.putBoolean("without_header", false);
                    break;
                case 10003:
                case 10004:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten, R.string.news,
                            R.string.qt_text_discuss, R.string.consult_tab_warrant};
                    // The warrant tab's class is asked from the warrant provider on each rebuild.
                    classes = new Class[]{TenFragment.class, NewsFragment.class, communityFragmentClass,
                            ProviderHub.getWarrantProvider().getWarrantSfitFragment()};
                    fragmentArgs.putBoolean("without_header", false);
                    break;
                default:
                    tabTitleResIds = new int[]{R.string.consult_tab_ten};
                    classes = new Class[]{TenFragment.class};
                    break;
            }
        }

        // Pages are built in array order, so position i shows tabTitleResIds[i] over classes[i].
        FragmentPagerItems items = new FragmentPagerItems(activity);
        int len = tabTitleResIds.length;
        for (int i = 0; i < len; i++) {
            items.add(FragmentInfo.of(
                    ResourceUtils.getStringById(tabTitleResIds[i]),
                    PlaceholderFragment.class,
                    PlaceholderFragment.args(classes[i], fragmentArgs)));
            // Maps each class's simple name to its position for restoreTab and onTabClicked;
            // entries from earlier builds are overwritten here, not cleared.
            tabIndexes.put(classes[i].getSimpleName(), i);
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items) {
            @Override
            public int getItemPosition(@NonNull Object object) {
                if (object instanceof TenFragment) {
                    // 让 PagerAdapter 完全销毁 TenFragment 并重新构建
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }
        };
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so once created every page stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(len);
        tabLayout.setViewPager(viewPager);
        // The lambda keeps the plaFragmentClass read in this build.
        tabLayout.setOnTabClickListener(idx -> onTabClicked(plaFragmentClass, idx));
        // Removing the old listener first keeps exactly one page listener attached after repeated
        // rebuilds.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping, the outer scrollable layout is pointed at the page under
                // position; the cast requires each page to implement ScrollableViewProvider.
                scrollableLayout.getHelper().setScrollableProvider((ScrollableHelper.ScrollableViewProvider) adapter.getPage(position));
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // No scroll event has fired yet on a fresh adapter, so page 0 is set as the provider
        // directly.
        scrollableLayout.getHelper().setScrollableProvider((ScrollableHelper.ScrollableViewProvider) adapter.getPage(0));
    }

    /**
     * Must run before setupTabs and the delayed posts, which all use these containers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        bottomView = rootView.findViewById(R.id.single_stock_bottom);
        networkNoticeContainer = rootView.findViewById(R.id.network_notice_container);
        switchPlaceContainer = rootView.findViewById(R.id.switchPlace);
        bottomContainer = rootView.findViewById(R.id.bottom);
        preHqViewStub = rootView.findViewById(R.id.view_stub_pre);
        singleDetailContainer = rootView.findViewById(R.id.singledetail);
        advertiseContainer = rootView.findViewById(R.id.advertise_container);

        // Touches on the bottom view are consumed, so they never reach views behind it.
        bottomView.setOnTouchListener((v, event) -> true);

        titleView.setMin(14);
        titleView.setLabel(dataType, null);
        // providerTabId stays 0 when there is no PLA provider.
        IPLAProvider plaProvider = ProviderHub.getPlaProvider();
        if (plaProvider != null) {
            providerTabId = plaProvider.getPlaType();
        }

        initTransaction();
    }

    private void addZsBanner() {
        // Posted 500 ms after setupContent, so the fragment may no longer be live.
        if (!isLive()) return;
        // Bond index types get no banner; the bottom container is hidden and the pull-to-refresh
        // padding is removed instead.
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
            bottomContainer.setVisibility(View.GONE);
            ptrFrameLayout.setPadding(0, 0, 0, 0);
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        zsBannerFragment = new ZsBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_type", dataType);
        zsBannerFragment.setArguments(bundle);
        // The view wrap returns is added to bottomContainer and the fragment is committed in the
        // same transaction.
        bottomContainer.addView(wrap(transaction, R.id.single_id_banner, zsBannerFragment, "zs"));
        // Allowing state loss lets this delayed commit go through even if the state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * AppSession.advertiseEnabled is a shared static flag, so closing suppresses ads on later
     * loadAdvertise calls as well.
     */
    private void closeAdvertise() {
        AppSession.advertiseEnabled = false;
        networkNoticeContainer.removeAllViews();
    }

    /**
     * Explains the refresh notice shown by loadAdvertise for index types without real-time quotes.
     */
    private void openAdvertiseDialog() {
        new DialogWidget(activity).showMessageWithButton(ResourceUtils.getStringById(R.string.bmp_refresh),
                ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
    }

    /**
     * 根据消息类型,分别处理
     *
     * @param type    消息类型
     * @param success true 成功 false 失败
     */
    private Unit onPermissionChanged(PermissionType type, Boolean success) {
        // US basic or full permission changes refresh only US stocks; HK level 1 or 2 changes
        // refresh only HK stocks; any other type is ignored.
        if (type == PermissionType.CurrentUsAll.INSTANCE || type == PermissionType.CurrentUsBasic.INSTANCE) {
            // 如果是美股个股，才进行权限变更的处理
            if (StockCodeUtils.isUsMarket(dataType)) {
                refreshAfterPermissionChange();
            }
        } else if (type == PermissionType.CurrentHkLv1.INSTANCE || type == PermissionType.CurrentHkLv2.INSTANCE) {
            // 如果是港股个股，才进行权限变更的处理
            if (StockCodeUtils.isHkMarket(dataType)) {
                refreshAfterAccountChange();
            }
        }
        // The Kotlin callback type returns Unit, and null is given as that value.
        return null;
    }

    /**
     * Titles for both trackers come from ResourceUtils.getChineseResources rather than the current
     * resources.
     */
    private void onTabClicked(Class plaFragmentClass, int idx) {
        DetailEventStatistics.INSTANCE.trackNavigationBarClick(
                stockInfo,
                ResourceUtils.getChineseResources(BaseApp.getContext()).getString(tabTitleResIds[idx]),
                1
        );
        StockDetailTracker.reportStockModuleClick(stockInfo, "中部tab位", ResourceUtils.getChineseResources(BaseApp.getContext()).getString(tabTitleResIds[idx]));

        // The extra option event fires only when the clicked position equals the one recorded for
        // the PLA fragment class name.
        Integer pho = tabIndexes.get(plaFragmentClass.getSimpleName());
        if (pho != null && pho == idx) {
            EventTracker2.logEventArgs("OptionPnL_click", "盈亏分析tab点击数");
        }
    }

    /**
     * 根据TAB定位到指定Tab位置
     */
    private void restoreTab() {
        // Runs on every global layout of the tab bar until ScrollToTabTask removes the listener,
        // so several jumps may be posted; a TAB name missing from tabIndexes posts nothing and the
        // listener stays.
        String reloadTabName = arguments.getString("TAB");
        if (!TextUtils.isEmpty(reloadTabName)) {
            Integer idx = tabIndexes.get(reloadTabName);
            if (idx != null) {
                // The 500 ms delay gives the pager and tab bar time to finish building before the
                // click and scroll.
                tabLayout.postDelayed(new ScrollToTabTask(this, idx), 500L);
            }
        }
    }

    /**
     * 所拥有的权限进行界面更改
     *
     * @param bean 权限实体
     */
    private void onQuotePermission(HqPermissionBean bean) {
        // Result of the index quote-permission query made in onResume. Any permission without
        // real-time quotes shows the account-opening banner, any permission with real-time clears
        // it, and no permission shows type "2".
        PermissionChecker checker = PermissionChecker.INSTANCE;
        if (checker.hasAnyPermission()) {
            if (QuotesConfig.instance.isNoRealtime() && checker.hasAnyPermission()) {
                showUpdateViews();
                return;
            }
            clearUpdateViews();
        } else {
            //在个股详情页无权限
            showUpdateView("2");
        }
    }

    /**
     * 清除开户更新的所有加进去的view
     */
    private void removeSwitchViews() {
        // Close action of the banner from showUpdateViews.
        switchPlaceContainer.removeAllViews();
    }

    /**
     * 开户,打开交易模块界面
     */
    private void openAccountPage() {
        ProviderHub.openTradeHome(getActivity());
    }

    /**
     * 行情获取,根据类型处理
     *
     * @param type     类型
     * @param activity activity
     */
    private void handleSwitchAction(String type, FragmentActivity activity) {
        // Open action of UpdateView, keyed by the type it was shown with. For "3" a login prompt
        // returns before tracking; for "2" and "4" it breaks out, so tracking still runs.
        switch (type) {
            case "0":
                ProviderHub.openTradeHome(activity);
                break;
            case "3":
                if (LoginStateUtil.needLogin()) return;
                ProviderHub.getTradeProvider().openTradeAccount(activity);
                break;
            case "6":
            case "7":
                // 打开期权购买页面
                OptionQuoteHelper.INSTANCE.openPurchasePage(activity);
                break;
            case "2":
            case "4":
                if (LoginStateUtil.needLogin()) break;
                // The H5 URL gets the suffix 0 for HK, 1 for US and 2 otherwise, and is opened
                // only when the configured URL is non-blank; e.g. a US stock opens accountHqInfo +
                // "1".
                if (TextFormatUtils.isNonBlank(AppConfigBean.getH5Url().accountHqInfo)) {
                    String hqType;
                    if (StockCodeUtils.isHkMarket(dataType)) {
                        hqType = "0";
                    } else if (StockCodeUtils.isUsMarket(dataType)) {
                        hqType = "1";
                    } else {
                        hqType = "2";
                    }
                    ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().accountHqInfo + hqType);
                }
                break;
            default:
                break;
        }
        // Reported for every type, unknown ones too, unless type "3" returned early.
        StockDetailTracker.reportStockModuleClick(stockInfo, "行情获取", "行情获取");
    }

    /**
     * 处理美股更新部分点击事件
     *
     * @param type 类型
     */
    private void handleUsUpdateAction(String type) {
        // Open action of UsUpdateView.
        switch (type) {
            case "1":
                // 去开户
                if (LoginStateUtil.needLogin()) break;
                ProviderHub.getTradeProvider().openTradeAccount(activity);
                break;
            case "2":
                // A user not logged in per TradeFlags gets the subscriber web page; a logged-in
                // user removes the banner, rebuilds the tabs and reports key point 6, which
                // refreshByPermission checks before showing "2" again.
                if (!TradeFlags.isUserLoggedIn()) {
                    ProviderHub.getWebProvider().openWebPage(activity, AppConfigBean.getH5Url().usStockNonProfessionalSubscriber, 2, false);
                    break;
                }
                switchPlaceContainer.removeAllViews();
                setupTabs();
                KeyPointHelper.reportKeyPoint(6, app.quotes.AppConfig.deviceId);
                break;
            case "3":
                // The deep page opens only when no login is needed; otherwise needLogin handles
                // the user.
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().deepPendulum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清除加上切换内容的下载部分
     */
    private void clearUpdateViews() {
        // Removes UpdateView and UsUpdateView banners alike; an empty container is left untouched.
        if (switchPlaceContainer.getChildCount() > 0) {
            switchPlaceContainer.removeAllViews();
        }
    }

    /**
     * Called through showPreGuide from PreHqClickListener; the left title view serves as both
     * extra anchors, or null when the portrait fragment or its view is absent.
     */
    private void showPreGuideView() {
        View anchor = rootView.findViewById(R.id.pre_guide);
        CustomView anchor1 = portraitFragment != null && portraitFragment.leftTitleView != null ? portraitFragment.leftTitleView : null;
        QuotesGuideHelper.INSTANCE.showSingleStockPreGuide(this, anchor, anchor1, anchor1);
    }

    /**
     * 展示提醒开户的提示部分
     */
    private void showUpdateViews() {
        // Shows the type "1" account-opening banner unless one is already present, then replaces
        // any other banner with it.
        if (hasUpdateView("1")) return;
        UpdateView updateView = new UpdateView(getActivity());
        updateView.setType("1");
        updateView.setOnCloseListener(this::removeSwitchViews);
        updateView.setOnOpenListener(this::openAccountPage);
        // Switch callbacks check getActivity before UI work because they may arrive after the
        // fragment has left its activity; a cancelled switch removes the banner first.
        updateView.setOnSwitchListener(new UpdateView.OnSwitchListener() {
            @Override
            public void onSwitchSuccess(String realMessage) {
                if (getActivity() == null) return;
                UiUtil.showDialogWithTitle(getActivity(), realMessage,
                        getString(R.string.know));
            }

            @Override
            public void onSwitchCancel() {
                switchPlaceContainer.removeAllViews();
                if (getActivity() == null) return;
                ToastUtil.showShortText(getString(R.string.switchSuccess));
            }

            @Override
            public void onSwitchFailed(String error) {
                if (getActivity() == null) return;
                ToastUtil.showShortText(error);
            }
        });
        clearUpdateViews();
        switchPlaceContainer.addView(updateView);


    }

    /**
     * 展示更新部分
     *
     * @param type 类型
     */
    private void showUpdateView(String type) {
        // Each call replaces whatever banner is present, unlike showUpdateViews which skips when
        // its type is already shown.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        UpdateView view = new UpdateView(activity);
        view.setType(type);
        // The captured activity is the one the open action passes to handleSwitchAction.
        view.setOnOpenListener(() -> handleSwitchAction(type, activity));
        clearUpdateViews();
        switchPlaceContainer.addView(view);
    }

    /**
     * The base-class timer is cancelled when the page becomes invisible, as onDetach also does.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        cancelTimer();
    }

    /**
     * Falls back to the base value until the center fragment exists, which is 500 ms after
     * setupContent.
     */
    @Override
    protected String getOptionChainPrice() {
        if (centerFragment != null) {
            return centerFragment.getOptionSecurityCode();
        }
        return super.getOptionChainPrice();
    }

    /**
     * A running timer fires at once on becoming visible; with clearAdapter the stock entity loads
     * now, otherwise 500 ms later.
     */
    @Override
    protected void notifyVisible(boolean clearAdapter) {
        super.notifyVisible(clearAdapter);
        if (refreshTimer != null && !refreshTimer.isStopped()) {
            refreshTimer.triggerNow();
        }
        if (clearAdapter) {
            loadStockEntity();
        } else {
            HandlerUtil.postDelayed(this::loadStockEntity, 500L);
        }
    }

    /**
     * Same fallback as getOptionChainPrice, for the option data type.
     */
    @Override
    protected Integer getOptionChainCount() {
        if (centerFragment != null) {
            return centerFragment.getOptionDataType();
        }
        return super.getOptionChainCount();
    }

    /**
     * Each tick refetches only the pre/after-hours bar.
     */
    @Override
    public void onTimingTick() {
        loadPreHq();
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    /**
     * Reloads the ad and refreshes every section when lastNetType is not NETWORK_NONE and the
     * fragment is added.
     */
    @Override
    public void doChanged(NetworkType lastNetType) {
        if (lastNetType != NetworkType.NETWORK_NONE && isAdded()) {
            loadAdvertise();
            onAfterRefresh();
        }
    }

    /**
     * Lighter than onAfterRefresh: only the portrait chart and the header's basic data reload,
     * each skipped if not yet created.
     */
    @Override
    protected void onRefreshEvent() {
        if (portraitFragment != null) {
            portraitFragment.onRefresh();
        }
        if (singleDetailFragment != null) {
            singleDetailFragment.loadBasicData();
        }
    }

    /**
     * Bond index types block refresh while the scrollable layout is at the top (scrollY <= 0);
     * otherwise the base rule decides.
     */
    @Override
    protected boolean shouldBlockRefresh() {
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
            if (scrollableLayout.getScrollY() <= 0) {
                return true;
            }
        }
        return super.shouldBlockRefresh();
    }

    /**
     * Full refresh of the portrait chart and header data and ribbon, then the center fragment and
     * the currently shown tab page, each only if it implements PtrRefresh; the feed refresh is
     * posted last.
     */
    @Override
    public void onAfterRefresh() {
        portraitFragment.onRefresh();
        singleDetailFragment.loadBasicData();
        singleDetailFragment.loadRibbonAndTurbo();
        // 刷新中部Fragment
        Fragment centerAdvFragment = getChildFragmentManager().findFragmentByTag("center_advertise");
        if (centerAdvFragment instanceof PtrRefresh) {
            ((PtrRefresh) centerAdvFragment).onPtrRefresh();
        }

        // Only the visible page is refreshed; the other kept-alive pages are not.
        int currentItem = viewPager.getCurrentItem();
        if (viewPager.getAdapter() != null) {
            Fragment fragment = ((FragmentPagerItemAdapter) viewPager.getAdapter()).getPage(currentItem);
            if (fragment instanceof PtrRefresh) {
                ((PtrRefresh) fragment).onPtrRefresh();
            }
        }
        postFeedRefresh();
    }

    /**
     * Start-up entry; order matters. fragmentArgs must be filled before initView and setupTabs
     * pass it to children.
     */
    @Override
    protected void setupContent() {
        cachedConfigA = AppConfig.defaultMarket;
        cachedConfigB = AppConfig.defaultCode;
        fragmentArgs = new Bundle();
        fragmentArgs.putParcelable("stock_base_info", stockInfo);
        fragmentArgs.putInt("second_tab_index", secondTabIndex);
        // Storing F10Fragment's simple name as TAB lets restoreTab find its position in tabIndexes
        // once the tabs are built.
        if (secondTabIndex == 3) {
            if (this.arguments != null) {
                // 注意如果子页"F10Fragment"更换类，这里的字符串值也要修改
                this.arguments.putString("TAB", F10Fragment.class.getSimpleName());
            }
        }
        // Read before initView so loadAdvertise and the header see the current hidden state.
        detailHidden = HiddenUtil.isGray(stockCode);
        initView();

        // Without initFlag neither the header nor the tabs are built here.
        if (initFlag) {
            singleDetailFragment = new SingleDetailFragment();
            // onToActivity updates stock data and re-evaluates the index banner and tabs;
            // onToActivityDirect only passes the stock info on.
            singleDetailFragment.setToActivityListener(new ToActivityListener() {
                @Override
                public void onToActivity(ToActivityBean bean) {
                    if (bean == null) return;
                    onStockUpdate(bean);
                    refreshAfterAccountChange();
                }

                @Override
                public void onToActivityDirect(ToActivityBean bean) {
                    if (bean == null) return;
                    onStockInfo(bean);
                }
            });
            singleDetailFragment.setArguments(fragmentArgs);
            // commitNow adds the header synchronously, before setupTabs builds the pager.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.singledetail, singleDetailFragment).commitNow();
            setupTabs();
        }

        EventTracker2.logEventArgs("HS_StockDetailsPage", "个股详情页", new String[][]{{"code", stockCode}});
        // These three run 500 ms later, after the header and tabs from this call exist.
        HandlerUtil.postDelayed(this::initCenterFragment, 500L);
        HandlerUtil.postDelayed(this::loadPreHq, 500L);
        HandlerUtil.postDelayed(this::addZsBanner, 500L);
        monitorPermissions();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelTimer();
    }

    /**
     * Rebuilds header and tabs only when HiddenUtil.isGray changes; unlike setupContent it swaps
     * the header through replaceChildFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EmptyMarker empty) {
        boolean nowHidden = HiddenUtil.isGray(stockCode);
        if (detailHidden != nowHidden) {
            singleDetailFragment = new SingleDetailFragment();
            singleDetailFragment.setToActivityListener(new ToActivityListener() {
                @Override
                public void onToActivity(ToActivityBean bean) {
                    if (bean == null) return;
                    onStockUpdate(bean);
                    refreshAfterAccountChange();
                }

                @Override
                public void onToActivityDirect(ToActivityBean bean) {
                    if (bean == null) return;
                    onStockInfo(bean);
                }
            });
            singleDetailFragment.setArguments(fragmentArgs);
            replaceChildFragment(R.id.singledetail, singleDetailFragment, null, false);
            setupTabs();
        }
        // Updated after setupTabs, yet the ad load setupTabs schedules runs 500 ms later and so
        // sees the new value.
        detailHidden = nowHidden;
    }

    /**
     * Re-evaluates banners and tabs on each resume before calling super.
     */
    @Override
    public void onResume() {
        if (zsBannerFragment != null) {
            zsBannerFragment.refreshMarketCode();
        }
        bottomView.setVisibility(View.VISIBLE);
        // A changed defaultMarket rebuilds tabs only for index types, and a changed defaultCode
        // only for US stocks; setupTabs retakes both snapshots, so the next resume sees no change.
        if (!AppConfig.defaultMarket.equals(cachedConfigA)) {
            if (TypeUtil.isIndexType(dataType)) {
                // 如果有行情权限,但不是实时行情,显示更新视图
                if (PermissionChecker.INSTANCE.hasAnyPermission()) {
                    if (QuotesConfig.instance.isNoRealtime()) {
                        showUpdateViews();
                    } else {
                        clearUpdateViews();
                    }
                } else {
                    clearUpdateViews();
                }
                setupTabs();
                refreshWatchIcon(userId != -1);
            }
        }
        if (!AppConfig.defaultCode.equals(cachedConfigB)) {
            if (StockCodeUtils.isUsMarket(dataType)) {
                setupTabs();
            }
        }
        // For index types, a missing token shows type "0"; a logged-in result arrives later in
        // onQuotePermission.
        if (TypeUtil.isIndexType(dataType)) {
            // 指数需要判断权限
            if (LoginStateUtil.isTokenEmpty()) {
                // 未登录
                clearUpdateViews();
                showUpdateView("0");
            } else {
                // 登录
                QuotePermission.queryQuotePermission(this::onQuotePermission);
            }
        }

        // Handles US stocks; it returns at once for other markets.
        refreshByPermission();

        super.onResume();
    }

    /**
     * Same market-change check as onResume, but the current tab index is read before setupTabs and
     * restored after it; 0 is skipped since the new adapter starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleStatusChanged(EmptyStub stub) {
        if (!AppConfig.defaultMarket.equals(cachedConfigA)) {
            if (TypeUtil.isIndexType(dataType)) {
                if (PermissionChecker.INSTANCE.hasAnyPermission()) {
                    if (QuotesConfig.instance.isNoRealtime()) {
                        showUpdateViews();
                    } else {
                        clearUpdateViews();
                    }
                } else {
                    clearUpdateViews();
                }
                int current = viewPager.getCurrentItem();
                setupTabs();
                if (current != 0) {
                    viewPager.setCurrentItem(current);
                }
                refreshWatchIcon(userId != -1);
            }
        }
    }

    /**
     * The registered listener calls restoreTab on each layout until ScrollToTabTask posts its
     * removal.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean parseArgs(Context activity, @NonNull Bundle bundle) {
        // Defaults to -1 when absent; read before the base class parses the rest.
        secondTabIndex = bundle.getInt("second_tab_index", -1);
        return super.parseArgs(activity, bundle);
    }

    /**
     * 根据指数行情权限刷新页面
     */
    public void refreshAfterAccountChange() {
        // Applies only to index types while visible.
        if (!isVisibleToUser() || !TypeUtil.isIndexType(dataType))
            return;

        // 如果有行情权限,但不是实时行情,显示更新视图
        if (PermissionChecker.INSTANCE.hasAnyPermission()) {
            if (QuotesConfig.instance.isNoRealtime()) {
                showUpdateViews();
            } else {
                clearUpdateViews();
            }
        } else {
            clearUpdateViews();
        }
        // 切换之前当前tab索引
        int current = viewPager.getCurrentItem();
        // The tab index read before the rebuild is restored afterwards even if the rebuilt tab set
        // differs, e.g. tab 2 stays at position 2.
        setupTabs();
        // 定位到之前的tab
        if (current != 0) {
            viewPager.setCurrentItem(current);
        }
        // The watch icon state follows whether userId is set (not -1).
        refreshWatchIcon(userId != -1);
    }

    public void refreshAfterPermissionChange() {
        // Applies only to US stocks while visible.
        if (!isVisibleToUser() || !StockCodeUtils.isUsMarket(dataType))
            return;

        // The full refreshByPermission decision runs only while QuotesConfig.isHkDelayed() is
        // true; otherwise the banner is just cleared.
        if (QuotesConfig.instance.isHkDelayed()) {
            refreshByPermission();
        } else {
            clearUpdateViews();
        }
        // 切换之前当前tab索引
        int current = viewPager.getCurrentItem();
        // Tabs are rebuilt and the earlier index restored as in refreshAfterAccountChange, but the
        // watch icon is not refreshed here.
        setupTabs();
        // 定位到之前的tab
        if (current != 0) {
            viewPager.setCurrentItem(current);
        }
    }
}
