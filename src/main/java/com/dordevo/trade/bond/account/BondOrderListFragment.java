/*
 * Embedded list of today's bond orders for one currency, loaded 20 per page through
 * OrderPageCallback, which fills BondOrderAdapter2. A header layout from the adapter is inflated
 * as the extra view and tied to the rows' horizontal scrolling. When
 * BondOrderAdapter2.isGrayScale() is true, a ScrollDriver syncs TogetherScrollView children;
 * otherwise a ScrollItemGroup binds the header to the recycler view. Both helpers are created at
 * most once per view and dropped in onDestroyView. A refresh request from the adapter asks the
 * parent AccountBaseFragment to refresh its visible pages.
 */
package com.dordevo.trade.bond.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.trade.common.basefragment.BaseEmbeddedListFragment;
import com.dordevo.trade.common.widget.scroll.ScrollDriver;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.controls.scroll.ScrollItemGroup;

import api2.TradeApiFactory;

import app.trade.fund.CurrencyTypes;

public class BondOrderListFragment extends BaseEmbeddedListFragment {

    /**
     * adapter
     */
    private BondOrderAdapter2 adapter;
    private ScrollDriver scrollHelper;
    private ScrollItemGroup scrollBinder;
    private ICurrencyType currencyType;

    /**
     * Static accessor so OrderPageCallback can reach the private adapter.
     */
    static BondOrderAdapter2 getAdapterOf(BondOrderListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        this.currencyType = CurrencyTypes.currencyTypeFromBundle(args);
    }

    @Override
    protected int getDataCount() {
        // Zero until initRecyclerView has created the adapter.
        return adapter != null ? adapter.getDataSize() : 0;
    }

    @Override
    protected int getExtraLayoutRes() {
        return BondOrderAdapter2.getHeaderLayoutId();
    }

    @Override
    protected void onExtraViewInflated(@NonNull View extraView) {
        super.onExtraViewInflated(extraView);
        View header = extraView.findViewById(BondOrderAdapter2.getScrollHeaderId());
        describeObject(extraView);
        describeObject(header);
        describeObject(binding.recyclerView);

        setupScrollListener(header);
    }

    @Override
    protected void loadData() {
        TradeApiFactory.financeApi().queryBondTodayOrderList(currencyType.toString(), currentPage, 20)
                .subscribe(new OrderPageCallback(this));
    }

    @Override
    protected void initRecyclerView() {
        // scrollBinder may still be null here; isSameScrollBinder calls setScrollGroup again once
        // the binder exists, so the adapter gets it whichever step runs first.
        boolean isEntrust5 = false;
        adapter = new BondOrderAdapter2(getContext(), isEntrust5, scrollBinder);
        adapter.setScrollGroup(scrollBinder);
        // Row actions that need a reload refresh the parent's visible pages, not only this list.
        adapter.setRefreshListener(() -> notifyParentRefresh());
        super.initRecyclerView();
    }

    @Override
    protected BondOrderAdapter2 createAdapter() {
        return adapter;
    }

    @Override
    protected void onRefresh() {
        // Clears the adapter's selected row before reloading, where -1 means no row is selected.
        adapter.setSelectedPosition(-1);
        super.onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view creates helpers bound to the new recycler view and header.
        scrollHelper = null;
        scrollBinder = null;
    }

    private void notifyParentRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof AccountBaseFragment) {
            ((AccountBaseFragment) parent).refreshVisiblePages();
        }
    }

    protected void setupScrollListener(View header) {
        if (BondOrderAdapter2.isGrayScale()) {
            setupTogetherScroll(header);
        } else {
            isSameScrollBinder(header);
        }
    }

    private void setupTogetherScroll(View header) {
        describeObject(header);
        describeObject(binding.recyclerView);
        describeObject(scrollHelper);
        // Only a TogetherScrollView header can join the driver; any other view leaves scrolling
        // unsynced.
        if (!(header instanceof TogetherScrollView)) {
            describeObject(header);
            return;
        }
        // The driver is created once per view. Later calls only register the header with it.
        if (scrollHelper == null) {
            scrollHelper = new ScrollDriver();
            scrollHelper.bindChildScrollViews(binding.recyclerView, BondOrderAdapter2.getHeaderResId());
            describeObject(scrollHelper);
        }
        scrollHelper.registerScrollView((TogetherScrollView) header);
    }

    private void isSameScrollBinder(View header) {
        describeObject(header);
        describeObject(binding.recyclerView);
        describeObject(scrollBinder);
        // Created once per view. Later calls keep that binder with its original header.
        if (scrollBinder == null) {
            scrollBinder = new ScrollItemGroup(binding.recyclerView, header, BondOrderAdapter2.getHeaderResId());
            describeObject(scrollBinder);
        }
        if (adapter != null) {
            adapter.setScrollGroup(scrollBinder);
        }
    }

    /**
     * Returns the class simple name and the identity hash in hex, or "null".
     */
    private String describeObject(@Nullable Object any) {
        if (any == null) {
            return "null";
        }
        return any.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(any));
    }
}
