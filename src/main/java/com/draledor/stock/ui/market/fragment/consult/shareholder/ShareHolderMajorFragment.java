/*
 * Shows a stock's major shareholders as either a chart or a list. The two child fragments share
 * one container in the child fragment manager, and the radio group switches between them by hiding
 * one and showing the other rather than replacing it. The "more" link opens the full shareholder
 * tab screen at tab 0 with this fragment's arguments, which also carry the stock info read in
 * parseArgs. While the fragment is visible, a shareholder click-stat task is posted after a delay
 * and is removed again when it is hidden. Pull-to-refresh is passed on to the child fragments.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.stat.ShareholderClickTask;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.utils.FragmentPTRUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import handler.HandlerUtil;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import app.ui.click.SingleClickListener;

import org.jetbrains.annotations.NotNull;

public class ShareHolderMajorFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    TextView   moreView;
    RadioGroup tabGroup;

    /**
     * The child now on screen. switchFragment hides it before showing the next one, so it must
     * match what the child manager is actually displaying.
     */
    private Fragment                         currentFragment;
    private ShareHolderMajorChartFragment    chartFragment;
    private ShareHolderMajorListFragment     listFragment;
    /**
     * Created once, the first time visibility changes, and then reused so that removeCallbacks
     * cancels the same instance that postDelayed queued.
     */
    private ShareholderClickTask             refreshTask;
    private StockBaseInfo                    stockInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_major;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                StockDetailTracker.reportStockModuleClick(stockInfo, "资料-股东股本", "主要股东");
                // This writes into this fragment's own arguments before they are passed on, so
                // tab_index stays set to 0 in them afterwards.
                getArguments().putInt("tab_index", 0);
                ShareHolderStockTabParticular.start(getContext(), getArguments());
            }
        });
        // Children kept by the child fragment manager are reused; otherwise they are created. Only
        // the chart is attached at first, and the list is added on its first tab switch.
        Fragment restoredChart = getChildFragmentManager().findFragmentByTag("chart");
        Fragment restoredList = getChildFragmentManager().findFragmentByTag("list");
        if (restoredList instanceof ShareHolderMajorListFragment) {
            listFragment = (ShareHolderMajorListFragment) restoredList;
        } else {
            listFragment = new ShareHolderMajorListFragment();
            listFragment.setArguments(getArguments());
        }
        if (restoredChart instanceof ShareHolderMajorChartFragment) {
            chartFragment = (ShareHolderMajorChartFragment) restoredChart;
            // After recreation, the visible child is the list if the list was restored and is not
            // hidden; otherwise it is the chart. For example, if "list" was restored and not
            // hidden, currentFragment becomes the list.
            currentFragment = restoredList != null && !restoredList.isHidden() ? restoredList : chartFragment;
        } else {
            chartFragment = new ShareHolderMajorChartFragment();
            chartFragment.setArguments(getArguments());
            addChartFragment();
        }
        // This listener is set after the initial add, so on a fresh creation the first shown
        // child is always the chart, whatever tab is checked.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onTabChecked(radioGroup, checkedId));
    }

    @Override
    public boolean parseArgs(Context context, @NotNull Bundle args) {
        Bundle arguments = getArguments();
        // The stock info comes from getArguments(), not from args. Tab tracking, the refresh task
        // and the list's click handler all dereference it, so they rely on "stock_base_info" being
        // present.
        stockInfo = arguments.getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }

    @SensorsDataInstrumented
    private void onTabChecked(RadioGroup radioGroup, int checkedId) {
        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", stockInfo.dataType + ""},
                new String[]{"code", stockInfo.stockCode + ""}, new String[]{"para", "主要股东"});
        // Only mRadioButton1 shows the chart, and any other checked id shows the list.
        if (checkedId == R.id.mRadioButton1) {
            switchFragment(chartFragment);
        } else {
            switchFragment(listFragment);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    private void addChartFragment() {
        // The "chart" tag matches the findFragmentByTag lookup in onViewCreated, so the child can
        // be found again after recreation. commitAllowingStateLoss lets the add go through even
        // after state has been saved.
        getChildFragmentManager().beginTransaction().add(R.id.mFrameLayoutContainer, chartFragment, "chart").commitAllowingStateLoss();
        currentFragment = chartFragment;
    }

    private void initView(View view) {
        moreView = view.findViewById(R.id.more);
        tabGroup = view.findViewById(R.id.mRadioGroup);
    }

    private void switchFragment(Fragment showTarget) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This flushes transactions already committed, such as the initial chart add, so that
        // isAdded() is accurate before choosing between add and show.
        fragmentManager.executePendingTransactions();

        // The first time a child is shown, it is added with the tag that onViewCreated looks up.
        // On later switches it is only shown, and the previous child is hidden.
        if (!showTarget.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment).add(R.id.mFrameLayoutContainer, showTarget, showTarget == chartFragment ? "chart" : "list").commit();
            }
        } else {
            if (currentFragment != null) {
                ft.hide(currentFragment).show(showTarget).commit();
            }
        }
        currentFragment = showTarget;
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            // This returns the view of the hosting activity's current fragment, not this
            // fragment's own view, and returns null when the activity is not a ScrollStockUI.
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (refreshTask == null) {
            refreshTask = new ShareholderClickTask(stockInfo.stockCode, stockInfo.dataType, "主要股东");
        }
        // Post the task after 3s while visible, cancel it otherwise
        if (isVisibleToUser && this.isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // These ids name the scrollable views that this host exposes for scroll coordination.
        return new int[]{R.id.scrollableLayout, R.id.scroll_shareHolder};
    }

    @Override
    public void onPtrRefresh() {
        // The child fragment manager is handed to FragmentPTRUtil so that the refresh reaches the
        // chart and list children.
        FragmentPTRUtil.INSTANCE.refreshChildFragments(getChildFragmentManager());
    }

}
