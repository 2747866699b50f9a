/*
 * Shows a broker's industry holdings as a paged list under a row of sort headers, and opens an
 * industry's detail screen when a row is tapped. It runs as a child of
 * BrokersIndustrialHoldingFragment, which it takes from getParentFragment in initViews and asks
 * for the current broker code on every refresh, load-more and row tap. Header clicks update
 * sortField, sortOrder and descending, then refresh. The parent calls resetSort and then
 * loadByBroker when its own page refreshes. initViews must run before resetSort, because resetSort
 * walks sortContainer, which initViews sets.
 */
package com.dordevo.positionchange.industry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.R;
import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import java.util.Objects;

@Instrumented
public class BrokersIndustrialDetailFragment<P extends Presenter> extends RecyclerFragment<BrokerIndustrialDetailBean.DataBean, P> {

    /**
     * Header row whose OrderIconTextView children act as sort buttons; set in initViews and walked
     * by bindSortViews, clearSortIcons and resetSort.
     */
    private LinearLayout sortContainer;
    /**
     * Parent page that owns the broker selection; it stays null until initViews, and refresh and
     * load-more skip loading while it is null.
     */
    private BrokersIndustrialHoldingFragment holdingFragment;

    // --- 排序 ---
    private String sortOrder = "DESC";
    /**
     * The default is descending by holding value; resetSort restores this pair together with the
     * first header's icon.
     */
    private String sortField = "holdingValue";
    /**
     * Mirrors the icon state of the last chosen header: true for descending, false for ascending.
     */
    private boolean descending;
    private String holdingDate;

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_industrial_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        LayoutInflater layoutInflater = getLayoutInflater();
        View topView;
        if (!Objects.nonNull(layoutInflater)) {
            topView = layoutInflater.inflate(R.layout.head_industrial_detail, (ViewGroup) view, false);
        } else {
            topView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.head_industrial_detail, (ViewGroup) view, false);
        }

        // The sort header is looked up on the inflated head view rather than on the fragment root,
        // because it lives in that head layout.
        sortContainer = topView.findViewById(R.id.container_tv);

        inflateTopLayout(topView);
        // Lets the recycled view pool keep up to 20 views of view type 257.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        if (holdingFragment == null) {
            // The cast assumes this fragment was added by a BrokersIndustrialHoldingFragment
            // through its child fragment manager; a parent of any other type fails here with a
            // ClassCastException.
            holdingFragment = (BrokersIndustrialHoldingFragment) getParentFragment();
        }
        // Bound last, once sortContainer has been found, so the first header can get its default
        // descending icon.
        bindSortViews();
    }

    /**
     * Binds a click listener to each OrderIconTextView child in sortContainer.
     * Each listener clears all icons, then sets the clicked view to descending
     * on first click, toggling with every subsequent click. The clicked view's
     * tag provides sortField; descending maps to sortOrder.
     */
    private void bindSortViews() {
        // 清除所有排序图标
        final Runnable toggle = this::clearSortIcons;

        // The index is the child position, so the default state and the tracked index count every
        // child, not only OrderIconTextView ones.
        for (int i = 0; i < sortContainer.getChildCount(); i++) {
            View childView = sortContainer.getChildAt(i);
            if (childView instanceof OrderIconTextView) {
                OrderIconTextView textView = (OrderIconTextView) childView;
                
                // 初始化默认状态
                if (i == 0) {
                    textView.setOrderType(true);
                    descending = true;
                }

                // Captured for trackSortClick, which logs positions 0 and 1 only.
                final int index = i;
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BrokersIndustrialDetailFragment.class);

                        // The state is read before toggle.run, because clearing sets every icon to
                        // null, this one included; read afterwards, it would always give
                        // descending. Example: null becomes descending, descending becomes
                        // ascending, and ascending becomes descending again.
                        Boolean orderType = textView.isDescending();
                        toggle.run(); 
                        // The header's view tag names the field to sort by; a missing tag becomes
                        // the text "null" through String.valueOf.
                        sortField = String.valueOf(v.getTag());
                        
                        // 计算排序状态
                        descending = (orderType == null) ? true : !orderType;
                        textView.setOrderType(descending);
                        // sortOrder is derived from descending only after the icon is updated, so
                        // the icon, the flag and the order string agree when onRefresh reloads.
                        sortOrder = descending ? "DESC" : "ASC";
                        
                        // 刷新数据
                        onRefresh();
                        
                        // 埋点
                        trackSortClick(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    /**
     * Logs the sort-option click event with a type label for each header position; positions other
     * than 0 and 1 log nothing.
     */
    private void trackSortClick(int index) {
        switch (index) {
            case 0:
                EventTracker2.logEventArgs("brokerindustrialshareholding_sortingClicks", "券商持股行业筛选项点击数", new String[][]{
                        {"type", "持股市值"}
                });
                break;
            case 1:
                EventTracker2.logEventArgs("brokerindustrialshareholding_sortingClicks", "券商持股行业筛选项点击数", new String[][]{
                        {"type", "持有市值/总持仓"}
                });
                break;
        }
    }

    /**
     * Sets every sort header icon to the null state; it runs through the toggle Runnable before
     * the clicked header gets its new state.
     */
    private void clearSortIcons() {
        for (int i = 0; i < sortContainer.getChildCount(); i++) {
            View child = sortContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                ((OrderIconTextView) child).setOrderType(null);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Paging is reset first so the load that follows starts again from the first page, unlike
        // onLoadMore.
        resetPaging();
        if (holdingFragment != null) {
            loadByBroker(holdingFragment.getBrokerCode());
        }
    }

    public void loadByBroker(String brokerCode) {

    }

    @Override
    public void onLoadMore() {
        // Loads the next page for the parent's current broker without resetting paging.
        if (holdingFragment != null) {
            loadByBroker(holdingFragment.getBrokerCode());
        }
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BrokerIndustrialDetailBean.DataBean item) {
        // Fills a row from one industry item, passing "--" as the default text for the holding
        // value and its percentage.
        holder.setText3(R.id.industrialName, item.getIndustryName());    // 行业名称
        holder.setText3(R.id.holdingValue, NumberFormatter.formatGroupedOrDefault(item.getHoldingValue(), false, 2, "--"));  // 持有市值
        holder.setText3(R.id.holdingValuePercent, TextFormatUtils.appendPercentOrFallback(item.getHoldingValuePercent(), "--"));  // 占比
        holder.setText3(R.id.industrialCode, StockCodeUtils.stripExchangeSuffix(item.getIndustrySecurityCode()));     // 板块代码

        holder.getItemView().setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BrokersIndustrialDetailFragment.class);
            // The parent's refresh flag is cleared before leaving, so its notifyVisible(false)
            // branch does not reload when the new screen hides it.
            holdingFragment.setNeedsRefresh(false);
            // The detail screen receives the broker code, industry name, security code, data type
            // and holdingDate under these keys.
            Bundle bundle = new Bundle();
            bundle.putString("industry_detail_brokerCode", holdingFragment.getBrokerCode());
            bundle.putString("industry_detail_name", item.getIndustryName());
            bundle.putString("industry_detail_securityCode", item.getIndustrySecurityCode());
            bundle.putInt("industry_detail_dataType", item.getDataType());
            bundle.putString("industry_detail_holdingDate", holdingDate);

            new CommonActivity.ActivityBuilder()
                    .setTitleBar(true)
                    .setBundle(bundle)
                    .setTargetClass(BrokerIndustryDetailFragment.class)
                    .start3(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    public static BrokersIndustrialDetailFragment newInstance() {
        // The arguments start empty; the broker comes from the parent at load time.
        Bundle args = new Bundle();
        BrokersIndustrialDetailFragment fragment = new BrokersIndustrialDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the initial sort state and paging without loading anything; the parent's onRefresh
     * calls loadByBroker right after this.
     */
    public void resetSort() {
        resetPaging();
        sortOrder = "DESC";
        sortField = "holdingValue";

        for (int i = 0; i < sortContainer.getChildCount(); i++) {
            View child = sortContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView textView = (OrderIconTextView) child;
                // As in bindSortViews, only child position 0 gets the descending icon and every
                // other header is cleared.
                if (i == 0) {
                    textView.setOrderType(true);
                    descending = true;
                } else {
                    textView.setOrderType(null);
                }
            }
        }
    }
}
