/*
 * Hosts a tabbed pager in which every tab is a HKMarginAbleStocksFragment whose tab position
 * becomes its MARGIN_TYPE. parseArgs runs first and stores the starting tab and the page-content
 * map. onViewCreated may then request an ad tip, adds a refresh icon and subscribes to HK realtime
 * changes. onActivityCreated selects the starting tab. Both the refresh icon and realtime
 * notifications refresh only the visible child, and only if it implements RefreshListener. Closing
 * an ad clears a static flag, so later instances of this class stop requesting ads.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.annotation.Redirect;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import kotlin.Unit;

import app.invest.InvestTipProvider;

import app.refresh.RefreshListener;

import router.ProviderHub;

@Route(path = "/quotes/mortgageStocks") @Instrumented
@Redirect(androidType = "/quotes/mortgageStocks", redirectType = ""
    + "marketMortgageStocks\n"
    + "可融资股票\n"
    + "{\n"
    + "    \"marketType\": \"\",\n"
    + "    \"index\": \"\"\n"
    + "}\n"
    + "androidValue\n"
    + "{\n"
    + "    \"params\": [\n"
    + "         {\n"
    + "            \"classType\": \"String\",\n"
    + "            \"key\": \"marketType\",\n"
    + "            \"value\": \"#{marketType}\"\n"
    + "        },\n"
    + "        {\n"
    + "            \"classType\": \"String\",\n"
    + "            \"key\": \"index\",\n"
    + "            \"value\": \"#{index}\"\n"
    + "        }\n"
    + "    ]\n"
    + "}")
public class HKMarginAbleStocksTabFragment extends TabBaseFragment implements MapProvider {


    /**
     * Set from "tab_index" in parseArgs, with 0 when the key is absent, and applied to the pager
     * in onActivityCreated.
     */
    private int tabIndex;

    /**
     * The flag is static, so it is shared by all instances of this class for the life of the
     * process. Once any ad is closed, new instances skip the tip query.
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
        // These calls are not gated on the visible flag, so both entrance events are logged on
        // every visibility notification, shown or hidden.
        EventTracker2.logStart("TradeEntrance_evar", "融资融券");
        EventTracker2.logStart("CollectEntrance_evar", "融资融券");
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        // The tab position is passed through as the child's margin category. For example, tab 1
        // gives marginType 1 and the second tracking label.
        bundle.putInt("MARGIN_TYPE", index);
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int index) {
        // Every tab uses the same class and differs only by the bundle from getFragmentArgs.
        return HKMarginAbleStocksFragment.class;
    }
    /**
     * Filled in parseArgs from the arguments bundle; it stays null until then.
     */
    private Map<String, String> paramMap;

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
        // The pager exists by this point, and parseArgs has already stored tabIndex, so the
        // starting tab can be selected here.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup hideView = view.findViewById(R.id.container);

        if (adsEnabled) {
            // Tip id 4 is queried; the callback adds an ad to the container only when the data is
            // non-null.
            InvestTipProvider.getInstance().queryTip(4, data -> showAd(hideView, data));
        }
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            refreshView = titleBar.addIconForRight(R.drawable.icon_customer_refresh, this::onRefreshClick);
            // The icon's visibility is set with the same 10000 value that refreshAndTrack passes.
            QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, 10000);
        }

        // Realtime permission changes are routed to onRealtimeNotify, which refreshes the visible
        // tab.
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        tabIndex = bundle.getInt("tab_index", 0);
        paramMap = PageContentBundles.getMapFromBundle(bundle);
        // Applies the quote font setting to this fragment before base-class argument parsing.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    private void showAd(ViewGroup hideView, ADImgesBean.DataBean info) {
        if (info != null) {
            addAdView(hideView, info);
        }
    }

    /**
     * Ignores its data and always refreshes through refreshAndTrack; the Unit return type comes
     * from the Kotlin callback it satisfies.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData data) {
        refreshAndTrack();
        return null;
    }


    /**
     * Clicking the ad opens its redirect URL. Closing it removes the view and clears the static
     * flag, which suppresses ads in later instances as well.
     */
    private void addAdView(ViewGroup hideView, ADImgesBean.DataBean info) {
        AdvertiseView ads = new AdvertiseView(getActivity());
        ads.setADImageBean(info);
        ads.setOnAdvertiseListener(() -> onAdClick(info));
        ads.setOnCloseListener(() -> {
            adsEnabled = false;
            hideView.removeView(ads);
        });
        hideView.addView(ads);
    }

    private void onAdClick(ADImgesBean.DataBean info) {
        ProviderHub.openLiveUrl(getActivity(),info.getRedirectUrl());
    }

    /**
     * Stays null until onViewCreated finds a title bar and adds the icon.
     */
    private View refreshView;

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        // MethodInfo enter and end bracket the handler, so the refresh and the click tracking both
        // run inside that instrumented span.
        MethodInfo.onClickEventEnter(v, HKMarginAbleStocksTabFragment.class);
        refreshCurrentFragment();
        QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshView);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * Called from the realtime callback. It re-evaluates the refresh icon before reloading the
     * visible tab.
     */
    public void refreshAndTrack() {
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, 10000);
        refreshCurrentFragment();
    }


    private void refreshCurrentFragment() {
        // A current child that is null or is not a RefreshListener is skipped without any reload.
        Fragment fragment = getCurrentFragment2();
        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefresh();
        }
    }

}
