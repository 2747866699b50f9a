/*
 * Drives a volatility-skew card. bindBean stores the bean, writes the update time, and rebuilds
 * one tab plus one VolatilitySkewFragment per expiry date whenever the date set changes. It then
 * hands those fragments to a pager adapter that runs on the parent fragment's child manager. The
 * tab listener and a TabLayoutOnPageChangeListener keep the tabs and pager in step. The fragments
 * list is shared by the listener, the adapter, refreshTabs and setUnderlyingPrice. initViews must
 * run before bindBean, and clear empties the tabs and drops the adapter so that the next bind
 * starts over.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.bean.market.option.VolatilitySkewBean;
import com.draledor.stock.ui.market.optionchain.fragment.VolatilitySkewFragment;
import app.quotes.AppConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinTabLayout;

@Instrumented
public class VolatilitySkewHolder extends BaseAdViewHolder<VolatilitySkewBean> {

    private ImageView tipsIcon; // 小贴士
    private TextView dateText; // 更新时间
    private SkinTabLayout tabLayout;
    private HsViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Holds one fragment per expiry tab, in tab order; the adapter reads this list live, so its
     * size is the page count.
     */
    private List<VolatilitySkewFragment> fragments = new ArrayList<>();

    private String stockCode = "";
    private Fragment parentFragment;
    /**
     * The last price pushed to the fragments; each new fragment and each page opened by a tab
     * selection receives it.
     */
    private double underlyingPrice = 0;
    /**
     * Index of the last selected tab; setUnderlyingPrice uses it to choose the page that gets
     * later price updates.
     */
    private int selectedPosition = 0;

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            selectedPosition = position;
            viewPager.setCurrentItem(position);
            View contentView = tab.getCustomView();
            // Without a custom view only the pager moves and the tap is tracked; the page is not
            // asked for data and no restyling happens.
            if (contentView == null) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                return;
            }

            // Each selection asks that tab's fragment for data and re-applies the current price,
            // so switching tabs triggers a fresh request for the page shown.
            if (!CollectionUtils2.isEmptyCollection(fragments)) {
                fragments.get(position).requestData();
                fragments.get(position).setUnderlyingPrice(underlyingPrice);
            }

            if (contentView instanceof TextView) {
                ((TextView) contentView).setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                ((TextView) contentView).setTypeface(AppConfig.typefaceBold);
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Restores the idle style that addTab gives to every tab except the first.
            View contentView = tab.getCustomView();
            if (contentView != null && contentView instanceof TextView) {
                ((TextView) contentView).setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                ((TextView) contentView).setTypeface(AppConfig.typefaceLight);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }; // tab切换日期监听

    public VolatilitySkewHolder(View view) {
        super(view);
    }

    /**
     * Position 0 gets the selected style (accent colour, bold) and every other tab the idle style,
     * matching what onTabSelected and onTabUnselected apply later.
     */
    private void addTab(int position, String content) {
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.newTab();
        // The tag and text hold the date, but the custom layout's TextView is filled separately,
        // because a custom view does not display the tab's own text.
        tab.setTag(content).setText(content).setCustomView(R.layout.qt_strategy_tab_item);
        if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setText(content);
            ((TextView) tab.getCustomView()).setTextSize(14);
            if (position == 0) {
                ((TextView) tab.getCustomView()).setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                ((TextView) tab.getCustomView()).setTypeface(AppConfig.typefaceBold);
            } else {
                ((TextView) tab.getCustomView()).setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                ((TextView) tab.getCustomView()).setTypeface(AppConfig.typefaceLight);
            }
        }
        tabLayout.addTab(tab);
    }

    @SensorsDataInstrumented
    private void onTipsClick(View v) {
        MethodInfo.onClickEventEnter(v, VolatilitySkewHolder.class);
        bindAdClick(150, "positionId=1");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Set by setupPager when it reuses an existing adapter; refreshAdapter sends another
     * notification only while this is true.
     */
    private boolean needsRefresh = false;

    /**
     * Becomes true once the first price reaches all fragments; after that, setUnderlyingPrice
     * updates only the selected page.
     */
    private boolean priceApplied = false;

    /**
     * Does nothing without parentFragment, so setParentFragment must come before bindBean. The
     * adapter is built once; later calls notify it and flag needsRefresh.
     */
    private void setupPager() {
        needsRefresh = false;
        if (parentFragment == null) {
            return;
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(parentFragment.getChildFragmentManager()) {
                private int lastCount = 0;

                @Override
                public VolatilitySkewFragment getItem(int i) {
                    // getCount returns 0 in this case, so the pager should not ask for an item.
                    if (fragments.isEmpty()) {
                        return null;
                    }
                    VolatilitySkewFragment fragment = fragments.get(i);
                    // Re-applies the price when the pager creates the page, in case it changed
                    // after refreshTabs built the fragment.
                    fragment.setUnderlyingPrice(underlyingPrice);
                    return fragment;
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public long getItemId(int position) {
                    if (CollectionUtils2.isEmptyCollection(fragments)) {
                        return 0;
                    }
                    // The id follows the fragment instance. Fragments rebuilt by refreshTabs
                    // therefore get new ids, and FragmentPagerAdapter, which tags its cached
                    // fragments by id, adds the new instances instead of reattaching the old ones.
                    return fragments.get(position).hashCode();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // The title is the option code, which refreshTabs sets to the expiry date.
                    return fragments.get(position).getOptionCode();
                }

                @Override
                public void notifyDataSetChanged() {
                    lastCount = getCount();
                    super.notifyDataSetChanged();
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, so
                    // a rebuilt fragments list is picked up.
                    return POSITION_NONE;
                }
            };
            viewPager.setAdapter(pagerAdapter);
        } else {
            needsRefresh = true;
            pagerAdapter.notifyDataSetChanged();
        }
        // A limit equal to the page count keeps every created page alive; for an empty list this
        // is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void bindListeners() {
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Swipes select the matching tab, which runs tabSelectedListener and so requests data for
        // the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tipsIcon.setOnClickListener(this::onTipsClick);
    }

    private void refreshTabs() {
        if (data != null && tabLayout != null) {
            List<String> expireDates = data.getExpireDateList();
            List<VolatilitySkewBean.Volatility> volatilityList = data.getVolatilityList();

            if (!CollectionUtils2.isEmptyCollection(expireDates)) {
                int size = expireDates.size();
                // Tabs and fragments are rebuilt only when the date set differs; otherwise the
                // existing pages stay, and only visibility and pager state are refreshed below.
                if (isExpireListChanged(expireDates)) {
                    tabLayout.removeAllTabs();
                    fragments.clear();

                    for (int i = 0; i < size; i++) {
                        String date = expireDates.get(i);
                        addTab(i, date);

                        VolatilitySkewFragment fragment = new VolatilitySkewFragment();
                        fragment.setUnderlyingPrice(underlyingPrice);
                        fragment.setOptionCode(date);
                        fragment.setStockCode(stockCode);

                        fragments.add(fragment);
                    }
                    // Only the first page receives the bean's volatility list directly; the other
                    // pages request their own data when their tab is selected.
                    VolatilitySkewFragment fragment = fragments.get(0);
                    if (fragment != null) {
                        fragment.onVolatilityListReceived(volatilityList);
                    }
                }
                tabLayout.setVisibility(tabLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                setupPager();
            }
        }
    }

    public void clear() {
        fragments.clear();
        selectedPosition = 0;
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Dropping the adapter makes the next setupPager build and attach a new one instead of
        // notifying this one.
        pagerAdapter = null;
    }

    public void onHide() {
    }

    /**
     * Returns true when the sizes differ or when a current fragment's date is missing from the new
     * list. The check is on membership, not order, so fragments [A, B] against dates [B, A] give
     * false. An empty or null list also gives false.
     */
    public boolean isExpireListChanged(List<String> expireDates) {
        if (!CollectionUtils2.isEmptyCollection(expireDates)) {
            int size = expireDates.size();
            if (size != fragments.size()) {
                return true;
            }
            for (int i = 0; i < size; i++) {
                String exp = fragments.get(i).getOptionCode();
                if (!expireDates.contains(exp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must run before bindBean, which writes to dateText, and before bindListeners uses the views
     * found here.
     */
    public void initViews() {
        tipsIcon = view.findViewById(R.ViewIds.iv_qt_volatility_skew_tips);
        dateText = view.findViewById(R.ViewIds.tv_qt_volatility_skew_date);
        tabLayout = view.findViewById(R.ViewIds.tv_qt_volatility_skew_tab_date);
        viewPager = view.findViewById(R.ViewIds.vp_qt_volatility_skew_content);
        bindListeners();
    }

    public void refreshAdapter() {
        if (pagerAdapter != null && needsRefresh) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setUnderlyingPrice(double underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
        if (!CollectionUtils2.isEmptyCollection(fragments)) {
            int size = fragments.size();
            // The first call that finds fragments pushes the price to all of them; later calls
            // update only the selected page. The modulo keeps the index in range if the list
            // shrank: selectedPosition 3 with 2 fragments updates index 1.
            if (priceApplied == false) {
                for (int i = 0; i < size; i++) {
                    fragments.get(i).setUnderlyingPrice(this.underlyingPrice);
                }
                priceApplied = true;
            } else {
                fragments.get(selectedPosition % size).setUnderlyingPrice(underlyingPrice);
            }
        }
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * setData must come first because both the date line and refreshTabs read this.data. The line
     * is the update label, a space, and the last time passed through StringUtils2.orDoubleDash.
     */
    public void bindBean(@NonNull VolatilitySkewBean data) {
        super.setData(data);
        dateText.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_tp_update), StringUtils2.orDoubleDash(this.data.getLastTime())));
        refreshTabs();
    }
}
