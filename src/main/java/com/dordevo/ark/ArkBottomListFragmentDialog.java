/*
 * Shows a full-height bottom sheet listing the stocks held in the activity-scoped ArkHotModel's
 * banner data, with sortable column headers and rows that scroll sideways in step with the header.
 * initView builds the list, binds the headers, fills the adapter once from the model's current
 * value and then observes the model for changes. Sort state lives in sortField, sortOrder and
 * sortDescending. Header taps change that state, and updateList re-sorts the adapter's own list
 * through WatchlistHelper.sortStocks before refreshing the rows. Tapping a row opens quote details
 * and closes the sheet.
 */
package com.dordevo.ark;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.DecorationBannnerBean;
import com.dordevo.ark.bean.MarketBean;
import com.dordevo.ark.model.ArkHotModel;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.BaseBottomDialog;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.chart2.WatchlistHelper;
import router.ProviderHub;

import j$.util.Objects;

import java.util.List;

@Instrumented
public class ArkBottomListFragmentDialog extends BaseBottomDialog {

    /**
     * Set in initView; header taps and banner updates both sort the list returned by its getData.
     */
    private HeaderFooterAdapter adapter;
    private LinearLayout sortHeaderContainer;
    private RecyclerView recyclerView;
    /**
     * Direction of the current sort, which sortOrder mirrors as "DESC" or "ASC". bindSortHeaders
     * sets it to true when a header matches the default sortField.
     */
    protected boolean sortDescending;
    /**
     * Column key handed to WatchlistHelper.sortStocks. Header tags supply new values, and the
     * default matches a header tagged "lastPrice" if one exists.
     */
    protected String sortField = "lastPrice";
    protected String sortOrder = "DESC";

    @Override
    protected int getLayoutId() {
        return R.layout.qt_fragment_ark_bottom_list;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    /**
     * Resets each OrderIconTextView header in the container to no order icon; other child views
     * are skipped.
     */
    private void clearSortIcons() {
        for (int i = 0; i < sortHeaderContainer.getChildCount(); i++) {
            View view = sortHeaderContainer.getChildAt(i);
            if (view instanceof OrderIconTextView) {
                OrderIconTextView tv = (OrderIconTextView) view;
                tv.setOrderType(null);
            }
        }
    }

    @SensorsDataInstrumented
    private void onSortHeaderClick(OrderIconTextView orderIconTextView, Runnable clearSortIcons, View view) {
        MethodInfo.onClickEventEnter(view, ArkBottomListFragmentDialog.class);
        // Read before clearSortIcons runs, because that call nulls this header's state too and
        // would make every tap restart at descending.
        Boolean lastDescending = orderIconTextView.isDescending();
        clearSortIcons.run();
        // String.valueOf turns a missing tag into the text "null" instead of throwing.
        sortField = String.valueOf(view.getTag());
        if (lastDescending == null) {
            sortDescending = true;
        } else {
            sortDescending = !lastDescending;
        }
        orderIconTextView.setOrderType(sortDescending);
        sortOrder = sortDescending ? "DESC" : "ASC";
        // Re-sorts the rows already in the adapter with the new field and order; an empty list is
        // left as it is.
        updateList(adapter.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Marks the default sort column and attaches the tap handler to each OrderIconTextView in
     * sortHeaderContainer, so that field must already be assigned. A header whose tag equals
     * sortField starts with the descending icon, which matches sortOrder's initial "DESC".
     */
    protected void bindSortHeaders() {
        // One Runnable is shared by every header listener, so any tap clears the icons of all
        // headers.
        Runnable clearSortIcons = this::clearSortIcons;

        // 绑定列头点击事件
        for (int i = 0; i < sortHeaderContainer.getChildCount(); i++) {
            View headerView = sortHeaderContainer.getChildAt(i);
            if (headerView instanceof OrderIconTextView) {
                OrderIconTextView orderIconTextView = (OrderIconTextView) headerView;
                String tag = String.valueOf(orderIconTextView.getTag());

                // 设置初始排序状态
                if (TextFormatUtils.isEqualNonBlank(tag, sortField)) {
                    orderIconTextView.setOrderType(true); // 默认降序
                    sortDescending = true;
                }
                orderIconTextView.setOnClickListener(it -> {
                    onSortHeaderClick(orderIconTextView, clearSortIcons, it);
                });
            }
        }

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkBottomListFragmentDialog.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.ivClose)
                .setOnClickListener(this::onCloseClick);
        // Gives the title bar the foreground color with the first two radii at 16dp and the last
        // two at 0.
        view.findViewById(R.id.mLayoutTitle).setBackground(
                DrawableUtils2.solidRoundRectRadii(
                        ResourceUtils.getColor(R.color.hs_foreground),
                        UiUtil.dipToPxInt(16),
                        UiUtil.dipToPxInt(16),
                        0, 0)
        );
        recyclerView = view.findViewById(R.id.sticky_recycler_view);
        // 初始化列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAnimation(null);
        // With no item animator, the full-range refresh after a re-sort rebinds rows in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        ScrollItemView headerView = view.findViewById(R.id.hsv_header);
        sortHeaderContainer = view.findViewById(R.id.container_tv);
        // 表头与各行的横向滚动联动
        new ScrollItemGroup(recyclerView, headerView, R.id.hsv_item);
        // Runs after sortHeaderContainer is assigned above, since it iterates that container's
        // children.
        bindSortHeaders();

        adapter = new HeaderFooterAdapter<MarketBean.Content>(getContext(), R.layout.qt_fragment_ask_bottom_list_item) {

            @SensorsDataInstrumented
            private void openStockDetail(MarketBean.Content item, View view) {
                MethodInfo.onClickEventEnter(view, getClass());
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = item.getStockCode();
                stockBaseInfo.stockName = item.getName();
                stockBaseInfo.dataType = item.getDataType();
                ProviderHub.openQuotesDetail(
                        ArkBottomListFragmentDialog.this.getActivity(),
                        stockBaseInfo,
                        PageContentBundles.toBundle(
                                PageContentBundles.getMapFromActivity(
                                        ArkBottomListFragmentDialog.this.getActivity()
                                )
                        )
                );
                ArkBottomListFragmentDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder holder, MarketBean.Content item) {
                StockBaseInfoView stockBase = holder.findView(R.id.stock_base);
                RiseFallTextView tv_bottom_new_price = holder.findView(R.id.tv_bottom_new_price);
                RiseFallTextView tv_bottom_etf_percent1 = holder.findView(R.id.tv_bottom_upanddown);
                RiseFallTextView tv_bottom_etf_percent5 = holder.findView(R.id.tv_bottom_etf_percent5);
                RiseFallTextView tv_bottom_etf_percent10 = holder.findView(R.id.tv_bottom_etf_percent10);
                RiseFallTextView tv_bottom_etf_percent20 = holder.findView(R.id.tv_bottom_etf_percent20);
                RiseFallTextView tv_bottom_etf_percent60 = holder.findView(R.id.tv_bottom_etf_percent60);

                stockBase.setStockBaseInfo(item.getName(), item.getStockCode(), item.getDataType(), "0");

                tv_bottom_new_price.setText(TextFormatUtils.orDoubleDash(item.getLastPrice()));
                // The price takes its rise or fall color from the one-day change percent, not from
                // the price itself.
                tv_bottom_new_price.setTextColorByRefer(item.getOneDayClosePercent());

                // Each change column shows "--" when its percent is missing and is colored by that
                // same percent.
                tv_bottom_etf_percent1.setText(TextFormatUtils.signedPercentOrFallback(item.getOneDayClosePercent(), "--"));
                tv_bottom_etf_percent1.setTextColorByRefer(item.getOneDayClosePercent());

                tv_bottom_etf_percent5.setText(TextFormatUtils.signedPercentOrFallback(item.getFiveDayClosePercent(), "--"));
                tv_bottom_etf_percent5.setTextColorByRefer(item.getFiveDayClosePercent());

                tv_bottom_etf_percent10.setText(TextFormatUtils.signedPercentOrFallback(item.getTenDayClosePercent(), "--"));
                tv_bottom_etf_percent10.setTextColorByRefer(item.getTenDayClosePercent());

                tv_bottom_etf_percent20.setText(TextFormatUtils.signedPercentOrFallback(item.getTwentyDayClosePercent(), "--"));
                tv_bottom_etf_percent20.setTextColorByRefer(item.getTwentyDayClosePercent());

                tv_bottom_etf_percent60.setText(TextFormatUtils.signedPercentOrFallback(item.getSixtyDayClosePercent(), "--"));
                tv_bottom_etf_percent60.setTextColorByRefer(item.getSixtyDayClosePercent());

                View.OnClickListener l = v -> {
                    openStockDetail(item, v);
                };
                // The same listener goes on the row and on its horizontal scroll area, so taps
                // inside the scrolling part also open details.
                holder.getItemView().setOnClickListener(l);
                holder.setOnClickListener2(R.id.hsv_item, l);
            }
        };
        recyclerView.setAdapter(adapter);


        // 依赖当前 Activity 的生命周期，每个 Fragment 拿到的都是同一个 ViewModel 实例
        ArkHotModel viewModel = new ViewModelProvider(requireActivity())
                .get(ArkHotModel.class);

        // 首次显示列表数据
        DecorationBannnerBean decorBannnerBean = viewModel.getBannerData().getValue();
        // Requires the model to already hold banner data; a null value makes requireNonNull throw
        // NullPointerException before anything is shown.
        List<? extends StockBase> allStock = Objects.requireNonNull(decorBannnerBean).getModules();
        // Passes 1 for "DESC" and 2 for anything else. sortOrder starts as "DESC", so the first
        // sort is by "lastPrice" with 1.
        int sortBy = TextUtils.equals("DESC", sortOrder) ? 1 : 2;
        WatchlistHelper.sortStocks(sortBy, sortField, allStock);
        adapter.setData(allStock);
        // LiveData also delivers its current value to a newly added observer once the view
        // lifecycle is active, so onBannerDataChanged soon runs with the same data. Binding to the
        // view lifecycle stops updates when the view is destroyed.
        viewModel.getBannerData().observe(getViewLifecycleOwner(), this::onBannerDataChanged);
    }

    /**
     * Sets the new modules on the adapter, then sorts the adapter's list in place and refreshes rows.
     */
    private void onBannerDataChanged(DecorationBannnerBean bannerBean) {
        List<? extends StockBase> modules = bannerBean.getModules();
        adapter.setData(modules);
        updateList(adapter.getData());
    }

    /**
     * Re-sorts the given list with the current sortField and sortOrder, then has the adapter
     * rebind every position. It never calls setData, so the new order reaches the screen only
     * because sortStocks reorders the very list it is handed. An empty list returns early.
     */
    private void updateList(List<? extends StockBase> allStock) {
        if (CollectionUtils2.isEmptyCollection(allStock)) {
            return;
        }
        int sortBy = TextUtils.equals("DESC", sortOrder) ? 1 : 2;
        WatchlistHelper.sortStocks(sortBy, sortField, allStock);
        int size = allStock.size();
        // Example: with 25 rows, this rebinds positions 0 to 24 without inserting or removing any
        // row.
        adapter.notifyItemRangeChanged(0, size);
    }
}
