/*
 * Shows the user's bond order history as a paged list grouped by month, requesting 20 orders at a
 * time through TradeApiFactory.financeApi(). Each page reaches OrderListCallback, which passes it
 * back through onDataLoaded. setupRecyclerView inflates the suspended header first and builds one
 * of two scroll helpers, chosen by BondOrderAdapter2.isGrayScale(), before the base class sets up
 * the list. The stubSuspend header is shown or hidden as loads succeed, fail or come back empty,
 * and tapping a row opens BondHistoryDetailFragment for that order's id.
 */
package com.dordevo.trade.bond.account.history;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.HeaderFooterAdapter;
import app.trade.fund.CurrencyTypes;
import api2.TradeApiFactory;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.account.BondOrderAdapter2;
import com.dordevo.trade.bond.account.history.detail.BondHistoryDetailFragment;
import com.dordevo.trade.bond.bean.BondOrderBean;
import com.dordevo.trade.bond.bean.MorePageBean;
import com.dordevo.trade.common.baseactivity.TransCommonActivity;
import com.dordevo.trade.common.basefragment.BaseListFragment;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.widget.scroll.ScrollDriver;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.title.HsTitleBar;

/**
 * Paged list of bond order history. Rows are grouped by the year and month that getGroupKey
 * builds from each order's created date.
 */
public class BondHistoryOrderListFragment extends BaseListFragment<MorePageBean<BondOrderBean>, BondOrderBean> {

    /**
     * Attaches the bundle as the fragment's arguments, which is where the currency type is later
     * read from.
     */
    public static BondHistoryOrderListFragment newInstance(Bundle data) {
        BondHistoryOrderListFragment fragment = new BondHistoryOrderListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Hosts this fragment in TransCommonActivity and passes the bundle on as its arguments.
     */
    public static void start(Context context, Bundle data) {
        TransCommonActivity.start(context, BondHistoryOrderListFragment.class, data);
    }

    /**
     * Created lazily by getAdapter and reused on every later call.
     */
    private HeaderFooterAdapter<BondOrderBean> adapter;
    /**
     * Set in readArguments; its code goes out with every visibility report.
     */
    private ICurrencyType currencyType;
    /**
     * Suspended header view inflated in setupRecyclerView; when it is null, no scroll header is
     * looked up.
     */
    private View contentView;
    /**
     * Used only when BondOrderAdapter2.isGrayScale() is false; it is created once and then given
     * to the adapter.
     */
    private ScrollItemGroup scrollHelper7;
    /**
     * Used only when isGrayScale() is true and the header is a TogetherScrollView; it is created
     * once, and each header is registered on it.
     */
    private ScrollDriver togetherScrollHelper;

    /**
     * Does nothing while the fragment has no context.
     */
    private void openDetail(BondOrderBean bondOrderBean) {
        if (getContext() != null) {
            BondHistoryDetailFragment.Companion.start(getContext(), bondOrderBean.getOrderId());
        }
    }

    /**
     * Builds a short label from the simple class name, '@' and the identity hash in hex, or
     * returns "null" for a null object.
     */
    private String describeObject(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Reports the currency type on every visibility change, both when the fragment becomes visible
     * and when it becomes hidden.
     */
    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        ConditionOrderTracker.INSTANCE.reportBondOrderRecordsView(
                CurrencyTypes.currencyTypeCode(currencyType));
    }

    /**
     * Falls back to the default value 1 given to CurrencyTypes when the bundle holds no currency
     * type.
     */
    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        currencyType = CurrencyTypes.currencyTypeFromBundleOrDefault(args, 1);
    }

    @NonNull
    @Override
    protected HeaderFooterAdapter<BondOrderBean> getAdapter() {
        // scrollHelper7 is passed both to the constructor and to setScrollGroup. If this runs
        // before setupScrollHelper, the adapter starts with null, and setupScrollHelper later
        // hands it the group it builds.
        if (adapter == null) {
            adapter = new BondOrderAdapter2(getContext(), true, scrollHelper7);
            ((BondOrderAdapter2) adapter).setScrollGroup(scrollHelper7);
            ((BondOrderAdapter2) adapter).setItemClickListener(bondOrderBean -> openDetail(bondOrderBean));
        }
        return adapter;
    }

    /**
     * Turns grouping on; the group keys come from getGroupKey.
     */
    @Override
    protected boolean isGroupingEnabled() {
        return true;
    }

    @Override
    public void showListFailure(String code, String msg) {
        super.showListFailure(code, msg);
        // A failure on a later page leaves the header over rows already loaded; only a first-page
        // failure hides it.
        if (stubSuspend != null && isFirstPage()) {
            stubSuspend.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the header again after any successful load.
     */
    @Override
    public void showListSuccess() {
        super.showListSuccess();
        if (stubSuspend != null) {
            stubSuspend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the header when there are no orders to list.
     */
    @Override
    public void showEmptyState() {
        super.showEmptyState();
        if (stubSuspend != null) {
            stubSuspend.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the header again once a load-more finishes.
     */
    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        if (stubSuspend != null) {
            stubSuspend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the current page number with 20 rows and an empty first argument; OrderListCallback
     * delivers the result to onDataLoaded.
     */
    @Override
    protected void loadData() {
        TradeApiFactory.financeApi().queryBondOrderHistoryList("", page, 20)
                .subscribe(new OrderListCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.ts_bond_historical_order));
        }
    }

    @Override
    protected void setupRecyclerView() {
        // The header is inflated first so that setupScrollHelper can find the scroll header inside
        // it, and the helper is ready before super.setupRecyclerView runs.
        contentView = inflateSuspendView(BondOrderAdapter2.getHeaderLayoutId());
        View scrollHeader = contentView == null ? null : contentView.findViewById(BondOrderAdapter2.getScrollHeaderId());
        describeObject(contentView);
        describeObject(scrollHeader);
        describeObject(recyclerView);
        setupScrollHelper(scrollHeader);
        super.setupRecyclerView();
    }

    /**
     * Builds the key from the first two '-'-separated parts of the created date. For a date
     * "Y-M-D" in English the key is "Y-M"; in other languages it is Y, the pickerview_year string,
     * M, then the pickerview_month string. A null item gives "", and an empty date gives only the
     * two suffixes, so all such orders share one group.
     */
    @Override
    protected String getGroupKey(BondOrderBean item) {
        if (item == null) {
            return "";
        }
        String yearSuffix = LanguageUtils.isEnglishSelected() ? "-" : ResourceUtils.getStringById(R.string.pickerview_year);
        String monthSuffix = LanguageUtils.isEnglishSelected() ? "" : ResourceUtils.getStringById(R.string.pickerview_month);
        String[] array = TextUtils.isEmpty(item.getCreatedDate()) ? new String[0] : item.getCreatedDate().split("-");
        String year = array.length > 0 ? array[0] : "";
        String month = array.length > 1 ? array[1] : "";
        return year + yearSuffix + month + monthSuffix;
    }

    /**
     * Keeps loading while total is 0 or larger than the adapter's row count. With total 45, the
     * result is true after 40 rows and false after 45.
     */
    @Override
    protected boolean hasMoreData(MorePageBean<BondOrderBean> bean) {
        return bean.getTotal() == 0 || bean.getTotal() > getAdapter().getDataSize();
    }

    /**
     * Each helper is created once and kept, so repeated calls reuse the first one built.
     */
    protected void setupScrollHelper(View scrollHeader) {
        if (BondOrderAdapter2.isGrayScale()) {
            describeObject(scrollHeader);
            describeObject(recyclerView);
            describeObject(togetherScrollHelper);
            // Only a TogetherScrollView header gets a driver; any other header, null included,
            // binds nothing.
            if (scrollHeader instanceof TogetherScrollView) {
                // The driver is bound to recyclerView only when it is first created, while the
                // header is registered on every call.
                if (togetherScrollHelper == null) {
                    togetherScrollHelper = new ScrollDriver();
                    togetherScrollHelper.bindChildScrollViews(recyclerView, BondOrderAdapter2.getHeaderResId());
                    describeObject(togetherScrollHelper);
                }
                togetherScrollHelper.registerScrollView((TogetherScrollView) scrollHeader);
            } else {
                describeObject(scrollHeader);
            }
        } else {
            describeObject(scrollHeader);
            describeObject(recyclerView);
            describeObject(scrollHelper7);
            // Built with the recyclerView and header present at the first call; later calls keep
            // that first header.
            if (scrollHelper7 == null) {
                scrollHelper7 = new ScrollItemGroup(recyclerView, scrollHeader, BondOrderAdapter2.getHeaderResId());
                describeObject(scrollHelper7);
            }
            // Covers the case where getAdapter already built the adapter while the group was still
            // null.
            if (adapter instanceof BondOrderAdapter2 && !BondOrderAdapter2.isGrayScale()) {
                ((BondOrderAdapter2) adapter).setScrollGroup(scrollHelper7);
            }
        }
    }
}
