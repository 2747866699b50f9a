/*
 * Shows an ETF's component holdings split into five change categories, with one list fragment per
 * category and a row of radio buttons above that switches between them. onCreateView builds the
 * five EtfComponentListFragment instances and their radio buttons together and shows the first
 * list. It registers this fragment as each list's counts listener so the tab labels can be
 * rewritten with per-category counts. Switching tabs hides the current child and then shows or
 * adds the target, so each list stays alive after it is first displayed. stockBaseInfo has to be
 * set by parseArgs before the view is created, because the list arguments, tracking and the ARK
 * entry all read it.
 */
package com.hs.quotes.detail.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.dordevo.lib.basekit.ResultCallback;
import com.dordevo.router.provider.IStarAgencyProvider;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.EtfComponentListFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import app.etf.EtfFilterOptions;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * ETF成分Tab页
 *
 */
@Instrumented
public class ComponentEtfTabFragment extends LazyFragment
        implements EtfComponentListFragment.CountsListener, PtrRefresh {

    /**
     * The child currently shown in R.id.fragment; switchFragment hides it, and onPtrRefresh
     * forwards refreshes to it.
     */
    private Fragment currentFragment;
    /**
     * One list per tab, indexed by radio button position; onDestroy sets it to null, so nothing
     * may touch it after destruction.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * Tracking labels by tab index, used by trackTabClick instead of the displayed button text.
     */
    private final String[] tabTitles = {"全部", "建仓", "增持", "减持", "平仓"};
    private RadioGroup radioGroup;
    private NestAppBarLayout appBarLayout;
    private StockBaseInfo stockBaseInfo;

    /**
     * Receives counts from the child lists that onCreateView registers, and relabels all the tabs
     * from them.
     */
    @Override
    public void onCountsChanged(List<Integer> counts) {
        updateTabCounts(counts);
    }

    public void updateTabCounts(List<Integer> counts) {
        // Stops at whichever is shorter, the counts list or the number of tabs, so neither is
        // indexed past its end; e.g. counts [12, 3, 4, 2, 1] labels tab 1 by formatting the
        // building string with "(3)".
        for (int i = 0; i < counts.size() && i < radioGroup.getChildCount(); i++) {
            TextView tab = (RadioButton) radioGroup.getChildAt(i);
            String count = "(" + counts.get(i) + ")";
            String titleText;
            switch (i) {
                case 0:
                    titleText = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_all), count);
                    break;
                case 1:
                    titleText = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_building), count);
                    break;
                case 2:
                    titleText = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_increase), count);
                    break;
                case 3:
                    titleText = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_reduce), count);
                    break;
                case 4:
                    titleText = String.format(ResourceUtils.getStringById(R.string.etf_component_tag_closed), count);
                    break;
                // Only indices 0 to 4 have label strings; any further tab would be blanked.
                default:
                    titleText = "";
            }
            tab.setText(titleText);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.qt_detail_fragment_component_etf, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.qt_detail_fragment_component_etf, container, false);
        }
        radioGroup = view.findViewById(R.id.radio_group);
        appBarLayout = view.findViewById(R.id.appBar);
        // Seeds all five categories with zero to build the first tab labels before any list has
        // reported counts; updateTabCounts later overwrites the button text.
        Map<String,Integer> countTags=new LinkedHashMap<>();
        countTags.put("0",0);
        countTags.put("1",0);
        countTags.put("2",0);
        countTags.put("3",0);
        countTags.put("4",0);
        Map<String, String> tags = EtfFilterOptions.buildComponentTagLabels(countTags);
        int index = 0;
        // Each map entry yields one radio button, with the key as its text and the value as its
        // tag, in the map's iteration order.
        for (Map.Entry<String, String> entry : tags.entrySet()) {

            // Guards the fixed five-slot array if the label map has more entries; such extra
            // entries still get a button but no list.
            if (index < fragments.length) {
                EtfComponentListFragment fragment = new EtfComponentListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_base_info", stockBaseInfo);
                // The list's category equals the tab index, so button i, fragments[i] and
                // counts.get(i) all refer to the same category.
                bundle.putInt("component_type", index );
                bundle.putBoolean("ptr_enable",true);
                fragment.setArguments(bundle);
                fragment.setCountsListener(this);
                fragments[index] = fragment;
            }
            LayoutInflater layoutInflater = getLayoutInflater();
            RadioButton radioButton = (RadioButton) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_etf_head_assets_textview, radioGroup, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_etf_head_assets_textview, radioGroup, false));
            // The view id equals the index, which lets check() below select tab 0 by id.
            radioButton.setId(index);
            radioButton.setText(entry.getKey());
            radioButton.setTag(entry.getValue());
            // The listener fires on both check and uncheck, so the handler can also un-bold the
            // tab being left.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onTabCheckedChanged(radioButton, buttonView, isChecked));
            
            if (index == 0) {
                radioGroup.check(radioButton.getId());
                radioButton.setChecked(true);
            }
            index++;
            radioGroup.addView(radioButton);
        }
        // Removes any child already in R.id.fragment, such as one the fragment manager restored
        // after recreation, so the new first list is not stacked over it; the state-loss commit
        // lets this run even after state was saved.
        FragmentTransaction initTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old != null && old.getId() == R.id.fragment) {
                initTransaction.remove(old);
            }
        }
        initTransaction.add(R.id.fragment, fragments[0]).commitAllowingStateLoss();
        currentFragment = fragments[0];
       // The callback decides whether the ARK entry appears; on false the layout keeps the
       // visibility its XML gives it.
       ProviderHub.getArkProvider().startEtfArkActivity(activity, stockBaseInfo.stockCode, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if(!result){
                    return;
                }
                view.findViewById(R.id.mArkLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.mArkLayout).setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ProviderHub.openArkPage(activity);
                        EventTracker2.logEventArgs("hq_arkETF_arkTracking", "行情-个股详情页ARKETF-ARK入口点击", new String[][]{
                                {"para", getStockBaseInfo(ComponentEtfTabFragment.this).stockCode}
                        });
                    }
                });
            }
        });
        return view;
    }

    @SensorsDataInstrumented
    private void onTabCheckedChanged(RadioButton radioButton, CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button switches the list and is tracked; the unchecked one just
        // loses its bold text below.
        if (isChecked) {
            int mIndex = radioGroup.indexOfChild(radioButton);
            // indexOfChild returns -1 for a button not in the group, which skips the switch but
            // still reaches tracking, where the label falls back to 全部.
            if (mIndex >= 0) {
                switchFragment(fragments[mIndex]);
            }
            // 打点 - ETF 成分 Tab 切换
            trackTabClick(mIndex);
        }
        radioButton.getPaint().setFakeBoldText(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * 打点 - ETF 成分 Tab 切换
     */
    private void trackTabClick(int index) {
        String para = "全部";
        // Any index outside the five titles, such as -1, keeps the default label.
        if (index >= 0 && index < tabTitles.length) {
            para = tabTitles[index];
        }

        String datatype = TextFormatUtils.toStringOrEmpty(stockBaseInfo.dataType);
        String stockCode = stockBaseInfo.stockCode;

        EventTracker2.logEventArgs(
                "HQ_Details_Assetsclick",
                "个股详情页-成分",
                new String[]{"para", para},
                new String[]{"datatype", datatype},
                new String[]{"code", stockCode}
        );
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Flushes pending transactions first, such as the initial add from onCreateView, so
        // isAdded is accurate and a fragment is not added twice.
        getChildFragmentManager().executePendingTransactions();
        // The first visit adds the target to the container; later visits only show it, so each
        // list keeps its state while hidden.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.fragment, targetFragment).commit();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(targetFragment).commit();
            }
        }
        // Recorded even when no transaction ran because currentFragment was null.
        currentFragment = targetFragment;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Read here so that onCreateView can pass it to every child list and use its stock code.
        stockBaseInfo = bundle.getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragments = null;
    }

    @Override
    public void onPtrRefresh() {
        // Forwards a pull-to-refresh only to the visible list, and only if it supports refreshing.
        if(currentFragment instanceof PtrRefresh){
            ((PtrRefresh)currentFragment).onPtrRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IStarAgencyProvider starAgencyProvider = ProviderHub.getStarAgencyProvider();
        // Adds the ad only when a provider exists and the frame is still empty, so a recreated
        // view does not get a second ad fragment.
        if(starAgencyProvider!=null && getChildFragmentManager().findFragmentById(R.id.ad_frame) == null){
            Fragment fragment = starAgencyProvider.getAgencyAdFragment(null, null);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.ad_frame, fragment);
            ft.commitAllowingStateLoss();
        }
    }
    /**
     * Static accessor that the ARK click listener uses to read the stock code for its tracking
     * event.
     */
    static StockBaseInfo getStockBaseInfo(ComponentEtfTabFragment componentEtfTabFragment) {
        return componentEtfTabFragment.stockBaseInfo;
    }
}
