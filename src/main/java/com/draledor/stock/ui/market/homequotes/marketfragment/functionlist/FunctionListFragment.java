/*
 * Builds the grid of market-specific function entries at the top of a quotes market page and opens
 * the matching screen when an entry is tapped. parseArgs picks the market flags and a menu map
 * from the stock_type argument. renderFunctions turns that map into entries and shows up to eight
 * in a grid, or more in a paged grid with an indicator. Whitelist callbacks, permission monitors
 * and IPO LiveData can change the map or the flags later, and refreshFunctions then renders again.
 * Each tap is sent through one switch on the entry index, followed by shared analytics calls.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.functionlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.dordevo.quotes.R;
import com.dordevo.router.provider.IStarAgencyProvider;
import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.HsInitLoadFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.NewAvailableStockBean;
import com.draledor.stock.bean.market.MortgageEntity;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.ext.TypeExtKt;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.ipo.vm.IPOViewModel;
import com.draledor.stock.ui.market.allstocks.TradeAroundListUI;
import com.draledor.stock.ui.market.allstocks.USOverNightFragment;
import com.draledor.stock.ui.market.allstocks.otc.OTCTabFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.BrokenStockUI;
import com.draledor.stock.ui.market.homequotes.HKStockADRUI;
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.QuotesPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import app.api2.WhiteListManager;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.quotes.menu.QuoteMenuConfig;

import router.ProviderHub;

import app.router.RouterUtils;

import analytics.events.IpoPageTracker;

import badge.BadgeHelper2;

/**
 * The view model supplies the new-IPO count that drives the badge on entry 1; rendering reads
 * functionMap, which is replaced or edited at runtime, so every change must go through
 * refreshFunctions to reach the screen.
 */
@Instrumented
public class FunctionListFragment extends HsInitLoadFragment<IPOViewModel> {
    /**
     * Keyed by entry index, which also selects the case in onFunctionClick; each value is meant to
     * be {string resource id, drawable resource id}, and collectFunctions skips any array whose
     * length is not 2.
     */
    private Map<Integer, int[]> functionMap;
    /**
     * At most one of hkMarket and usMarket is set, by parseArgs; when both are false the page
     * still renders but skips permission monitoring and the badge.
     */
    private boolean hkMarket;
    private boolean usMarket;
    /**
     * Starts false, so entry 8 stays hidden until the whitelist callback in onSwitchChanged turns
     * it on.
     */
    private boolean brokenStockEnabled;
    private int stockType;
    /**
     * Set by parseArgs to 10000, 20000 or 30000, and left at 0 for the ETF category; passed on to
     * screens and to TypeExtKt.getTittle for the page labels.
     */
    private int marketType;


    /**
     * eventName and marketTabName are assigned in renderFunctions, which runs before any entry can
     * be tapped, and are read by the tracking calls at the end of onFunctionClick.
     */
    private String eventName;
    private String marketTabName;
    /**
     * A single badge shared by every bind of entry 1, whether in the grid or on a pager page;
     * onNewAvailableStock only toggles its visibility.
     */
    private final BadgeHelper2 newStockReminder = new BadgeHelper2();


    /**
     * Called from loadData only for the HK market; both callbacks can rebuild the list, so they
     * rely on refreshFunctions to skip rendering while the view is unavailable.
     */
    private void registerCallbacks() {
        WhiteListManager.checkBiz3(this::onSwitchChanged);
        WhiteListManager.checkBiz42(this::onMarginStateChanged);
    }

    /**
     * Captures the map key instead of the list position, so tapping the same entry always reaches
     * the same case in onFunctionClick, whatever is filtered out around it.
     */
    private View.OnClickListener createItemClickListener(int index) {
        return v -> onFunctionClick(index, v);
    }

    /**
     * The order of the returned entries follows the map's own iteration order.
     */
    private List<MortgageEntity> collectFunctions() {
        List<MortgageEntity> functions = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : functionMap.entrySet()) {
            Integer itemIndex = entry.getKey();
            int[] resources = entry.getValue();
            if (resources.length != 2) continue;

            // Entry 8 needs both the whitelist switch and realtime quote permission; because the
            // second check runs at render time, the HK permission callback only has to re-render
            // for it to take effect.
            if (itemIndex == 8 && (!brokenStockEnabled || !QuotesPermission.instance.isRealtimeEnabled())) {
                continue;
            }

            MortgageEntity function = new MortgageEntity();
            function.setName(ResourceUtils.getStringById(resources[0]));
            function.setDrawableID(resources[1]);
            function.setIndex(itemIndex);
            function.setListener(createItemClickListener(itemIndex));
            functions.add(function);
        }
        return functions;
    }

    /**
     * forceVertical is true for pager pages; the single grid passes false and lets the item count
     * decide the orientation.
     */
    private HeaderFooterAdapter<MortgageEntity> createAdapter(boolean forceVertical) {
        return new HeaderFooterAdapter<MortgageEntity>(activity, R.layout.item_gridview_mortgage) {
            @Override
            protected void convert(ItemViewHolder holder, MortgageEntity function) {
                TextView tvName = (TextView) holder.findView(R.id.item_mortgage);
                tvName.setText(function.getName());
                ImageView ivIcon = (ImageView) holder.findView(R.id.item_iv);
                ivIcon.setImageResource(function.getDrawableID());

                // Binding re-attaches the shared badge to whichever icon view currently shows
                // entry 1, so it follows the entry when rows are recycled.
                if (function.getIndex() == 1) {
                    newStockReminder.attachTo(ivIcon, 0, 0);
                }

                LinearLayout layout = (LinearLayout) holder.getItemView();
                // Example: a grid of 3 entries lays out icon and text side by side, while 4 or
                // more, or any pager page, stacks them vertically.
                layout.setOrientation(forceVertical || getItemCount() >= 4 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                holder.getItemView().setOnClickListener(function.getListener());
            }
        };
    }

    /**
     * Skips all monitoring for markets that are neither HK nor US; the night-session realtime
     * listener is US only, because its handler reloads the US menu.
     */
    private void monitorPermissions() {
        if (!hkMarket && !usMarket) return;
        PermissionsKt.monitorPermissions(this, this::onPermissionChanged);
        if (usMarket) {
            PermissionsKt.monitorNightRealTime(this, this::onNightRealtimeNotify);
        }
    }


    /**
     * The tag records which wrapper layout is currently inflated, so repeated renders with the
     * same layout reuse the existing RecyclerView, layout manager and adapter and only replace the
     * data.
     */
    private void showGridLayout(ViewGroup quoteContainer, List<MortgageEntity> functions) {
        RecyclerView recyclerView;
        if (!Objects.equals(quoteContainer.getTag(), "recyclerview_wrapper_tag")) {
            quoteContainer.removeAllViews();
            XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.recycler_view_with_bg, quoteContainer);
            quoteContainer.setTag("recyclerview_wrapper_tag");
        }
        recyclerView = quoteContainer.findViewById(R.id.layout_top);
        // Worked values: 1 entry gives 3 columns so a lone item does not stretch across the row, 2
        // or 3 entries give that many columns, and 4 to 8 give 4.
        int spanCount;
        if (functions.size() < 4) {
            if (functions.size() == 1) {
                spanCount = 3;
            } else {
                spanCount = functions.size();
            }
        } else {
            spanCount = 4;
        }

        // Reuses the layout manager from an earlier render and only changes its span count, so the
        // list is not rebuilt when the entry count changes.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
        } else {
            layoutManager.setSpanCount(spanCount);
        }

        recyclerView.setLayoutManager(layoutManager);

        // The unchecked cast holds because this method only ever sets adapters from createAdapter
        // on this RecyclerView.
        @SuppressWarnings("unchecked")
        HeaderFooterAdapter<MortgageEntity> adapter = (HeaderFooterAdapter<MortgageEntity>) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = createAdapter(false);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(functions);
    }


    /**
     * Writes the stock_type key that parseArgs reads back to choose the market and its menu.
     */
    public static FunctionListFragment newInstance(int stockType) {
        Bundle args = new Bundle();
        FontManager.changeAll(args, FontType.QUOTE);
        args.putInt("stock_type", stockType);
        FunctionListFragment fragment = new FunctionListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Used only when there are more than 8 entries; the pager adapter is replaced on every call,
     * even when the wrapper layout is reused.
     */
    private void showPagerLayout(ViewGroup quoteContainer, List<MortgageEntity> functions) {
        if (!Objects.equals(quoteContainer.getTag(), "view_pager_wrapper_tag")) {
            quoteContainer.removeAllViews();
            XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.viewpager_with_indicator, quoteContainer);
            quoteContainer.setTag("view_pager_wrapper_tag");
        }

        // Split the functions into pages of 8 items each
        final List<List<MortgageEntity>> pages = new ArrayList<>();
        int itemCount = functions.size();

        // Example: 11 entries give two pages, indices 0 to 7 and 8 to 10; each page is copied out
        // of the subList so it no longer depends on the functions list.
        for (int i = 0; i < itemCount; i += 8) {
            int endIndex = i + 8;
            pages.add(new ArrayList<>(functions.subList(i, Math.min(itemCount, endIndex))));
        }

        final ViewPager viewPager = (ViewPager) quoteContainer.findViewById(R.id.view_pager);
        CircleIndicator indicator = (CircleIndicator) quoteContainer.findViewById(R.id.indicator);

        // Each page is a RecyclerView that instantiateItem returns as its own key object, which is
        // why isViewFromObject can compare by identity and destroyItem can remove the object
        // directly as a view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView recyclerView = (RecyclerView) XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.recycler_view, container, false);
                // Pages always use 4 columns with vertical items, so a page of at most 8 entries
                // fills no more than two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                HeaderFooterAdapter<MortgageEntity> adapter = (HeaderFooterAdapter<MortgageEntity>) createAdapter(true);
                recyclerView.setAdapter(adapter);
                adapter.setData(pages.get(position));
                container.addView(recyclerView);
                return recyclerView;
            }
        });
        // Binds the indicator only after the adapter is set, so it sees the new page count.
        indicator.setViewPager(viewPager);
    }

    /**
     * Re-renders only when the value actually changes, which avoids rebuilding the list on
     * repeated identical callbacks.
     */
    private void onSwitchChanged(boolean enabled) {
        if (hkMarket && brokenStockEnabled != enabled) {
            brokenStockEnabled = enabled;
            refreshFunctions();
        }
    }

    /**
     * When the check fails on the HK page, the resources of entry 4 are swapped for the margin
     * stock label and icon; the index stays the same, so taps still open the margin screen.
     */
    private void onMarginStateChanged(boolean checkPassed) {
        if (hkMarket && !checkPassed) {
            final int index = 4;
            // Only replaces an entry that the chosen menu already contains, so a menu without
            // entry 4 does not gain one.
            if (functionMap.get(index) != null) {
                int[] margin = {R.string.function_margin_stock, R.drawable.icon_stock_financing};
                functionMap.put(index, margin);
                refreshFunctions();
            }
        }
    }

    /**
     * Receives the whitelist result from checkBiz23: a positive result opens the bond filter
     * screen in a CommonActivity with bond_source_is_account set to false, otherwise the bond
     * market H5 page is opened.
     */
    private void openBondMarket(boolean hasBond) {
        if (hasBond) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bond_source_is_account", false);
            new CommonActivity.ActivityBuilder().setTargetClass(ProviderHub.getBondFilterFragment())
                    .setBundle(bundle).setTitleBar(true).start3(activity);
        } else {
            ProviderHub.openLiveUrl(getContext(), AppConfigBean.getH5Url().BondMarket);
        }
    }

    /**
     * Every path must call MethodInfo.onClickEventEnd and trackViewOnClick once, which is why the
     * early return in case 19 makes both calls itself before leaving.
     */
    @SensorsDataInstrumented
    private void onFunctionClick(int index, View view) {
        MethodInfo.onClickEventEnter(view, FunctionListFragment.class);
        String logRemind = null;
        switch (index) {
            case 0:
                String[] screener = {"quotes", "市场", TypeExtKt.getTittle(marketType), "选股器"};
                logRemind = "选股器";
                Map<String, String> screenerBundle = PageContentBundles.toMap(screener);
                screenerBundle.put("path_from", "2");
                ProviderHub.openScreener(activity, marketType, screenerBundle);
                break;
            case 1:
                // Passes 10000 on the HK page and 20000 otherwise, and only the non-HK path
                // records the US IPO page view.
                ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, hkMarket ? 10000 : 20000, -1,
                        PageContentBundles.toBundle("quotes", "市场", TypeExtKt.getTittle(marketType), "新股中心"));
                logRemind = "新股中心";
                if(!hkMarket){
                    IpoPageTracker.viewUsIpoPage("行情-市场-美股-新股中心入口");
                }
                break;
            case 2:
                ProviderHub.getWarrantProvider().openWarrantWithBundle(activity,
                        PageContentBundles.toBundle("quotes", "市场", "港股", "轮证中心"));
                logRemind = "轮证中心";
                break;
            case 3:
                String url = AppConfigBean.getH5Url().financialReportNoticeOfMarketing;
                // The H5 base URL gets an hk or us suffix depending on whether the raw stockType
                // falls in category zero.
                if (QuoteMenuConfig.isCategoryZero(stockType)) url += "hk";
                else url += "us";
                ProviderHub.openLiveUrl(getActivity(), url);
                logRemind = "财报预告";
                EventTracker2.logStart("TradeEntrance_evar", logRemind);
                EventTracker2.logStart("CollectEntrance_evar", logRemind);
                break;
            case 4:
                ProviderHub.getMarginProvider().startMarginFragment(activity, stockType, 0);
                logRemind = "融资股票";
                break;
            case 5:
                Intent hkIntent = new Intent(getActivity(), HKStockADRUI.class);
                String[] hkadr = {"quotes", "市场", TypeExtKt.getTittle(marketType), "港股ADR"};
                logRemind = "港股ADR";
                hkIntent.putExtras(PageContentBundles.toBundle(hkadr));
                startActivity(hkIntent);
                break;
            case 6:
                TradeAroundListUI.start(getActivity());
                logRemind = "盘前盘后榜";
                break;
            case 7:
                OptionChainTabFragment.start(activity, 0, PageContentBundles.toBundle("quotes", "市场", TypeExtKt.getTittle(marketType), "期权榜单"));
                logRemind = "期权链";
                break;
            case 8:
                Intent intent = new Intent(getActivity(), BrokenStockUI.class);
                String[] ss = {"quotes", "市场", TypeExtKt.getTittle(marketType), "碎股行情"};
                logRemind = "碎股行情";
                intent.putExtras(PageContentBundles.toBundle(ss));
                startActivity(intent);
                break;
            case 9:
                Bundle flowBundle = new Bundle();
                flowBundle.putInt("stock_type", marketType);
                String[] ds = {"quotes", "市场", TypeExtKt.getTittle(marketType), "资金流向"};
                logRemind = "资金流向";
                PageContentBundles.putContent(flowBundle, ds);
                ProviderHub.getGarlaLinProvider().startCapitalExchangeTab(activity, flowBundle);
                break;
            case 12:
                ProviderHub.openPositionChangeHome(activity);
                logRemind = "券商持股行业";
                break;
            case 13:
                logRemind = "智能盯盘";
                // The label is set before the login check, so the click is still tracked when the
                // user is not logged in and the monitor screen is not opened.
                if (!LoginStateUtil.needLogin()) {
                    Bundle zhinengBundle = PageContentBundles.toBundle("quotes", "市场", TypeExtKt.getTittle(marketType), "智能盯盘");
                    ProviderHub.getMarketMonitorProvider().start(getActivity(), marketType, zhinengBundle);
                }
                break;
            case 14:
                String[] shuzhi = {"quotes", "市场", TypeExtKt.getTittle(marketType), "数仓分析"};
                logRemind = "数仓分析";
                ProviderHub.openPositionChange(activity, PageContentBundles.toBundle(shuzhi));
                break;
            case 15:
                ProviderHub.getEtfProvider().startEtfFilterFragment(activity, 20000, null, null, "quotes", "市场", "ETF", "美股ETF入口");
                logRemind = "美股ETF";
                break;
            case 16:
                ProviderHub.getEtfProvider().startEtfFilterFragment(activity, 10000, null, null, "quotes", "市场", "ETF", "港股ETF入口");
                logRemind = "港股ETF";
                break;
            case 17:
                Bundle etfBundle = PageContentBundles.toBundle("quotes", "市场", "ETF", "热门ETF入口");
                ProviderHub.openCommunityActivity(activity, etfBundle);
                logRemind = "热门ETF";
                break;
            case 18:
                ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().cmsCourseOfETF);
                logRemind = "ETF课堂";
                break;
            case 19:
                // Unlike case 13, a logged-out tap here ends the click bookkeeping and returns, so
                // nothing is logged for the entry.
                if (LoginStateUtil.needLogin()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The bond screen opens from the whitelist callback, which may run after this
                // method has already logged the click.
                WhiteListManager.checkBiz23(this::openBondMarket);
                logRemind = "债券市场";
                break;
            case 20:
                String[] otc = {"quotes", "市场", TypeExtKt.getTittle(marketType), "OTC"};
                logRemind = "OTC";
                OTCTabFragment.start(getActivity(), 0, PageContentBundles.toMap(otc));
                break;
            case 21:
                ProviderHub.openArkPage(activity);
                EventTracker2.logEventArgs("hq_ArkTracking", "行情-ARK追踪-入口");
                logRemind = "ARK追踪";
                break;
            case 22:
                Bundle valuation = new Bundle();
                String[] ss1 = {"quotes", "市场", TypeExtKt.getTittle(marketType), "估值分析"};
                logRemind = "估值分析";
                PageContentBundles.putContent(valuation, ss1);
                valuation.putInt("industry_code", stockType);
                ProviderHub.getValuationProvider().openValuation(activity, valuation);
                break;
            case 23:
                IStarAgencyProvider starProvider = ProviderHub.getStarAgencyProvider();
                logRemind = "明星机构";
                if (starProvider != null) {
                    starProvider.startStarAgencyList(activity, null, null, 0, 0, PageContentBundles.toBundle("quotes", "市场", TypeExtKt.getTittle(marketType), "明星机构"));
                }
                break;
            case 24:
                ProviderHub.getBrokerRankingProvider().openBrokerRankingWithBundle(activity, -1, -1, PageContentBundles.toBundle("quotes", "市场", TypeExtKt.getTittle(marketType), "经纪商榜单"));
                logRemind = "经纪商榜单";
                break;

            case 25:
                String reportCenterBaseUrl;
                // Whitelist type 54 selects the V2 base URL. A slash is appended only if missing,
                // so a base ending in report becomes report/hk and a base ending in report/ does
                // not get a doubled slash.
                if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_54)) {
                    reportCenterBaseUrl = MainConfigBeanKt.getH5Url("financialReportNoticeOfMarketing_V2");
                } else {
                    reportCenterBaseUrl = MainConfigBeanKt.getH5Url("financialReportNoticeOfMarketing");
                }
                if (!reportCenterBaseUrl.endsWith("/")) {
                    reportCenterBaseUrl += "/";
                }
                if (QuoteMenuConfig.isCategoryZero(stockType)) {
                    reportCenterBaseUrl += "hk";
                } else {
                    reportCenterBaseUrl += "us";
                }
                ProviderHub.openLiveUrl(getActivity(), reportCenterBaseUrl);
                logRemind = "财报中心";
                break;
            case 26:
                Bundle bundleEX = new Bundle();
                bundleEX.putInt("index", 2);
                // dataType and from both follow usMarket, giving 20000 and 2 on the US page, and
                // 10000 and 1 on every other page.
                if (usMarket) {
                    bundleEX.putInt("dataType", 20000);
                } else {
                    bundleEX.putInt("dataType", 10000);
                }
                bundleEX.putInt("from", usMarket ? 2 : 1);
                RouterUtils.navigate(activity, "/rankings/marketRankList", bundleEX);
                break;
            case 27:
                USOverNightFragment.start(activity);
                logRemind = "夜盘";
                break;
            case 28:
                Bundle bundle = new Bundle();
                bundle.putInt("checked_tab", 2);
                bundle.putString("mktType", "-1");
                OptionChainTabFragment.start(activity, 0, bundle);
                logRemind = "期权盘前榜单";
                break;
        }
        // Shared tracking for every case that breaks out of the switch, using the labels
        // renderFunctions stored and the label set by the chosen case.
        EventTracker2.logEventArgs(eventName, "市场入口",
                new String[]{"type", marketTabName}, new String[]{"tabID", logRemind});
        SensorsTracker.trackEventWithPairs("HQ_Page_Func_Click", "行情市场界面功能入口点击",
                new String[]{"MarketTab_Name", marketTabName}, new String[]{"Func_Name", logRemind});
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * US permission changes reload the extended menu and re-render, but only on the US page; HK
     * level changes only re-render on the HK page, which re-evaluates the realtime check for entry
     * 8 without swapping the map. The Unit return value is not used for anything here, so null is
     * returned.
     */
    private Unit onPermissionChanged(PermissionType type, Boolean result) {
        if (type == PermissionType.CurrentUsAll.INSTANCE
                || type == PermissionType.CurrentUsBasic.INSTANCE
                || type == PermissionType.CurrentUsPreMarketOption.INSTANCE
        ) {
            if (!usMarket) return null;
            functionMap = QuoteMenuConfig.getExtendedQuotesMenu();
            refreshFunctions();
        } else if ((type == PermissionType.CurrentHkLv1.INSTANCE
                || type == PermissionType.CurrentHkLv2.INSTANCE
        )) {
            if (hkMarket) refreshFunctions();
        }
        return null;
    }

    /**
     * Registered only for the US market by monitorPermissions, so replacing the map with the
     * extended US menu matches the page.
     */
    private Unit onNightRealtimeNotify(RealtimeNotifyData data) {
        functionMap = QuoteMenuConfig.getExtendedQuotesMenu();
        refreshFunctions();
        return null;
    }

    /**
     * Each count is checked for null before comparing, so a missing count hides the badge; pages
     * that are neither HK nor US always hide it.
     */
    private void onNewAvailableStock(NewAvailableStockBean bean) {
        boolean show = false;
        if (hkMarket) {
            show = bean.getNewAvaliableCountHk() != null && bean.getNewAvaliableCountHk() > 0;
        } else if (usMarket) {
            show = bean.getNewAvaliableCountUs() != null && bean.getNewAvaliableCountUs() > 0;
        }
        this.newStockReminder.setVisible(show);
    }

    /**
     * Uses the view lifecycle owner, so it must run after the view exists; onViewCreated calls it
     * after the first render.
     */
    private void observeIpoData() {
        this.viewModel.getIpoNewAvailableLD().observe(getViewLifecycleOwner(), this::onNewAvailableStock);
    }

    /**
     * Callbacks can arrive when the fragment is not live, so the render that reads getView() is
     * run only when isLive() returns true.
     */
    private void refreshFunctions() {
        if (isLive()) renderFunctions();
    }

    /**
     * Eight is the threshold: up to 8 entries go into the single grid, and anything above that
     * switches to the pager, whose pages also hold 8 each.
     */
    private void renderFunctions() {
        ViewGroup quotePanel = (ViewGroup) getView();
        List<MortgageEntity> functions = collectFunctions();
        if (functions.size() <= 8) {
            showGridLayout(quotePanel, functions);
        } else {
            showPagerLayout(quotePanel, functions);
        }
        eventName = "HQ_Capital_Functions";
        if (hkMarket) {
            marketTabName = "港股";
        } else if (usMarket) {
            marketTabName = "美股";
        } else {
            marketTabName = "沪深";
        }
    }

    /**
     * Registers the HK whitelist callbacks after the base class load, so the results of
     * onSwitchChanged and onMarginStateChanged can re-render a view that already exists.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (hkMarket) {
            registerCallbacks();
        }
        viewModel.notifyClickEvent(false, false, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.function_list_layout;
    }

    @NonNull
    @Override
    protected IPOViewModel initViewModel() {
        return new ViewModelProvider(this).get(IPOViewModel.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The first render runs directly because the view is known to exist here. The IPO observer and
     * the permission monitors start afterwards, so their first updates land on a list that has
     * already been built.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderFunctions();
        observeIpoData();
        monitorPermissions();
    }

    /**
     * Reads the stock_type key that newInstance writes. The category checks run in a fixed order,
     * and the first one that matches sets the flags, marketType and the menu; on the HK page,
     * whitelist type 85 selects the alternate full menu.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle savedInstanceState) {
        stockType = savedInstanceState.getInt("stock_type");
        if (QuoteMenuConfig.isCategoryZero(stockType)) {
            hkMarket = true;
            marketType = 10000;
            if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_85)) {
                functionMap = QuoteMenuConfig.getFullQuotesMenuAlt();
            } else {
                functionMap = QuoteMenuConfig.getFullQuotesMenu();
            }
        } else if (QuoteMenuConfig.isCategoryOne(stockType)) {
            usMarket = true;
            marketType = 20000;
            functionMap = QuoteMenuConfig.getExtendedQuotesMenu();
        } else if (QuoteMenuConfig.isCategoryTwo(stockType)) {
            marketType = 30000;
            functionMap = QuoteMenuConfig.getSimpleQuotesMenu();
        } else if (QuoteMenuConfig.isCategoryFour(stockType)) {
            functionMap = QuoteMenuConfig.getEtfQuotesMenu();
        }
        return true;
    }
}
