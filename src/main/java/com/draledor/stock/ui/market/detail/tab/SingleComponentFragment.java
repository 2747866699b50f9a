/*
 * Hosts the ETF constituents tab. It has five radio tabs (all, building, increase, reduce,
 * closed), each backed by an EtfComponentListFragment child given its tab index as component_type.
 * onCreateView builds the pages and tab buttons from EtfFilterOptions labels, clears leftover
 * children from the page container and adds page 0 as the current page. Later tab checks go
 * through onTabChecked, which swaps pages in switchFragment and logs the tab. The children report
 * counts through onCountsChanged, which rewrites the tab titles. Pull-to-refresh and the
 * scrollable view are passed on to whichever page is current.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.lib.basekit.ResultCallback;
import com.dordevo.quotes.R;
import com.dordevo.router.provider.IStarAgencyProvider;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.EtfComponentListFragment;
import app.etf.EtfFilterOptions;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>ETF个股详情——组成标的</p>
 * <ul>
 *   <li>全部、建仓、增持、减持、平仓</li>
 *   <li>各自动态显示组成标的数量</li>
 * </ul>
 */
public class SingleComponentFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider,
        EtfComponentListFragment.CountsListener, PtrRefresh {

    /**
     * Holds one page per tab, indexed the same as the RadioGroup children. It is set to null in
     * onDestroy.
     */
    private Fragment[] pages = new Fragment[5];
    /**
     * Used only as event-tracking parameters, in tab order. Shown tab text comes from string
     * resources instead.
     */
    private final String[] tabTitles = {"全部", "建仓", "增持", "减持", "平仓"};
    private RadioGroup tabGroup;
    private StockBaseInfo stockBaseInfo;
    private NestAppBarLayout appBar;

    private Fragment currentFragment;

    /**
     * The same listener also runs when a tab is unchecked, which only clears its bold text. The
     * page switch and the tracking happen only on the newly checked tab.
     */
    private void onTabChecked(RadioButton item, CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // At the first tab's initial check in onCreateView, the button has not been added to
            // tabGroup yet, so index is -1. No switch happens, and trackTab falls back to the
            // first title.
            int index = tabGroup.indexOfChild(item);
            if (index >= 0) {
                switchFragment(pages[index]);
            }
            trackTab(index);
        }

        item.getPaint().setFakeBoldText(isChecked);
    }

    @Override
    public void onCountsChanged(List<Integer> counts) {
        updateTabCounts(counts);
    }

    private void trackTab(int index) {
        String tagName;
        if (index >= 0 && index < tabTitles.length) {
            tagName = tabTitles[index];
        } else {
            tagName = tabTitles[0];
        }
        EventTracker2.logEventArgs("HQ_Details_Assetsclick",
                "个股详情页-成分",
                new String[]{"para", tagName},
                new String[]{"datatype", StringUtils2.toStringOrEmpty(stockBaseInfo.dataType)},
                new String[]{"code", stockBaseInfo.stockCode});
    }

    /**
     * Pages are hidden and shown rather than replaced, so each page keeps its state after the
     * first visit. The first switch to a page adds it to the R.id.fragment container.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Flushes pending commits, such as the initial add of page 0, so that isAdded() below
        // gives the real state.
        getChildFragmentManager().executePendingTransactions();
        if (!fragment.isAdded()) { // 先判断是否被add过
            // The transaction is committed only when a current page exists to hide. onCreateView
            // sets currentFragment to page 0, so a current page exists by the time the user
            // switches tabs.
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.fragment, fragment).commit(); // 隐藏当前的fragment，add下一个
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
        currentFragment = fragment;
    }

    /**
     * Tab 显示动态的组成标的数量
     * @param counts 顺序的：全部、建仓、增持、减持、平仓
     */
    public void updateTabCounts(List<Integer> counts) {
        // Counts past the number of tabs are ignored. For example, counts [12, 3, 5, 2, 0] turn
        // tab 0 into the etf_component_tag_all format filled with "(12)".
        for (int i = 0; i < counts.size(); i++) {
            if (i >= tabGroup.getChildCount()) {
                break;
            }
            RadioButton radioButton = (RadioButton) tabGroup.getChildAt(i);
            String value = "";
            String count = "(" + String.valueOf(counts.get(i)) + ")";
            switch (i) {
                case 0:
                    value = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_all), count);
                    break;
                case 1:
                    value = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_building), count);
                    break;
                case 2:
                    value = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_increase), count);
                    break;
                case 3:
                    value = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_reduce), count);
                    break;
                case 4:
                    value = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_closed), count);
                    break;
            }
            radioButton.setText(value);
        }
    }

    @Override
    public View getScrollableView() {
        // Before returning the app bar, it points the bar's nested scrolling at the current page's
        // own scroll view, so scrolling follows the visible tab.
        if (null != currentFragment && currentFragment instanceof EtfComponentListFragment) {
            EtfComponentListFragment etfComponentListFragment = (EtfComponentListFragment)currentFragment;
            View scrollableView = etfComponentListFragment.getScrollableView();
            appBar.setNestView(scrollableView);
        }
        return appBar;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qt_fragment_single_component, container, false);
        stockBaseInfo = getArguments().getParcelable("stock_base_info");

        tabGroup = rootView.findViewById(R.id.radio_group);
        appBar = rootView.findViewById(R.id.appBar);
        // 成分 Tab 布局
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("0", 0);
        map.put("1", 0);
        map.put("2", 0);
        map.put("3", 0);
        map.put("4", 0);

        Map<String, String> dataMap1 = EtfFilterOptions.buildComponentTagLabels(map);

        int index = 0;
        // Entries are read in map order, and the position becomes both the page's component_type
        // and the button id. Each page reports counts back through this fragment.
        for (Map.Entry<String, String> entry : dataMap1.entrySet()) {
            if (index < pages.length) {
                EtfComponentListFragment fragment = new EtfComponentListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_base_info", stockBaseInfo);
                bundle.putInt("component_type", index);
                fragment.setArguments(bundle);
                fragment.setCountsListener(this);
                pages[index] = fragment;
            }

            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.qt_item_etf_head_assets_textview, tabGroup, false);
            radioButton.setId(index);
            radioButton.setText(entry.getKey());
            radioButton.setTag(entry.getValue());
            // The listener is set before the first tab is checked, so the initial check also runs
            // onTabChecked (see the note there).
            radioButton.setOnCheckedChangeListener((b, c) -> onTabChecked(radioButton, b, c));
            if (index == 0) {
                tabGroup.check(radioButton.getId());
                radioButton.setChecked(true);
            }
            index++;
            tabGroup.addView(radioButton);
        }

        // Removes any child pages already in the page container, such as ones kept by the
        // FragmentManager after re-creation, before adding the new page 0, so that two pages are
        // not stacked.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old != null && old.getId() == R.id.fragment) {
                fragmentTransaction.remove(old);
            }
        }
        currentFragment = pages[0];
        fragmentTransaction.add(R.id.fragment, currentFragment).commitAllowingStateLoss();

        // ARK 入口
        ProviderHub.getArkProvider().startEtfArkActivity(activity,stockBaseInfo.stockCode, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (!result){
                    return;
                }
                rootView.findViewById(R.id.mArkLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.mArkLayout).setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ProviderHub.openArkPage(activity);
                        EventTracker2.logEventArgs("hq_arkETF_arkTracking",
                                "行情-个股详情页ARKETF-ARK入口点击",
                                new String[]{"para", stockBaseInfo.stockCode});
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page references. After this, onTabChecked can no longer switch pages.
        pages = null;
    }

    @Override
    public void onPtrRefresh() {
        // Only a current page that implements PtrRefresh gets the refresh; otherwise the pull does
        // nothing here.
        if (currentFragment instanceof PtrRefresh) {
            ((PtrRefresh)currentFragment).onPtrRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IStarAgencyProvider agencyProvider = ProviderHub.getStarAgencyProvider();
        // The ad fragment is added to ad_frame only when a provider is available and none is there yet.
        if (agencyProvider != null && getChildFragmentManager().findFragmentById(R.id.ad_frame) == null) {
            Fragment advFragment = agencyProvider.getAgencyAdFragment(null, null);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.add(R.id.ad_frame, advFragment);
            trans.commitAllowingStateLoss();
        }
    }
}
