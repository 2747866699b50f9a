/*
 * Shows one currency's bond account as two tabs, holdings and order inquiry, whose labels show
 * counts supplied by BondAccountVM. It adds a top header fragment and a history-orders row that
 * appears only off the holdings tab. readArguments stores the currency and builds the top
 * fragment. setupContent then builds the tabs and view model, places the top fragment and inflates
 * the history row, and onViewCreated adds tab analytics and jump handling. Every visibility change
 * reloads the counts and each showing logs a page view.
 */
package com.dordevo.trade.bond.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.account.history.BondHistoryOrderListFragment;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.dordevo.trade.tradetab.TradeTabEventVM;
import com.draledor.base.view.IView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.OnTabSelectedListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.trade.fund.CurrencyTypes;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@Instrumented
public class BondAccountFragment extends AccountBaseFragment<Presenter<IView>> {
    private BondAccountTopFragment topFragment;
    private View historyTabView;
    private ICurrencyType currencyType;
    private BondAccountVM viewModel;

    /**
     * Index 1 maps to "order", and any other index, e.g. 0 or 5, to "holds".
     */
    public static void addJumpArgumentsToTab(Bundle arguments, int index) {
        String tab;
        if (index == 1) {
            tab = "order";
        } else {
            tab = "holds";
        }
        arguments.putString("args_key_bond_account_tab", tab);
    }

    @Override
    protected ArrayList<TabInfo> createTabs() {
        ArrayList<TabInfo> list = new ArrayList<>();
        // Passing "%s" as an argument keeps a literal placeholder, e.g. "Holding(%s)", which
        // setTabLabel later fills with a count.
        String hold = String.format("%s(%s)", ResourceUtils.getStringById(R.string.ts_tab_holding), "%s");
        list.add(new TabInfo("holds", hold, BondPositionsListFragment.class, getArguments()));
        String order = String.format("%s(%s)", ResourceUtils.getStringById(R.string.ts_tab_order_inquiry), "%s");
        list.add(new TabInfo("order", order, BondOrderListFragment.class, getArguments()));
        return list;
    }

    private void setupHistoryTab() {
        // Uses the base class header stub, so this runs once per view.
        historyTabView = inflateHeader(R.layout.tans_fund_history_item);
        TextView title = historyTabView.findViewById(R.id.titleTV);
        title.setText(R.string.ts_bond_historical_order);
        // The row is fixed at 44 dp, converted to pixels.
        historyTabView.getLayoutParams().height = UiUtil.dipToPxInt(44);
        historyTabView.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
        if (historyTabView != null) {
            historyTabView.setOnClickListener(this::onHistoryClick);
        }
        updateHistoryTabVisibility();
    }

    @SensorsDataInstrumented
    private void onHistoryClick(View view) {
        MethodInfo.onClickEventEnter(view, BondAccountFragment.class);
        BondHistoryOrderListFragment.start(getContext(), getArguments());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Each pair holds a tab tag and the text for its placeholder.
     */
    private void onTabCountChanged(List<Pair<String, String>> counts) {
        for (Pair<String, String> p : counts) {
            setTabLabel(p.getFirst(), p.getSecond());
        }
    }

    private void observeTabs() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        tabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //交易界面埋点
                TradeTabEventVM.setPageFunctionIndex(tab.getPosition());
                // Position 0 (holdings) is reported as 1, any other tab as 2.
                ConditionOrderTracker.instance.reportBondPositionTabView(CurrencyTypes.currencyTypeCode(currencyType),tab.getPosition() == 0 ? 1 : 2);
            }
        });
        // Selects the requested tab only when the index is in range; observing with the view
        // lifecycle stops delivery once the view is destroyed.
        TradeTabEventVM.getGlobal().getJumpLiveData().observe(getViewLifecycleOwner(), new Observer<TradeTabEventVM.TabIndexPair>() {
            @Override
            public void onChanged(TradeTabEventVM.TabIndexPair event) {
                int index = event.getListTabIndex();
                if (index >= 0 && index < tabLayout.getTabCount()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        });
    }

    private void loadTabCounts() {
        // Skipped until the currency is known and setupTabs has created the view model.
        if (currencyType == null || viewModel == null) {
            return;
        }
        viewModel.queryTabCount(currencyType.toString());
    }

    private void updateHistoryTabVisibility() {
        if (historyTabView != null) {
            // Hidden on the holdings tab, shown on any other tab and while no tab is selected.
            historyTabView.setVisibility(TextUtils.equals("holds", currentTag) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        //页面访问
        if (visible) {
            trackPageView();
        }
        // Counts are reloaded on hiding as well as showing.
        loadTabCounts();
    }
    private void trackPageView(){
        // isDollar picks between two product labels; a null currency falls to the second.
        String productType = currencyType != null && currencyType.isDollar() ? "美元债券" : "港币债券";
        EventTracker2.logEventArgs(
                "Trade_staypagetype",
                "交易页面浏览统计",
                new String[][]{
                        {"para", productType}
                });
    }


    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        currencyType = CurrencyTypes.currencyTypeFromBundle(args);
        // Built here, in onAttach, so it exists when setupContent places it.
        topFragment = BondAccountTopFragment.newInstance(args);
    }

    @Override
    protected void setupTabs() {
        super.setupTabs();
        // Scoped to this fragment and created after the tabs exist, so the placeholder labels
        // below have tabs to land on.
        viewModel = new ViewModelProvider(this).get(BondAccountVM.class);
        setTabLabel("holds", "--");
        setTabLabel("order", "-/-");
        viewModel.getTabCountLD().observe(getViewLifecycleOwner(), this::onTabCountChanged);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        // Without a currency, a fixed default currency name is used.
        return (currencyType == null ? "港币" : currencyType.getName()) + "债券";
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        setTopFragment(topFragment);
        // Runs after super, so currentTag is already set when the row's visibility is first
        // decided.
        setupHistoryTab();
    }

    @Override
    protected void selectTab(String tag) {
        super.selectTab(tag);
        // Keeps the history row in step with every tab change.
        updateHistoryTabVisibility();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because observing needs the view lifecycle owner; the listener added there
        // sits alongside the base class one.
        observeTabs();
    }
}
