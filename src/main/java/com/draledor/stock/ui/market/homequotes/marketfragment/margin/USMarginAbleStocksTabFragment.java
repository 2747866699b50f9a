/*
 * Hosts a tabbed pager in which every tab is a USMarginAbleStocksFragment whose position becomes
 * its MARGIN_TYPE. The static start methods launch it in a CommonActivity with a "tab_index"
 * bundle. parseArgs reads that bundle before views exist, and onActivityCreated selects the tab.
 * onViewCreated requests ad tip 29 and shows it above the pager when data arrives. Closing the ad
 * clears a static flag, so later instances of this class skip the request.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;

import java.util.Map;

import app.invest.InvestTipProvider;

import router.ProviderHub;

/**
 * 可抵押融资股票（美股）
 */

public class USMarginAbleStocksTabFragment extends TabBaseFragment implements MapProvider {

    /**
     * Read from "tab_index" in parseArgs, defaulting to 0, and applied in onActivityCreated once
     * viewPager exists.
     */
    private int tabIndex;

    /**
     * This static flag belongs only to this class. Once an ad is closed, it stays false for every
     * instance until the process restarts.
     */
    private static boolean adsEnabled = true;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.tab_fragment_with_container;
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Runs on each visibility notification whether the page is shown or hidden.
        EventTracker2.logStart("TradeEntrance_evar", "融资融券");
        EventTracker2.logStart("CollectEntrance_evar", "融资融券");
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        // The tab position becomes the child's category. For example, tab 2 gives marginType 2,
        // which the child maps to its last label.
        bundle.putInt("MARGIN_TYPE", index);
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int index) {
        return USMarginAbleStocksFragment.class;
    }

    public static void start(Context context) {
       // Opens on the first tab.
       start(context,0);
    }
    private Map<String, String> paramMap;

    /**
     * Puts the index under "tab_index", the key that parseArgs reads back, and launches this
     * fragment in a CommonActivity with a title bar.
     */
    public static void start(Context context, int index) {

        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", index);
        new CommonActivity.ActivityBuilder()
            .setTargetClass(USMarginAbleStocksTabFragment.class)
            .setTitleBar(true)
            .setBundle(bundle)
            .start3(context);
    }

    @Override
    public Map<String, String> getMap() {
        return paramMap;
    }

    @Nullable
    @Override protected String getPageTitle() {
        return "可抵押融资股票";
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.us_margin_stock);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.us_margin_stocks));
        }
        // Selecting here relies on parseArgs having already stored tabIndex. An index outside the
        // tab count is left to the pager to handle.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup hideView = view.findViewById(R.id.container);

        if (adsEnabled) {
            // The request is made only while the static flag is still set, so a closed ad is not
            // fetched again by later pages.
            InvestTipProvider.getInstance().queryTip(29,data -> showAdIfEnabled(hideView,data));
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        tabIndex = bundle.getInt("tab_index",0);
        paramMap = PageContentBundles.getMapFromBundle(bundle);
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    /**
     * Null data adds nothing; any non-null tip is added to the container.
     */
    private void showAdIfEnabled(ViewGroup hideView, ADImgesBean.DataBean info) {
        if (info != null) {
            addAdView(hideView, info);
        }
    }


    private void addAdView(ViewGroup hideView, ADImgesBean.DataBean info) {
        AdvertiseView ads = new AdvertiseView(getActivity());
        ads.setADImageBean(info);
        ads.setOnAdvertiseListener(() -> onAdClick(info));
        // Clearing the flag stops later instances of this class from requesting ads. Removing the
        // view hides the ad from this page immediately.
        ads.setOnCloseListener(() -> {
            adsEnabled = false;
            hideView.removeView(ads);
        });
        hideView.addView(ads);
    }

    private void onAdClick(ADImgesBean.DataBean info) {
        ProviderHub.openLiveUrl(getActivity(),info.getRedirectUrl());
    }
}
