/*
 * Hosts a tabbed pager in which every page is a BrokerTopTenDetailFragment, opened by route or by
 * start. onCreate turns an optional "tab" argument into a stored tab index and date. parseArgs
 * keeps the bundle's filter map for getMap. initContentView turns off swiping and posts reloadTab
 * to select the stored tab. getFragmentArgs gives each page its own index plus the shared
 * topTenDate.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.TabAppBarFragment;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import handler.HandlerUtil;

import java.util.Map;

@Route(path = "/position_change/marketTopBrokersHolding")
@Redirect(androidType = "/position_change/marketTopBrokersHolding",
          redirectType = "marketTopBrokersHolding\n" +
                  "券商增减持\n" +
                  "{\n" +
                  "    \"tab\": \"\"\n" +
                  "}\n" +
                  "androidValue\n" +
                  "{\n" +
                  "    \"params\": [\n" +
                  "         {\n" +
                  "            \"classType\": \"String\",\n" +
                  "            \"key\": \"tab\",\n" +
                  "            \"value\": \"#{tab}\"\n" +
                  "        }\n" +
                  "    ],\n" +
                  "    \"hasTitle\": false\n" +
                  "}")
public class BrokerTopTenTabFragment extends TabAppBarFragment implements MapProvider {


    public static String TAB_INDEX_KEY = "TABINDEX_BROKEN";
    private String topTenDate;

    /**
     * Selects the tab stored in tabIndex. It runs through the post in initContentView, by which
     * time onCreate has already set tabIndex.
     */
    private void reloadTab() {
        selectTab5(tabIndex);
    }

    /**
     * Opens this fragment inside CommonActivity without a title bar and passes the given bundle
     * along to it.
     */
    public static void start(Context activity, Bundle bundle) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(BrokerTopTenTabFragment.class)
                .setTitleBar(false)
                .setBundle(bundle)
                .start3(activity);
    }
    

    @Override
    protected int getHeaderLayoutRes() {
        return 0;
    }

    @Override
    protected boolean usePtrRefresh() {
        return false;
    }

    /**
     * Every tab gets the same detail class. Only the index differs and topTenDate is shared, so a
     * page learns which tab it is from the index alone.
     */
    @Override
    protected Bundle getFragmentArgs(int index) {

        return BrokerTopTenDetailFragment.config(index, topTenDate);
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int index) {
        return BrokerTopTenDetailFragment.class;
    }

    /**
     * Filled by parseArgs from the incoming bundle and handed out by getMap; it stays null until
     * parseArgs runs.
     */
    private Map<String, String> filterParams;

    @Override
    public Map<String, String> getMap() {
        return filterParams;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "券商增/减持Top10";
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.qt_tabs_broker_top_ten);
    }

    private int tabIndex;

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        ((HsViewPager) viewPager).setPagingEnable(false);
        headerWidget.setTitle(ResourceUtils.getStringById(R.string.qt_broker_top_ten_title));

        // Posted rather than called inline, so tab selection happens after initContentView and the
        // superclass setup have returned.
        HandlerUtil.post(this::reloadTab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // A "tab" argument arrives through the route parameters. Values of 1 or more select
            // tab 1 and all others select tab 0, so "3" gives 1 while "0" or "-2" gives 0.
            if (arguments.containsKey("tab")) {
                String tab = arguments.getString("tab");
                if (StringUtils2.parseIntOrZero(tab) >= 1) {
                    arguments.putInt(TAB_INDEX_KEY, 1);
                } else {
                    arguments.putInt(TAB_INDEX_KEY, 0);
                }
                // The date is stamped only on this route path. Other callers must supply
                // top_ten_date themselves, otherwise it falls back to an empty string.
                arguments.putString("top_ten_date", DateUtil2.formatNow(""));
            }

            // Read back from the bundle after the writes above, so the route path and a direct
            // start share the same lookup.
            this.topTenDate = getArguments().getString("top_ten_date", "");
            this.tabIndex = getArguments().getInt(TAB_INDEX_KEY, 0);
        }
    }

    @Override
    public boolean parseArgs(Context activity, @NonNull Bundle args) {
        // Stores the filter map before delegating to the superclass.
        filterParams = PageContentBundles.getMapFromBundle(args);
        FontManager.changeAllQuoteFragment(BrokerTopTenTabFragment.this);
        return super.parseArgs(activity, args);
    }
}
