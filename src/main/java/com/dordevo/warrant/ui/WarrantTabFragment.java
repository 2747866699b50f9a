/*
 * Hosts a two-page tab container for warrants, reached by route path or redirect. Position 0 holds
 * WarrantDataFragment and every other position holds RelatedWarrantsFragment. parseArgs turns the
 * 1-based "tab" argument into a 0-based "TAB" entry, which initContentView then uses to pick the
 * starting page. A refresh icon in the title bar posts a RefreshEvent. Its visibility is worked
 * out again when the page changes and when HK realtime permission changes, and it is hidden on the
 * first page.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.annotation.Redirect;
import com.dordevo.warrant.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.utils.MenuTabUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import events.EventBusHelper;
import theme.ThemeUtils;
import app.ui.click.SingleClickListener;
import events.RefreshEvent;

/**
 * The redirect passes an external tab value through as the Int argument "tab", which parseArgs
 * reads.
 */
@Route(path = "/warrant/turbineCenter")
@Redirect(androidType = "/warrant/turbineCenter",
        redirectType = "marketTurbineCenter\n" +
                "轮证中心\n" +
                "{\n" +
                "    \"tab\": \"\"\n" +
                "}\n" +
                "androidValue\n" +
                "{\n" +
                "    \"params\": [\n" +
                "         {\n" +
                "            \"classType\": \"Int\",\n" +
                "            \"key\": \"tab\",\n" +
                "            \"value\": \"#{tab}\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"hasTitle\": false\n" +
                "}")
public class WarrantTabFragment extends TabBaseFragment implements MapProvider {

    /**
     * Set only when the layout has an hs_title_bar; updateRefreshVisibility reads it.
     */
    private View refreshView;
    /**
     * Built from the arguments in parseArgs and returned by getMap for MapProvider.
     */
    private Map<String, String> paramMap;

    @Override
    protected void initContentView(View containerView) {
        super.initContentView(containerView);

        Bundle arguments = getArguments();
        // "TAB" is 0-based and defaults to 0. A non-zero value selects that page, so a redirect
        // tab of 2 becomes TAB 1 and opens the second page, while tab 1 leaves the default first
        // page.
        int tab = 0;

        if (arguments != null) {
            tab = arguments.getInt("TAB", 0);
        }
        if (tab != 0){
            selectTab5(tab);
        }

        HsTitleBar titleBar = containerView.findViewById(R.id.hs_title_bar);
        if (titleBar != null) {
            // A click posts a RefreshEvent for the pages to refresh and starts the spin animation
            // on this icon.
            this.refreshView = titleBar.addIconForRight(R.drawable.icon_customer_refresh, new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    EventBusHelper.post(new RefreshEvent());
                    QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshView);
                }
            });
            // Sets the first visibility as soon as the icon exists, before any page change or
            // permission change.
            updateRefreshVisibility();
        }
    }

    private void updateRefreshVisibility() {
        // On the first page the icon is always hidden. On other pages QuoteRefreshHelper decides,
        // given the icon and 10000.
        if (viewPager.getCurrentItem() == 0) {
            refreshView.setVisibility(View.GONE);
        } else {
            QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, 10000);
        }
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        tabLayout.setCustomTabView(MenuTabUtils.INSTANCE.createMenuTabProvider());
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On returning to the first page, the related-warrants page at position 1 has its
                // filter dialogs dismissed so they don't stay open over the other page.
                if (position == 0) {
                    Fragment fragment = WarrantTabFragment.this.pagerAdapter.getItem(1);
                    if(fragment instanceof RelatedWarrantsFragment){
                        ((RelatedWarrantsFragment) fragment).dismissFilterDialogs();
                    }
                }

                /////// 刷新按钮的显隐//////////
                updateRefreshVisibility();
            }
        });

        // Each change to HK realtime permission calls onRealtimeChanged, which updates the refresh
        // icon.
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeChanged);
    }

    /**
     * Returns Unit to fit the Kotlin callback type, but gives null rather than Unit.INSTANCE.
     */
    private Unit onRealtimeChanged(RealtimeNotifyData realtimeNotifyData) {
        HSKLog.INSTANCE.debug("WarrantTabFragment", "QuoteRealtimeChanged");
        ///////刷新按钮的显隐////////
        updateRefreshVisibility();
        return null;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Any position other than 0 maps to RelatedWarrantsFragment.
        if (position == 0) {
            return WarrantDataFragment.class;
        } else {
            return RelatedWarrantsFragment.class;
        }
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.warrant_square);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_warrant_square;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        // The tab is read from getArguments(), not from args. A 1-based "tab" is stored as 0-based
        // "TAB", so tab 3 becomes TAB 2; without "tab" no TAB is written and initContentView falls
        // back to 0.
        this.paramMap = PageContentBundles.getMapFromBundle(args);
        FontManager.changeAllQuoteFragment(this);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("tab")) {
            int tab = bundle.getInt("tab") - 1;
            bundle.putInt("TAB", tab);
        }
        return super.parseArgs(context, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied again on every resume, not only on creation.
        ThemeUtils.applyTheme(getActivity(), true);
    }

    @Override
    public Map<String, String> getMap() {
        return paramMap;
    }
}
