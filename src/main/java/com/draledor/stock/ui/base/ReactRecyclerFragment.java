/*
 * Base list fragment that adds a sortable, horizontally scrolling header row above a recycler
 * list. initViews inflates the subclass's header layout, hands its scroll view to the scroll
 * helper together with the rows' scroll view id, and wires each OrderIconTextView in the header as
 * a sort toggle. The sort state lives in orderField, descending and orderDirection. Tapping a
 * column clears the icons of all columns, sets the tapped column's new order, updates these
 * fields, calls onRefresh so the subclass reloads, and then reports onOrderChanged.
 */
package com.draledor.stock.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;

import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;

import java.util.Objects;

/**
 * 普通的recyclerview ，仅做简单的处理
 * 是否需要列表的向左向右滑动
 */
@Instrumented
public abstract class ReactRecyclerFragment<E, P extends Presenter> extends RecyclerLoadFragment<E, P> {

    //排序字段
    protected String orderField = "highAndLowLimited";
    //排序是否降序
    protected boolean descending;

    /**
     * Text form of descending, DESC or ASC, set on each header tap; it starts as DESC.
     */
    protected String orderDirection = "DESC";

    /**
     * 头部容器
     */
    private LinearLayout headerContainer;

    /**
     * Hook run from initViews after the superclass setup and before the header is inflated.
     */
    protected void onPreInitViews() {
    }

    /**
     * 获取头部布局
     */
    protected abstract int getHeaderLayoutId();

    /**
     * 设置头部
     */
    protected void setupOrderViews() {
        // Resets the sort icon of every column to the unsorted state; it runs before the tapped
        // column is marked.
        Runnable clearOrderTypes = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < headerContainer.getChildCount(); i++) {
                    View child = headerContainer.getChildAt(i);
                    if (child instanceof OrderIconTextView) {
                        ((OrderIconTextView) child).setOrderType(null);
                    }
                }
            }
        };
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            View child = headerContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                final OrderIconTextView orderView = (OrderIconTextView) child;
                // A column whose tag equals orderField starts marked as descending, so the default
                // highAndLowLimited column appears sorted on first display.
                if (TextFormatUtils.isEqualNonBlank(String.valueOf(orderView.getTag()), orderField)) {
                    orderView.setOrderType(true);
                    descending = true;
                }
                orderView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Read before clearing, because clearing also resets this view. For
                        // example, null (unsorted) becomes descending, true becomes ascending, and
                        // false becomes descending again.
                        Boolean nowOrder = orderView.isDescending();
                        clearOrderTypes.run();
                        // The sort field comes from the tapped view's tag, so each sortable header
                        // column needs a tag naming its field.
                        orderField = String.valueOf(v.getTag());
                        if (nowOrder == null) {
                            descending = true;
                        } else {
                            descending = !nowOrder;
                        }
                        orderView.setOrderType(descending);

                        orderDirection = descending ? "DESC" : "ASC";

                        // onRefresh runs with orderField, descending and orderDirection already
                        // updated for the new order.
                        onRefresh();

                        onOrderChanged(orderView.getText().toString());
                    }
                });
            }
        }
    }

    protected void onOrderChanged(String order) {

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        //对于部分需要提前初始化的，先进行初始化
        onPreInitViews();

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        LayoutInflater inflater = getLayoutInflater();

        // The header is inflated without attaching it; from here on, view refers to the header,
        // not the fragment root.
        int layoutId = getHeaderLayoutId();
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, (ViewGroup) view, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, (ViewGroup) view, false);
        }
        ScrollItemView hsvHeader = view.findViewById(R.ViewIds.hsv_header);
        headerContainer = view.findViewById(R.ViewIds.container_tv);
        initScrollHelper(R.ViewIds.hsv_item, hsvHeader);

        // setupOrderViews must run after headerContainer is assigned above, because it walks that
        // container's children.
        initHeaderView(view);
        inflateTopLayout(view);
        setupOrderViews();

    }

    protected void initHeaderView(View view) {

    }

    /**
     * Empty here; subclasses bind each row.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, E obj) {

    }
}
