/*
 * Hosts a two-page swipe screen: the first page is WarrantsDataFragment and the second
 * RelatedWarrantsFragment, and both receive the same launching intent extras. onCreate sets the
 * layout and then calls initViews, which wires up the tabs, the pager, a refresh icon in the title
 * bar and a real-time permission monitor, so every view field is set only after onCreate. The same
 * extras are turned into a string map that getMap hands to other code through MapProvider.
 * Changing page closes the other page's open dialogs or search and re-decides whether the refresh
 * icon shows. The icon posts a RefreshEvent on the event bus and animates itself.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.warrant.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.utils.MenuTabUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Map;

import events.EventBusHelper;
import events.RefreshEvent;
import app.ui.click.SingleClickListener;
import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

public class WarrantsDataUI extends BaseActivity implements MapProvider {

    protected HsViewPager viewPager;
    private HsTitleBar titleBar;
    protected SmartTabLayout tabLayout;
    protected FragmentPagerItems pages;
    protected FragmentPagerItemAdapter adapter;
    private View refreshView;

    private Map<String,String> stockParams;

    private void initViews() {
        // Tab labels come from a resource array; indexes 0 and 1 are read below, so the array
        // needs at least two entries.
        String[] titles = getResources().getStringArray(R.array.titles_warrants);
        if (titles == null) {
            throw new IllegalArgumentException("Tabs can't be null");
        }
        tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        tabLayout.setCustomTabView(MenuTabUtils.INSTANCE.createMenuTabProvider());
        viewPager = (HsViewPager) findViewById(com.wq.controls.R.id.viewPager);
        Bundle bundle = getIntent().getExtras();
        pages = new FragmentPagerItems(this);
        pages.add(FragmentInfo.of(
                titles[0],
                WarrantsDataFragment.class,
                bundle));

        pages.add(FragmentInfo.of(
                titles[1],
                RelatedWarrantsFragment.class,
                bundle));


        // The map returned by getMap is built from the same extras that the two fragments receive.
        stockParams = PageContentBundles.getMapFromBundle(bundle);

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the tab count keeps every page retained instead of destroyed
        // when it is off screen.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 closes the related page's filter dialogs, and any other page
                // closes the data page's search; the null checks cover a page that has not been
                // created yet.
                if (position == 0) {
                    Fragment currentFragment = adapter.getPage(1);
                    if(currentFragment != null){
                        ((RelatedWarrantsFragment)currentFragment).dismissFilterDialogs();
                    }
                }else {
                    Fragment currentFragment = adapter.getPage(0);
                    if(currentFragment != null){
                        ((WarrantsDataFragment)currentFragment).dismissSearch();
                    }
                }
                initRefreshView();
            }
        });
        // The starting tab comes from the "tab" extra, defaulting to 0, and false skips the scroll
        // animation.
        viewPager.setCurrentItem(this.getIntent().getIntExtra("tab", 0), false);




        titleBar = findViewById(R.id.hs_title_bar);
        refreshView = titleBar.addIconForRight(R.drawable.icon_customer_refresh, new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Refresh is broadcast as an event instead of calling the fragments, so each
                // subscriber reloads itself while the icon animates.
                EventBusHelper.post(new RefreshEvent());
                QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshView);
            }
        });
        initRefreshView();

        // stock_type is read as an int with a default of 0 and checked as a string; for US index
        // quotes the pager is locked, the tabs are hidden and a plain title is shown instead.
        int stockType = bundle.getInt("stock_type", 0);
        if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(stockType))) {
            viewPager.setPagingEnable(false);
            tabLayout.setVisibility(View.INVISIBLE);
            findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        }
        // The callback re-evaluates the refresh icon when the monitored real-time status changes;
        // it returns null because the lambda must return a value.
        PermissionsKt.monitorHKRealTime(this, (data) -> {
            onQuoteStatusChanged();
            return null;
        });
    }

    @Override
    public Map<String, String> getMap() {
        return stockParams;
    }

    /**
     * The refresh icon is always hidden on the first page; on other pages QuoteRefreshHelper
     * decides its visibility, given the value 10000.
     */
    public void initRefreshView(){
        if(viewPager.getCurrentItem() == 0){
            refreshView.setVisibility(View.GONE);
        }else {
            QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, 10000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrants);
        initViews();
    }

    public void onQuoteStatusChanged() {
        initRefreshView();
    }

    public void switchTab(int tab) {
        // Unlike the startup selection, a programmatic tab switch animates.
        viewPager.setCurrentItem(tab, true);
    }
}
