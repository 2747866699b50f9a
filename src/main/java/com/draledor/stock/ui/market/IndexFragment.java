/*
 * Builds the detail screen for an index or sector quote. setupContent runs in order: initView
 * finds the notice container and sets the title label, loadAdvertise fetches an ad, and, when
 * initFlag is set, the valuation page class is read and initTabs runs. initTabs installs the
 * IndexDetailFragment header, picks tab titles and page classes by dataType, and builds a pager
 * whose pages are PlaceholderFragments. tabIndexes maps each page's simple class name to its
 * position. After 500 ms the center ad fragment is added, and after 1000 ms the pager jumps to the
 * tab named by the "TAB" argument. Refresh callbacks reload the header, and a regained network
 * reloads the ad.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.center.DetailCenterFragment;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.router.provider.IValuationProvider;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.StockDisplayUtil;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.consult.NewsFragment;
import com.draledor.stock.ui.market.fragment.rank.ComponentListFragment;
import com.draledor.stock.ui.market.fragment.rank.SectionNewsFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.UpAndDownStockCountFragment;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import app.api.market.ApiLocator;
import app.network2.NetworkChangeListener;
import app.network2.NetworkType;
import router.ProviderHub;
import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;
import handler.HandlerUtil;

import in.srain.cube.views.ptr.PtrRefresh;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends HqBaseFragment
        implements NetworkChangeListener {

    /**
     * Runs parallel to the page classes chosen in initTabs: entry i titles page i, and
     * onTabClicked indexes it by tab position.
     */
    int[] tabTitleResIds;
    /**
     * Read from "second_tab_index" in parseArgs and defaults to -1. A value of 3, with a valuation
     * class present, makes setupContent request the valuation tab.
     */
    public int secondTabIndex = -1;
    /**
     * Title of the appended valuation tab; onTabClicked compares against it to log the valuation
     * view event.
     */
    private int defaultTabTitle;
    /**
     * Stays null until setupContent gets it from the valuation provider. While it is null,
     * buildFragmentClasses adds no extra tab.
     */
    private Class<? extends Fragment> valuationFragmentClass;

    /**
     * Set in initView. loadAdvertise and AdvertiseLoadCallback both use it, so initView must run
     * first.
     */
    private ViewGroup noticeContainer;
    private IndexDetailFragment detailFragment;

    public IndexFragment() {
        defaultTabTitle = R.string.function_valuation_analysis;
        valuationFragmentClass = null;
    }

    /**
     * 有估值分析页时，在末尾追加估值tab及其标题
     */
    private Class<? extends Fragment>[] buildFragmentClasses(int[] titleId, int valuationTitleIdd, Class<? extends Fragment>... clazz) {
        // Also writes tabTitleResIds, so callers must not set it themselves. With a valuation
        // class, three classes and three titles become four of each, with the valuation entry last
        // at index 3. Without one, the classes are copied and titleId is assigned as given.
        Class[] fragments;
        int i = 0;
        if (valuationFragmentClass != null) {
            int index;
            fragments = new Class[(clazz.length + 1)];
            for (index = 0; index < clazz.length; index++) {
                fragments[index] = clazz[index];
            }
            fragments[clazz.length] = valuationFragmentClass;
            tabTitleResIds = new int[(titleId.length + 1)];
            for (index = 0; index < titleId.length; index++) {
                tabTitleResIds[index] = titleId[index];
            }
            tabTitleResIds[titleId.length] = valuationTitleIdd;
        } else {
            fragments = new Class[clazz.length];
            while (i < clazz.length) {
                fragments[i] = clazz[i];
                i++;
            }
            tabTitleResIds = titleId;
        }
        return fragments;
    }

    private void addAdvertiseFragment() {
        DetailCenterFragment detailCenterFragment = DetailCenterFragment.Companion.newInstance(stockCode, dataType, stockName);
        detailCenterFragment.setDataCallBack(dataMap->{

        });
        // The fragment is added under the "center_advertise" tag in advertise_container.
        replaceChildFragment(R.id.advertise_container, detailCenterFragment, "center_advertise", false);
    }

    private void loadAdvertise() {
        // Clearing first keeps a reload after a network change from stacking a second
        // AdvertiseView.
        if (noticeContainer.getChildCount() > 0) {
            noticeContainer.removeAllViews();
        }
        // AppSession.defaultFlagF is static and becomes false when the user closes the ad, after
        // which no further ad request is made.
        if (AppSession.defaultFlagF) {
            ApiLocator.getBondApi().getStockAdImages(stockCode, dataType, 0, 207).subscribe(new AdvertiseLoadCallback(this));
        }
    }

    private void reloadData() {
        initPortraitFragment();
    }

    private void onTabClicked(int position) {
        // Both events take the tab title from ResourceUtils.getChineseResources instead of the
        // fragment's own resources.
        String[] dataTypePair = new String[]{"datatype", "" + dataType};
        EventTracker2.logEventArgs("HQ_Details_Lv1Tab", "个股详情页-一级tab点击", dataTypePair, new String[]{"para", ResourceUtils.getChineseResources(BaseApp.getContext()).getString(tabTitleResIds[position])});
        DetailEventStatistics.INSTANCE.trackNavigationBarClick(stockInfo, ResourceUtils.getChineseResources(BaseApp.getContext()).getString(tabTitleResIds[position]), 1);
        // The valuation event fires only for the three dataTypes whose tabs come from
        // buildFragmentClasses, and only when the clicked tab carries defaultTabTitle.
        if ((dataType == 20006 || dataType == 10006 || dataType == 30006)
                && tabTitleResIds[position] == defaultTabTitle) {
            EventTracker2.logEventArgs("ValuationAnalysis_view", "点击个股详情页的估值分析tab");
        }
    }

    private void updateTopBarState() {
        // The bottom bar is built in the enterprise form only when findEnterprise returns a match
        // for this dataType and code.
        if (StockDisplayUtil.findEnterprise("" + dataType, stockCode) != null) {
            initBottomBar(true);
        } else {
            initBottomBar(false);
        }
    }

    private void initView() {
        noticeContainer = (ViewGroup) rootView.findViewById(R.id.network_notice_container);
        // Third-market types get a fixed label only for sectors and concepts; all others get no label.
        // Every other market lets titleView pick the label from dataType.
        if (StockCodeUtils.isThirdMarket(dataType)) {
            TextView label;
            if (StockTypeUtil.isThirdMarketSectorOrConcept(dataType)) {
                label = titleView.getLabel();
                label.setText(R.string.CN);
                label.setBackgroundResource(R.drawable.bg_stock_label_a);
                return;
            }
            return;
        }
        titleView.setLabel(dataType, null);
    }

    /**
     * Static accessor that lets AdvertiseLoadCallback reach the private container.
     */
    static ViewGroup getNoticeContainer(IndexFragment fragment) {
        return fragment.noticeContainer;
    }

    /**
     * 初始化Tabs
     */
    public void initTabs() {
        // Posted rather than called directly, so initPortraitFragment runs after this method has
        // installed the header and pager.
        HandlerUtil.post(() -> reloadData());
        Bundle args = new Bundle();
        // This same Bundle goes to detailFragment and later to every tab page. The without_header
        // flag is added to it after detailFragment receives it.
        args.putParcelable("stock_base_info", stockInfo);
        detailFragment = new IndexDetailFragment();
        detailFragment.setQuoteListener(new ToActivityListener() {
            @Override
            public void onToActivity(ToActivityBean bean) {
                if (bean != null) {
                    handleActivityBean(bean);
                }
            }

            @Override
            public void onToActivityDirect(ToActivityBean bean) {
                if (bean != null) {
                    // A name from the bean fills stockName only while it is blank, so an existing
                    // name is never overwritten.
                    if (TextFormatUtils.isBlank(stockName)) {
                        if (TextFormatUtils.isNonBlank(bean.getName())) {
                            stockName = bean.getName();
                        }
                    }
                    handleActivityBean(bean);
                }

            }
        });
        detailFragment.setArguments(args);
        replaceChildFragment(R.id.indexdetail, detailFragment, null, false);
        // Types outside isSupported show only the detail header. shouldBlockRefresh and
        // onAfterRefresh use the same test, so tab refresh is skipped for them too.
        if (!StockTypeUtil.isSupported(dataType, stockCode)) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            scrollableLayout.setDisableScroll(true);
            return;
        }
        UpAndDownStockCountFragment upAndDownStockCountFragment = UpAndDownStockCountFragment.newInstance(dataType, stockCode);
        replaceChildFragment(R.id.up_down_rate, upAndDownStockCountFragment, null, false);
        Class cls = ProviderHub.getCommunityFragmentClass();
        Class[] items;
        // 10001 and US indexes get four tabs, including ETF. 30001 gets three with NewsFragment.
        // 10007, 20007 and 30007 get three with SectionNewsFragment. 10006, 20006 and 30006 get
        // the same three plus a valuation tab when available. All other types get component and
        // discussion only. Only the first three branches set without_header.
        if (dataType == 10001) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.component_etf, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, ProviderHub.getEtfProvider().loadIndexETFFragment(), NewsFragment.class, cls};
            args.putBoolean("without_header", false);
        } else if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.component_etf, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, ProviderHub.getEtfProvider().loadIndexETFFragment(), NewsFragment.class, cls};
            args.putBoolean("without_header", false);
        } else if (dataType == 30001) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, NewsFragment.class, cls};
            args.putBoolean("without_header", false);
        } else if (dataType == 10007) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, SectionNewsFragment.class, cls};
        } else if (dataType == 10006) {
            // buildFragmentClasses fills tabTitleResIds itself here, so this branch does not
            // assign it.
            items = buildFragmentClasses(new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss}, defaultTabTitle,
                    ComponentListFragment.class, SectionNewsFragment.class, cls);
        } else if (dataType == 20007) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, SectionNewsFragment.class, cls};
        } else if (dataType == 20006) {
            items = buildFragmentClasses(new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss}, defaultTabTitle,
                    ComponentListFragment.class, SectionNewsFragment.class, cls);
        } else if (dataType == 30007) {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, SectionNewsFragment.class, cls};
        } else if (dataType == 30006) {
            items = buildFragmentClasses(new int[]{R.string.consult_tab_component, R.string.news, R.string.qt_text_discuss}, defaultTabTitle,
                    ComponentListFragment.class, SectionNewsFragment.class, cls);
        } else {
            tabTitleResIds = new int[]{R.string.consult_tab_component, R.string.qt_text_discuss};
            items = new Class[]{ComponentListFragment.class, cls};
        }
        FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(activity);
        int tabTitleResIdLength = tabTitleResIds.length;
        for (int i = 0; i < tabTitleResIdLength; i++) {
            // Each page is a PlaceholderFragment wrapping the real class. The tabIndexes key is
            // the wrapped class's simple name, which the "TAB" argument and getTabIndex look up.
            // If two classes share a simple name, the later position wins.
            fragmentPagerItems.add(FragmentInfo.create(ResourceUtils.getStringById(tabTitleResIds[i]), PlaceholderFragment.class, PlaceholderFragment.args(items[i], args)));
            tabIndexes.put(items[i].getSimpleName(), i);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), fragmentPagerItems);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so the pager keeps every page alive once created.
        viewPager.setOffscreenPageLimit(tabTitleResIdLength);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(position -> onTabClicked(position));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The scroll target follows the page being scrolled to. The cast assumes every
                // page implements ScrollableViewProvider.
                scrollableLayout.getHelper().setScrollableProvider((ScrollableHelper.ScrollableViewProvider) adapter.getPage(position));
            }


            @Override
            public void onPageSelected(int position) {
                // Selecting the discussion tab, found by its class in tabIndexes, hides that tab's
                // point.
                Integer index = getTabIndex(cls);
                if (index != null && index == position) {
                    setTabPointVisible(position, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // onPageScrolled does not fire before the first swipe, so the first page is set as the
        // scroll target directly.
        scrollableLayout.getHelper().setScrollableProvider((ScrollableHelper.ScrollableViewProvider) adapter.getPage(0));
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // The bottom menu and notes refresh only when the fragment becomes hidden.
        if (!isVisible) {
            refreshBottomMenu();
            refreshNotes();
        }
    }


    public void handleActivityBean(final ToActivityBean bean) {
        if (getActivity() == null) {
            return;
        }
        // Only third-market index types relabel the title, using the market type from the bean.
        if (StockTypeUtil.isThirdMarketIndex(dataType)) {
            titleView.setLabel(dataType, bean.getMarketType());
        }
        updateQuote(bean);
    }

    @Override
    public void doChanged(NetworkType networkType) {
        // The ad is reloaded when any connection returns, but only while the fragment is still
        // added.
        if (networkType != NetworkType.NETWORK_NONE && isAdded()) {
            loadAdvertise();
        }
    }

    @Override
    protected void onRefreshEvent() {
        portraitFragment.onRefresh();
        detailFragment.loadBasicData();
    }

    @Override
    protected boolean shouldBlockRefresh() {
        return !StockTypeUtil.isSupported(dataType, stockCode);
    }

    @Override
    public void onAfterRefresh() {
        portraitFragment.onRefresh();
        detailFragment.loadBasicData();
        // Unsupported types have no pager adapter, so they stop after reloading the header.
        if (!StockTypeUtil.isSupported(dataType, stockCode)) {
            return;
        }
        // Only the visible page is refreshed, and only if it implements PtrRefresh.
        Fragment fragment = ((FragmentPagerItemAdapter) viewPager.getAdapter()).getPage(viewPager.getCurrentItem());
        if (fragment instanceof PtrRefresh) {
            ((PtrRefresh) fragment).onPtrRefresh();
        }
        SelectableItem selectableItem = new SelectableItem(false, true);
        // The event's position is the community launcher's count, published to EventBus
        // subscribers.
        selectableItem.setPosition(ProviderHub.getCommunityLauncher().getCount());
        EventBus.getDefault().post(selectableItem);
    }

    @Override
    protected void setupContent() {
        // initView must run first because loadAdvertise reads noticeContainer.
        initView();
        loadAdvertise();
        if (initFlag) {
            // The class must be known before initTabs, because buildFragmentClasses reads it to
            // decide whether to append the valuation tab.
            IValuationProvider iVal = ProviderHub.getValuationProvider();
            if (iVal != null) {
                this.valuationFragmentClass = iVal.clsValDetailFragment();
            }
            initTabs();
        }
        // The center ad fragment is added 500 ms later, after the tab setup above.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                addAdvertiseFragment();
            }
        }, 500);
        updateTopBarState();
        // The simple name written here matches the tabIndexes key stored by initTabs, so the
        // delayed task below can find the valuation tab.
        if (secondTabIndex == 3 && arguments != null && valuationFragmentClass != null) {
            arguments.putString("TAB", valuationFragmentClass.getSimpleName());
        }
        HandlerUtil.postDelayed(
                new Runnable() {

                    private void scrollToTab(Integer i) {
                        // A negative top is clamped to 0. The tab is then clicked and the layout
                        // scrolled so the tab strip sits at the top.
                        int y = tabLayout.getTop();
                        if (y < 0) {
                            y = 0;
                        }
                        tabLayout.getTabAt(i).performClick();
                        scrollableLayout.scrollTo(0, y);
                    }

                    @Override
                    public void run() {
                        String tabFlag = arguments.getString("TAB");
                        if (!TextUtils.isEmpty(tabFlag)) {
                            // The lookup is null when this type has no tab of that name, for
                            // example for unsupported types with no pager.
                            Integer index = tabIndexes.get(tabFlag);
                            if (index != null) {
                                tabLayout.post(() -> scrollToTab(index));
                            }
                        }
                    }
                },
                1000
        );
    }


    @Override
    public boolean parseArgs(Context context, @NonNull Bundle savedInstanceState) {
        // Read before super.parseArgs and defaults to -1 when the key is absent.
        secondTabIndex = savedInstanceState.getInt("second_tab_index", -1);
        return super.parseArgs(context, savedInstanceState);
    }
}
