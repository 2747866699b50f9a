/*
 * Hosts three switchable child pages in one container, with three tab labels whose selected state
 * marks the visible one. The profile page is added the first time the fragment becomes visible.
 * The other two are created on their first tab click and afterwards are only hidden and shown, so
 * each keeps its state. currentFragment records the visible page, and both getScrollableView and
 * onPtrRefresh forward to it, letting the outer scroll and pull-to-refresh follow whichever tab is
 * active.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderNewFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

@Instrumented
public class ETFF10TabFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    private StockBaseInfo stockBaseInfo;
    private TextView briefTab, assetsTab, shareholderTab;
    private ETFProfileFragment profileFragment;
    private F10AssetsFragment assetsFragment;
    private ShareHolderNewFragment shareholderFragment;
    /**
     * Null until onFirstVisible adds the profile page; switchFragment updates it after each tab
     * change.
     */
    private Fragment currentFragment;
    private NestAppBarLayout appBarLayout;

    @Override
    protected void onFirstVisible() {
        addProfileFragment();
    }

    @Override
    public View getScrollableView() {
        // Points the app bar at the active child's scrolling view so nested scrolling reaches it;
        // before any child exists this is skipped and the bare app bar is returned.
        if (currentFragment instanceof ScrollableHelper.ScrollableViewProvider) {
            View scrollableView = ((ScrollableHelper.ScrollableViewProvider) currentFragment).getScrollableView();
            appBarLayout.setNestView(scrollableView);
        }
        return appBarLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_f10_etf_tab, container, false) : inflater.inflate(R.layout.qt_fragment_f10_etf_tab, container, false);


        stockBaseInfo = getArguments().getParcelable("stock_base_info");

        briefTab = view.findViewById(R.ViewIds.tv_brief);
        assetsTab = view.findViewById(R.ViewIds.tv_assets);
        shareholderTab = view.findViewById(R.ViewIds.f10_shareholder);
        appBarLayout = view.findViewById(R.ViewIds.appBar);
        // The brief tab starts selected to match the page onFirstVisible adds.
        setTabSelected(briefTab, true);

        briefTab.setOnClickListener(this::onBriefClicked);
        assetsTab.setOnClickListener(this::onAssetsClicked);
        shareholderTab.setOnClickListener(this::onShareholderClicked);
        return view;
    }

    /**
     * ptr_enable false turns off the child's own pull-to-refresh, leaving refresh to onPtrRefresh
     * here; commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void addProfileFragment() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        profileFragment = new ETFProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        bundle.putBoolean("ptr_enable", false);
        profileFragment.setArguments(bundle);
        transaction.add(R.ViewIds.fragment, profileFragment).commitAllowingStateLoss();
        currentFragment = profileFragment;
    }

    /**
     * Each click handler clears the other two tabs' selection before switching, so only one label
     * is selected at a time.
     */
    @SensorsDataInstrumented
    private void onBriefClicked(View v) {
        MethodInfo.onClickEventEnter(v, ETFF10TabFragment.class);
        setTabSelected(briefTab, true);
        setTabSelected(assetsTab, false);
        setTabSelected(shareholderTab, false);

        // The page may not exist yet if this runs before onFirstVisible; it is built with the same
        // arguments addProfileFragment uses.
        if (profileFragment == null) {
            profileFragment = new ETFProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockBaseInfo);
            bundle.putBoolean("ptr_enable", false);
            profileFragment.setArguments(bundle);
        }
        switchFragment(profileFragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAssetsClicked(View v) {
        MethodInfo.onClickEventEnter(v, ETFF10TabFragment.class);
        setTabSelected(assetsTab, true);
        setTabSelected(briefTab, false);
        setTabSelected(shareholderTab, false);

        // Created once on the first click and reused after that; like the profile page it gets
        // ptr_enable false.
        if (assetsFragment == null) {
            assetsFragment = new F10AssetsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockBaseInfo);
            bundle.putBoolean("ptr_enable", false);
            assetsFragment.setArguments(bundle);
        }
        switchFragment(assetsFragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onShareholderClicked(View v) {
        MethodInfo.onClickEventEnter(v, ETFF10TabFragment.class);
        setTabSelected(assetsTab, false);
        setTabSelected(briefTab, false);
        setTabSelected(shareholderTab, true);

        // Unlike the other two pages, this one receives no ptr_enable flag.
        if (shareholderFragment == null) {
            shareholderFragment = new ShareHolderNewFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockBaseInfo);
            shareholderFragment.setArguments(bundle);
        }
        switchFragment(shareholderFragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * A page not yet in the manager is added on top of the hidden current page, and one already
     * added is shown. Pages are never removed, so returning to a tab reuses its existing instance
     * and view. When currentFragment is null nothing is committed, but the target still becomes
     * current.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 先执行挂起的事务，使 isAdded() 反映最新状态
        getChildFragmentManager().executePendingTransactions();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.ViewIds.fragment, targetFragment).commit();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(targetFragment).commit();
            }
        }
        currentFragment = targetFragment;
    }

    private void setTabSelected(TextView tabView, boolean isSelected) {
        tabView.setSelected(isSelected);
    }

    /**
     * Only the visible page is refreshed; one that does not implement PtrRefresh is ignored.
     */
    @Override
    public void onPtrRefresh() {
        if (currentFragment instanceof PtrRefresh) {
            PtrRefresh ptrRefresh = (PtrRefresh) currentFragment;
            ptrRefresh.onPtrRefresh();
        }
    }
}
