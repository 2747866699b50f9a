/*
 * Hosts the F10 company-data area of a stock page: a row of six tab views over one child-fragment
 * container, where each tab swaps in its own child fragment. onCreateView reads the StockBaseInfo
 * argument and shows or hides tabs by its dataType. onFirstVisible adds the profile child, and
 * each later tab change goes through switchFragment, which hides the current child and adds or
 * shows the target. currentFragment is the shared state that switchFragment, getScrollableView and
 * the tab handlers depend on. Each tab change also reports itself through trackTab, and parseArgs
 * can request that the valuation tab open right after the profile.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.router.provider.IValuationProvider;
import com.draledor.base.view.IView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.OwnETFTabFragment;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.AgencyRatingFragment;
import com.draledor.stock.ui.market.fragment.consult.finance.FinancialFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderNewFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import app.binding8.FragmentF10Binding;
import base.presenter.Presenter;
import router.ProviderHub;

@Instrumented
public class F10Fragment extends LazyFragment<Presenter<IView>>
        implements ScrollableHelper.ScrollableViewProvider, View.OnClickListener {
    /**
     * Read from the "stock_base_info" argument and copied into each child fragment's arguments. It
     * must be present, because onCreateView reads its dataType without a check.
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * Child fragments are built the first time their tab is chosen and then kept. Switching back
     * shows the same instance instead of building a new one.
     */
    private ProfileFragment profileFragment;
    private ShareHolderNewFragment shareHolderFragment;
    private FinancialFragment financialFragment;
    private AgencyRatingFragment agencyRatingFragment;
    private OwnETFTabFragment etfFragment;
    /**
     * The child now shown in f10_fragment. switchFragment hides it before showing another, and
     * getScrollableView asks it for its scroll view.
     */
    private Fragment currentFragment;
    private FragmentF10Binding binding;
    /**
     * Filled in onCreateView in this order: profile, shareholder, ETF, financial, rating,
     * valuation. selectTab walks all six slots, so all must be filled before it runs.
     */
    private View[] tabViews = new View[6];
    /**
     * Set from the "second_tab_index" argument in parseArgs, where -1 means none. Only the value 3
     * has an effect: it opens the valuation tab on first visibility.
     */
    public int secondTabIndex = -1;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentF10Binding.inflate(inflater, container, false);
        if (getArguments() != null) {
            stockBaseInfo = getArguments().getParcelable("stock_base_info");
        }
        // Sets the listeners and the default selection directly on the binding, so it can run
        // before tabViews is filled.
        bindTabClicks();
        tabViews[0] = binding.jiankuangTab;
        tabViews[1] = binding.shareholderTab;
        tabViews[2] = binding.etfTab;
        tabViews[3] = binding.caibaoTab;
        tabViews[4] = binding.institutionRatingTab;
        tabViews[5] = binding.valuationTab;
        // The ETF tab's visibility is decided in steps that override each other. It is first shown
        // only for 20000 and hidden otherwise, then a later check turns it back on for 30000,
        // 10000 and 20009, so it ends visible for those four types.
        if (stockBaseInfo.dataType == 20000) {
            binding.etfTab.setVisibility(View.VISIBLE);
        } else {
            binding.etfTab.setVisibility(View.GONE);
        }
        //机构评级
        if (stockBaseInfo.dataType == 20000 ||
                stockBaseInfo.dataType == 20009 ||
                stockBaseInfo.dataType == 10000) {
            binding.institutionRatingTab.setVisibility(View.VISIBLE);
        } else {
            binding.institutionRatingTab.setVisibility(View.GONE);
        }
        if (stockBaseInfo.dataType == 30000 || stockBaseInfo.dataType == 10000 || stockBaseInfo.dataType == 20009) {
            binding.etfTab.setVisibility(View.VISIBLE);
        }

        // The shareholder tab is only switched on here, for these four types; for other types it
        // keeps whatever visibility the layout gives it.
        if (Arrays.asList(10000, 10002, 20000, 20002).contains(stockBaseInfo.dataType)) {
            binding.shareholderTab.setVisibility(View.VISIBLE);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Marks the valuation tab selected first, then asks the router for the valuation detail
     * fragment. When the provider or its fragment is null, the tab stays selected but nothing is
     * switched or tracked.
     */
    private void showValuationAnalysis() {
        selectTab(binding.valuationTab);
        IValuationProvider provider = ProviderHub.getValuationProvider();
        if (provider != null) {
            Fragment fragment = provider.getValDetailFragment();
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_base_info", stockBaseInfo);
                fragment.setArguments(bundle);
                // switchFragment commits only when a current child exists, which onFirstVisible
                // ensures by adding the profile first.
                switchFragment(fragment);
                trackTab("估值分析");
                if (stockBaseInfo != null) {
                    DetailEventStatistics.INSTANCE.trackValuationAnalysisView(stockBaseInfo);
                }
                EventTracker2.logEventArgs("ValuationAnalysis_view", "点击个股详情页的估值分析tab");
            }
        }
    }

    private void bindTabClicks() {
        // The profile tab starts selected, to match the profile child that onFirstVisible adds.
        binding.jiankuangTab.setSelected(true);
        binding.jiankuangTab.setOnClickListener(this);
        binding.caibaoTab.setOnClickListener(this);
        binding.shareholderTab.setOnClickListener(this);
        binding.institutionRatingTab.setOnClickListener(this);
        binding.valuationTab.setOnClickListener(this);
        binding.etfTab.setOnClickListener(this);
    }


    /**
     * Uses a plain add rather than switchFragment, because there is no current child to hide yet.
     * It then becomes currentFragment so that later switches hide it.
     */
    private void showProfileTab() {
        FragmentManager fmgr = getChildFragmentManager();
        FragmentTransaction xact = fmgr.beginTransaction();
        profileFragment = new ProfileFragment();
        Bundle args1 = new Bundle();
        args1.putParcelable("stock_base_info", stockBaseInfo);
        args1.putBoolean("ptr_enable", false);
        profileFragment.setArguments(args1);
        xact.add(R.id.f10_fragment, profileFragment)
                .commitAllowingStateLoss();
        currentFragment = profileFragment;
        trackTab("简况");
    }

    /**
     * Compares by identity, so only the given tab ends selected. A null tab leaves every selection
     * as it is.
     */
    private void selectTab(View tab) {
        if (tab == null) return;
        int count = tabViews.length;
        for (int i = 0; i < count; ++i) {
            View tabView = tabViews[i];
            tabView.setSelected(tabView == tab);
        }
    }

    @Override
    protected void onFirstVisible() {
        showProfileTab();
        if (secondTabIndex == 3) {
            showValuationAnalysis();
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Only the profile child is told about invisibility; the other children are not forwarded
        // this call.
        if (profileFragment != null) {
            profileFragment.onInvisible2();
        }
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        if (profileFragment != null) {
            profileFragment.onVisible2();
        }
        String para = StockTypeUtil.getMarketName(stockBaseInfo.dataType);
        EventTracker2.logEventArgs("SD_F10TabClicks", "股票页_F10", new String[][]{{"para", para}});
    }

    /**
     * Each tab change is reported twice: as an F10 tab view, and as a module click under the "资料位"
     * section.
     */
    private void trackTab(String tabName) {
        DetailEventStatistics.INSTANCE.trackF10TabView(stockBaseInfo, tabName);
        StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料位", tabName);
    }

    /**
     * Hides the current child, then adds the target to f10_fragment on first use or shows it if it
     * is already added. When currentFragment is null no transaction is committed, yet
     * currentFragment still becomes the target.
     */
    private void switchFragment(Fragment target) {
        FragmentManager fmgr = this.getChildFragmentManager();
        FragmentTransaction xact = fmgr.beginTransaction();
        // Runs queued transactions, such as the profile add, so that isAdded below reflects them.
        // Otherwise a child whose add is still pending could be added a second time.
        fmgr.executePendingTransactions();
        if (target.isAdded() == false) {
            if (currentFragment != null) {
                xact.hide(currentFragment)
                        .add(R.id.f10_fragment, target)
                        .commit();
            }
        } else {
            if (currentFragment != null) {
                xact.hide(currentFragment)
                        .show(target)
                        .commit();
            }
        }
        currentFragment = target;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The ids are compared one by one. The first check is a separate if, but since the ids
        // differ, at most one branch runs per click.
        MethodInfo.onClickEventEnter(v, F10Fragment.class);
        final int id = v.getId();
        if (id == R.id.f10_jiankuang) {
            selectTab(binding.jiankuangTab);
            // Usually already set by onFirstVisible, so a new one is built here only if the tab is
            // clicked before that.
            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
                Bundle args = new Bundle();
                args.putBoolean("ptr_enable", false);
                args.putParcelable("stock_base_info", stockBaseInfo);
                profileFragment.setArguments(args);
            }
            switchFragment(profileFragment);
            trackTab("简况");
        }
        if (id == R.id.f10_shareholder) {
            selectTab(binding.shareholderTab);
            if (shareHolderFragment == null) {
                shareHolderFragment = new ShareHolderNewFragment();
                Bundle args = new Bundle();
                args.putParcelable("stock_base_info", stockBaseInfo);
                shareHolderFragment.setArguments(args);
            }
            switchFragment(shareHolderFragment);
            trackTab("股东股本");
        } else if (id == R.id.f10_ETF) {
            selectTab(binding.etfTab);
            if (etfFragment == null) {
                etfFragment = new OwnETFTabFragment();
                Bundle args = new Bundle();
                args.putParcelable("stock_base_info", stockBaseInfo);
                etfFragment.setArguments(args);
            }
            switchFragment(etfFragment);
            trackTab("所属ETF");
        } else if (id == R.id.f10_caibao) {
            selectTab(binding.caibaoTab);
            if (financialFragment == null) {
                financialFragment = new FinancialFragment();
                Bundle args = new Bundle();
                args.putParcelable("stock_base_info", stockBaseInfo);
                args.putBoolean("ptr_enable", false);
                financialFragment.setArguments(args);
            }
            switchFragment(financialFragment);
            trackTab("财报");
        } else if (id == R.id.f10_jigoupingfen) {
            selectTab(binding.institutionRatingTab);
            if (agencyRatingFragment == null) {
                agencyRatingFragment = new AgencyRatingFragment();
                Bundle args = new Bundle();
                args.putParcelable("stock_base_info", stockBaseInfo);
                agencyRatingFragment.setArguments(args);
            }
            switchFragment(agencyRatingFragment);
            trackTab("机构评级");
        } else if (id == R.id.f10_valuation_analysis) {
            showValuationAnalysis();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public View getScrollableView() {
        // Returns the app bar, first pointing its nested scroll at the current child's scrollable
        // view when that child provides one. Otherwise the app bar keeps its previous nest view.
        if (currentFragment instanceof ScrollableHelper.ScrollableViewProvider) {
            ScrollableHelper.ScrollableViewProvider svp = (ScrollableHelper.ScrollableViewProvider) currentFragment;
            View scrollable = svp.getScrollableView();
            binding.appBar.setNestView(scrollable);
        }
        return binding.appBar;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Reads the requested second tab before the base parsing runs; a missing key gives -1.
        secondTabIndex = bundle.getInt("second_tab_index", -1);
        return super.parseArgs(context, bundle);
    }
}
