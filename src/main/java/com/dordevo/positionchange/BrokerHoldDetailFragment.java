/*
 * Switches between two child fragments, BrokerHoldStockFragment and BrokerHoldIndustryFragment,
 * inside R.id.fragment. Both children share this fragment's arguments bundle. The parent must be a
 * BrokerRelatedDataFragment: its dates, code and tab index are read, and each toggle writes the
 * shown child's index back with setTabIndex. Date and stock updates are forwarded to the stock
 * child and to the industry child once it exists.
 */
package com.dordevo.positionchange;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;

/**
 * 券商持股详情
 */
public class BrokerHoldDetailFragment extends LazyFragment {

    private Fragment currentFragment;
    private BrokerHoldStockFragment stockFragment;
    private BrokerHoldIndustryFragment industryFragment;
    private String stockCode;
    private String stockName;
    private String startDate;
    private String endDate;
    private Bundle arguments;
    /**
     * 0 while the stock child is shown and 1 for the industry child; compared with the parent's
     * tab index on each visibility change.
     */
    private int currentIndex = 0;
    /**
     * Any non-zero value read from the arguments makes the fragment start on the industry child.
     */
    private int secondTabPosition = 0;
    private TextView timeView;
    private BrokerRelatedDataFragment parentFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_broker_hold_detail;
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        arguments = getArguments();
        secondTabPosition = arguments.getInt("second_tab_position");
        timeView = mView.findViewById(R.id.time);
        parentFragment = (BrokerRelatedDataFragment) getParentFragment();
        // Parent dates are copied only when non-blank, so blank dates leave these fields null.
        if (TextFormatUtils.isNonBlank(parentFragment.getStartDate())) {
            startDate = parentFragment.getStartDate();
        }
        if (TextFormatUtils.isNonBlank(parentFragment.getEndDate())) {
            endDate = parentFragment.getEndDate();
        }
        initStockFragment();
    }

    /**
     * The stock child is always added first. currentFragment is set before the optional immediate
     * toggle, because toggleFragment decides its direction from it.
     */
    private void initStockFragment() {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        stockFragment = new BrokerHoldStockFragment();
        stockFragment.setArguments(arguments);
        beginTransaction.add(R.id.fragment, stockFragment, "stockFragment").commitAllowingStateLoss();
        currentFragment = stockFragment;
        currentIndex = 0;
        if (secondTabPosition != 0) {
            toggleFragment();
        }
    }

    /**
     * Pending transactions run first so that isAdded reflects earlier commits, such as the stock
     * child's add. The target is added on first use and shown on later switches, while the
     * previous child is hidden rather than removed, which keeps its state.
     */
    private void switchFragment(Fragment shownFragment) {
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        childFragmentManager.executePendingTransactions();
        if (!shownFragment.isAdded()) {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment).add(R.id.fragment, shownFragment).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment).show(shownFragment).commitAllowingStateLoss();
            }
        }
        currentFragment = shownFragment;
    }

    @Override
    protected void notifyVisible(boolean orNot) {
        super.notifyVisible(orNot);
        stockCode = parentFragment.getCode();
        stockName = parentFragment.getExtraCode();
        if (parentFragment.getTabIndex() != currentIndex) {
            toggleFragment();
        }
    }

    public String getStockName() {
        return stockName;
    }

    public TextView getTimeView() {
        return timeView;
    }

    /**
     * stockFragment is created in onViewCreated, so this must be called after the view exists.
     */
    public void setQueryDates(String newStartDate, String newEndDate) {
        startDate = newStartDate;
        endDate = newEndDate;
        stockFragment.onDateRangeChanged(newStartDate, newEndDate);
        if (industryFragment != null) {
            industryFragment.setDateRange(newStartDate, newEndDate);
        }
    }

    /**
     * The target child is created lazily with the shared arguments, and the new index is reported
     * to the parent.
     */
    public void toggleFragment() {
        if (currentFragment == stockFragment) {
            if (industryFragment == null) {
                industryFragment = new BrokerHoldIndustryFragment();
                industryFragment.setArguments(arguments);
            }
            switchFragment(industryFragment);
            currentIndex = 1;
        } else {
            if (stockFragment == null) {
                stockFragment = new BrokerHoldStockFragment();
                stockFragment.setArguments(arguments);
            }
            switchFragment(stockFragment);
            currentIndex = 0;
        }
        parentFragment.setTabIndex(currentIndex);
    }

    /**
     * The industry child gets the update only if it has already been created.
     */
    public void setStockInfo(String stockCode, String stockName) {
        stockFragment.setCode(stockCode);
        this.stockCode = stockCode;
        this.stockName = stockName;

        if (industryFragment != null) {
            industryFragment.setStock(stockCode, stockName);
        }
    }

    public String getCode() {
        return this.stockCode;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

}
