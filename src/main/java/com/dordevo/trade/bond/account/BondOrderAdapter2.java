/*
 * Renders a list of bond orders and wires each row's actions. A gray-scale flag picks one of two
 * row layouts and binders when the adapter is built. convert fills the row, registers its
 * horizontal scroll view with a shared ScrollItemGroup (normal mode only), then sets click
 * handling. In swipe mode a tap reports the order to a listener; otherwise a tap toggles a single
 * selected row, whose button container offers quotation, cancel and change actions. Weak-keyed
 * sets remember which scroll views are already registered, so rebinding recycled rows never
 * registers them twice.
 */
package com.dordevo.trade.bond.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondOrderBean;
import com.dordevo.trade.bond.detail.BondDetailActivity;
import com.dordevo.trade.bond.trans.BondTransFragment;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.utils.tradeutil.TradeUtil;
import com.dordevo.trade.placeorder.component.submitbutton.ButtonDrawableResolver;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.model6.StringEntry;
import app.trade.fund.CurrencyTypes;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@Instrumented
public class BondOrderAdapter2 extends HeaderFooterAdapter<BondOrderBean> {
    /**
     * Used for resources and TradeUtil, and cast to Activity when opening detail or trade screens.
     */
    private final Context context;
    /**
     * Chooses the click model: true gives plain tap-to-report rows, false gives tap-to-select rows
     * with action buttons.
     */
    private final boolean swipeEnabled;
    /**
     * Read once in the constructor, so a flag change later does not switch the binders of an
     * existing adapter.
     */
    private final boolean grayMode;
    /**
     * First id tried by findContentView; getHeaderResId makes it R.id.hsv_header.
     */
    private final int headerId;
    /**
     * May be null, in which case rows are bound without scroll syncing.
     */
    private ScrollItemGroup scrollGroup;
    /**
     * -1 means no row is selected; otherwise it is the adapter position whose button container is
     * shown.
     */
    private int selectedPosition = -1;
    /**
     * Scroll views already added to scrollGroup; weak keys let discarded row views be collected
     * without explicit removal.
     */
    private final Set<ScrollItemView> attachedScrollViews =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Views that already have the scroll listener; setScrollGroup does not clear it, so each view
     * gets at most one listener for the adapter's life.
     */
    private final Set<ScrollItemView> scrollListenedViews =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Last scrollX per view that passed the 12-pixel threshold in onItemScrolled.
     */
    private final Map<ScrollItemView, Integer> lastScrollPositions = new WeakHashMap<>();
    private OnOrderClickListener itemClickListener;
    private OnRefreshListener refreshListener;

    /**
     * The layout id handed to the superclass comes from the gray-scale flag as read at
     * construction time.
     */
    public BondOrderAdapter2(Context context, boolean swipeEnabled, ScrollItemGroup scrollGroup) {
        super(context, getItemLayoutId());
        this.context = context;
        this.swipeEnabled = swipeEnabled;
        this.scrollGroup = scrollGroup;
        this.grayMode = isGrayScale();
        this.headerId = getHeaderResId();

        try {
            context.getResources().getResourceName(getItemLayoutId());
        } catch (Exception e) {
            String.valueOf(getItemLayoutId());
        }
        describeObject(scrollGroup);
    }

    /**
     * Static so the matching header layout can be chosen without an adapter instance; it follows
     * the same flag as getItemLayoutId.
     */
    public static int getHeaderLayoutId() {
        if (isGrayScale()) {
            return R.layout.trade_include_bond_order_header_gray;
        }else {
            return R.layout.trans_bond_order_top_title;
        }
    }

    public static int getItemLayoutId() {
        if (isGrayScale()) {
            return R.layout.trade_item_bond_order_gray;
        }else {
            return R.layout.trans_bond_order_item;
        }
    }

    /**
     * Returns the same id as getScrollHeaderId.
     */
    @IdRes
    public static int getHeaderResId() {
        return R.id.hsv_header;
    }

    @IdRes
    public static int getScrollHeaderId() {
        return R.id.hsv_header;
    }

    // 公开方法：设置选中位置
    public void setSelectedPosition(int position) {
        // Re-selecting the current row does nothing, so no rows are rebound needlessly.
        if (this.selectedPosition == position) return;

        // The old position is kept so both rows rebind: moving from 4 to 2 refreshes row 4 (hiding
        // its buttons) and then row 2 (showing them).
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;

        // 刷新旧项和新项（交互更新）
        if (oldPosition >= 0) {
            refreshItem(oldPosition);
        }
        refreshItem(position);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setItemClickListener(OnOrderClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Passing the group already in use is a no-op.
     */
    public void setScrollGroup(ScrollItemGroup scrollGroup) {
        if (this.scrollGroup == scrollGroup) return;
        describeObject(this.scrollGroup);
        describeObject(scrollGroup);
        this.scrollGroup = scrollGroup;
        // Clearing the attachment set makes the next convert of each row add its scroll view to
        // the new group; listener registrations are kept, so they are not duplicated.
        attachedScrollViews.clear();
        lastScrollPositions.clear();
    }

    /**
     * Order matters: data is bound first, then the scroll view is registered, then click handlers
     * are set, each replacing what a previous bind of the recycled holder left.
     */
    @Override
    protected void convert(@NonNull ItemViewHolder holder, BondOrderBean bean) {
        // 数据绑定
        if (grayMode) {
            bindGrayItem(holder, bean);
        } else {
            bindNormalItem(holder, bean);
        }

        // 滚动组管理
        if (!grayMode) {
            // Only the normal layout takes part in the shared scroll group.
            bindScrollView(getScrollItem(holder));
        }

        // 视图绑定
        if (swipeEnabled) {
            bindSimpleItem(holder, bean);
        } else {
            bindSelectableItem(holder, bean);
        }
    }

    // ======== 滚动组管理 ========
    private void bindScrollView(ScrollItemView scrollItem) {
        // Without a group or a scroll view in the row, there is nothing to sync.
        if (scrollGroup == null || scrollItem == null) {
            if (grayMode) {
                describeObject(scrollGroup);
                describeObject(scrollItem);
            }
            return;
        }

        // Set.add returns false for a view already registered, so a recycled row is added to the
        // group and gets a listener only the first time.
        if (attachedScrollViews.add(scrollItem)) {
            scrollGroup.addScrollItem(scrollItem);
            describeObject(scrollItem);
            describeObject(scrollGroup);
            addScrollListener(scrollItem);
            scrollItem.post(() -> checkScrollItemLayout(scrollItem));
        }
    }

    private void addScrollListener(ScrollItemView scrollItem) {
        // Guards against stacking listeners on the same view when it is attached again after
        // setScrollGroup.
        if (!scrollListenedViews.add(scrollItem)) {
            return;
        }
        scrollItem.addOnScrollChangeListener(
                (View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                    onItemScrolled(scrollItem, v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
        );
    }

    /**
     * Returns null when the view found for the row is missing or not a ScrollItemView.
     */
    private ScrollItemView getScrollItem(@NonNull ItemViewHolder holder) {
        View scrollView = findContentView(holder);

        if (scrollView instanceof ScrollItemView) {
            return (ScrollItemView) scrollView;
        }
        if (grayMode) {
            holder.getPosition();
        }
        return null;
    }

    /**
     * Lookup order is headerId, then R.id.hsv_item, then R.id.hsv_header, each tried through the
     * holder's lookup and then findViewById on the item view; a fallback is skipped when its id
     * equals headerId, and a depth-first search is the last resort.
     */
    private View findContentView(@NonNull ItemViewHolder holder) {
        View contentView = holder.findView(headerId);
        if (contentView == null) {
            contentView = holder.getItemView().findViewById(headerId);
        }
        if (contentView == null && headerId != R.id.hsv_item) {
            contentView = holder.findView(R.id.hsv_item);
            if (contentView == null) {
                contentView = holder.getItemView().findViewById(R.id.hsv_item);
            }
        }
        if (contentView == null && headerId != R.id.hsv_header) {
            contentView = holder.findView(R.id.hsv_header);
            if (contentView == null) {
                contentView = holder.getItemView().findViewById(R.id.hsv_header);
            }
        }
        if (contentView == null) {
            contentView = findScrollItem(holder.getItemView());
            if (contentView != null) {
                holder.getPosition();
                describeObject(holder.getItemView());
                describeObject(contentView);
            }
        }
        return contentView;
    }

    /**
     * Depth-first, pre-order: the view itself is checked before its children, and the first
     * ScrollItemView found wins.
     */
    private ScrollItemView findScrollItem(View view) {
        if (view instanceof ScrollItemView) {
            return (ScrollItemView) view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            ScrollItemView scrollItem = findScrollItem(parent.getChildAt(i));
            if (scrollItem != null) {
                return scrollItem;
            }
        }
        return null;
    }

    private void checkScrollItemLayout(ScrollItemView scrollItemView) {
        View child = scrollItemView.getChildAt(0);
        if (child != null) {
            child.getWidth();
        }
        describeObject(scrollItemView);
        scrollItemView.getWidth();
        scrollItemView.canScrollHorizontally(1);
    }

    private void onItemScrolled(
            ScrollItemView scrollItem,
            View scrolledView,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY
    ) {
        // The first event for a view is always recorded; after that, smaller moves are ignored.
        // With 100 stored, scrollX 108 (difference 8) is dropped, while 112 (difference 12) is
        // stored.
        Integer lastScrollX = lastScrollPositions.get(scrollItem);
        if (lastScrollX != null && Math.abs(scrollX - lastScrollX) < 12) {
            return;
        }
        lastScrollPositions.put(scrollItem, scrollX);
        describeObject(scrollItem);
        scrollItem.canScrollHorizontally(-1);
        scrollItem.canScrollHorizontally(1);
    }

    private String describeObject(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }

    // ======== 项视图绑定 ========
    private void bindSimpleItem(@NonNull ItemViewHolder holder, BondOrderBean item) {
        holder.setVisible(R.id.btn_container, false);

        View.OnClickListener clickListener = v -> this.onItemClick(item,v);
        // The same listener goes on the item and on its content view so taps landing on the scroll
        // area are handled as row taps too.
        holder.getItemView().setOnClickListener(clickListener);

        View contentView = findContentView(holder);
        if (contentView != null) {
            contentView.setOnClickListener(clickListener);
        }

        // In gray mode the R.id.relativelayout id is not wired.
        if (grayMode) {
            return;
        }

        holder.setOnClickListener2(R.id.relativelayout,clickListener);
    }

    private void bindSelectableItem(@NonNull ItemViewHolder holder, BondOrderBean item) {
        // isSelected is captured at bind time; this holds because setSelectedPosition rebinds both
        // affected rows, giving them fresh listeners.
        int position = holder.getPosition();
        boolean isSelected = selectedPosition == position;

        // 显示/隐藏操作按钮容器
        holder.setVisible(R.id.btn_container, isSelected);

        // Both the button and text variants are updated, and setButtonEnabled skips ids absent
        // from the layout, so either layout works.
        setButtonEnabled(holder,R.id.btn_revoke,item.canCancel());
        setButtonEnabled(holder,R.id.tv_revoke,item.canCancel());
        setButtonEnabled(holder,R.id.btn_change,item.canChange());
        setButtonEnabled(holder,R.id.tv_change,item.canChange());

        // 绑定点击事件
        View.OnClickListener clickListener = v -> this.onSelectToggle(isSelected, holder,v);
        holder.getItemView().setOnClickListener(clickListener);

        View contentView = findContentView(holder);
        if (contentView != null) {
            contentView.setOnClickListener(clickListener);
        }

        // Action listeners are set only for the selected row, the only one whose button container
        // is visible.
        if (isSelected) {
            holder.setOnClickListener2(R.id.btn_quotation, (v) -> {
                this.onQuotationClick(item,v);
            });

            holder.setOnClickListener2(R.id.btn_revoke,(v) -> {
                this.onRevokeClick(item, v);
            });
            holder.setOnClickListener2(R.id.tv_revoke, (v) -> {
                this.onRevokeTextClick(item,v);
            });

            holder.setOnClickListener2(R.id.btn_change,v -> {
                this.onChangeClick(item, v);
            });
            holder.setOnClickListener2(R.id.tv_change, (v) -> {
                this.onChangeTextClick(item,v);
            });
        }
    }

    private void bindGrayItem(@NonNull ItemViewHolder holder, BondOrderBean item) {
        holder.setTextOrDefault(R.id.tvBondName,item.getName());
        // Assumes the gray layout contains R.id.tvDirection; a missing view would throw on the
        // next line.
        TextView tvDirection = (TextView) holder.findView(R.id.tvDirection);
        tvDirection.setBackground(ResourceUtils.getDrawable(context,
                ButtonDrawableResolver.instance.getDrawableRes(item.getSide())));
        tvDirection.setText(SubmitButtonUtils.getActionButtonText(item.getSide()));
        tvDirection.setTextColor(ResourceUtils.getColor(
                SubmitButtonUtils.getActionColor(item.getSide())));
        // Coupon and due date share one view here, merged by formatCouponAndDueDate.
        holder.setTextOrDefault(R.id.tvDirectionDetail,
                formatCouponAndDueDate(item));
        holder.setTextOrDefault(R.id.tvEntrustAmount,item.getTradePar());
        holder.setTextOrDefault(R.id.tvFilledAmount,item.getDealPar());
        holder.setTextOrDefault(R.id.tvEntrustPrice,item.getTradePricePercent());
        holder.setTextOrDefault(R.id.tvFilledPrice,item.getDealPricePercent());
        holder.setTextOrDefault(R.id.tvEntrustTime,formatCreatedDate(item.getCreatedDate()));
        holder.setTextOrDefault(R.id.tvFilledTime,item.getDealDate());
        int tvStatusId = R.id.tvStatus;
        holder.setTextColor2(tvStatusId, getStatusColor(item.getStatus()));
        holder.setTextOrDefault(tvStatusId, item.getOrderStatus());
        holder.setTextOrDefault(R.id.tvTotalAmount, item.getDealAmount());
        holder.setTextOrDefault(R.id.tvCurrency, item.getCurrencyCode());
    }

    /**
     * Empty values become "" and others are trimmed before the choice. Coupon "5.0%" with an empty
     * due date gives "5.0%"; with both present they are joined by one space; with neither the
     * result is "--".
     */
    private String formatCouponAndDueDate(BondOrderBean item) {
        String couponRate = TextUtils.isEmpty(item.getCouponRate())
                ? "" : item.getCouponRate().trim();
        String dueDate = TextUtils.isEmpty(item.getDueDate())
                ? "" : item.getDueDate().trim();
        if (TextUtils.isEmpty(couponRate) || TextUtils.isEmpty(dueDate)) {
            if (!TextUtils.isEmpty(couponRate)) {
                return couponRate;
            } else if (!TextUtils.isEmpty(dueDate)) {
                return dueDate;
            } else {
                return "--";
            }
        } else {
            return  couponRate + " " + dueDate;
        }
    }

    /**
     * Unlike the gray binder, coupon and due date go to separate views, and the side badge gets a
     * background and text but no text color.
     */
    private void bindNormalItem(@NonNull ItemViewHolder holder, BondOrderBean item) {
        holder.setTextOrDefault(R.id.tv_name,item.getName());
        TextView tvBs = (TextView) holder.findView(R.id.tv_bs);
        tvBs.setBackground(ResourceUtils.getDrawable(context, SubmitButtonUtils.getBackgroundDrawable(item.getSide())));
        String actionButtonText = SubmitButtonUtils.getActionButtonText(item.getSide());
        tvBs.setText(actionButtonText);

        holder.setTextOrDefault(R.id.tv_coupon_rate, item.getCouponRate());
        holder.setTextOrDefault(R.id.tvTime,item.getDueDate());

        holder.setTextOrDefault(R.id.tradeParTV,item.getTradePar());
        holder.setTextOrDefault(R.id.dealParTV,item.getDealPar());
        holder.setTextOrDefault(R.id.tradePriceTV, item.getTradePricePercent());
        holder.setTextOrDefault(R.id.dealPriceTV,item.getDealPricePercent());
        holder.setTextOrDefault(R.id.createdDateTV,formatCreatedDate(item.getCreatedDate()));

        holder.setTextColor2(R.id.statusTV,getStatusColor(item.getStatus()));
        holder.setTextOrDefault(R.id.statusTV,item.getOrderStatus());
        holder.setTextOrDefault(R.id.dealDateTV,item.getDealDate());
        holder.setTextOrDefault(R.id.dealAmountTV, item.getDealAmount());
    }

    // ======== 事件处理 ========
    @SensorsDataInstrumented
    private void onItemClick(BondOrderBean item,View view) {
        // Each handler is wrapped between the click-event enter and end markers, with the
        // view-click tracking call just before the end.
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        // A missing listener leaves the tap with only its tracking calls.
        if (itemClickListener != null) {
            itemClickListener.onOrderClick(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    };

    @SensorsDataInstrumented
    private void onSelectToggle(boolean isSelected, ItemViewHolder holder,View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        // Tapping the selected row clears the selection; tapping another row selects it, using the
        // holder's position at click time.
        if (isSelected) {
            setSelectedPosition(-1);
        } else {
            setSelectedPosition(holder.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onQuotationClick(BondOrderBean item,View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        openDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    };

    @SensorsDataInstrumented
    private void onRevokeClick(BondOrderBean item,View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        cancelOrder(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    };

    @SensorsDataInstrumented
    private void onRevokeTextClick(BondOrderBean item, View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        cancelOrder(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    };

    @SensorsDataInstrumented
    private void onChangeClick(BondOrderBean item, View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        openTransaction(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onChangeTextClick(BondOrderBean item,View view) {
        MethodInfo.onClickEventEnter(view, BondOrderAdapter2.class);
        openTransaction(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    };

    /**
     * The callback value is ignored; only a refresh is requested so the list reloads after a
     * cancel.
     */
    private void onCancelDone(Object value) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // ======== 工具方法 ========
    private void reportOperation(int type, BondOrderBean item) {
        // Side 1 is reported as 1 and every other side as -1. Callers pass type 1 for quotation, 2
        // for change and 3 for cancel.
        int side = item.getSide() == 1 ? 1 : -1;
        ConditionOrderTracker.instance.reportBondOrderFunctionClick(
                item.getProductId(),
                type,
                side,
                item.getOrderStatus()
        );
    }

    @ColorInt
    private int getStatusColor(String status) {
        // Status 0 maps to the not-registered color, 1 and 3 to the filled color, and any other
        // value or an empty status to the canceled color.
        if (!TextUtils.isEmpty(status)) {
            int flag = TextFormatUtils.parseIntOrZero(status);
            switch (flag) {
                case 0:
                    return ResourceUtils.getColor(R.color.entrust_status_no_register);

                case 1:
                case 3:
                    return ResourceUtils.getColor(R.color.entrust_status_filled);

                default:
                    return ResourceUtils.getColor(R.color.entrust_status_canceled);
            }
        }

        return ResourceUtils.getColor(R.color.entrust_status_canceled);
    }

    private String formatCreatedDate(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Drops the year and seconds, turning a "yyyy-MM-dd HH:mm:ss" timestamp into "MM-dd
            // HH:mm"; empty input gives "".
            return DateUtil2.reformatDate(input, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
        }
        return "";
    }

    private boolean isHkBond(String currencyCode) {
        // Decides the HK-bond or US-bond label sent with the tracking events, and the flag passed
        // to the detail screen.
        return CurrencyTypes.isHkdCode(currencyCode);
    }

    private void cancelOrder(BondOrderBean item) {
        // onCancelDone runs as the TradeUtil callback, which is what triggers the list refresh.
        TradeUtil.create(context,value -> this.onCancelDone(value))
                .startCancelBond(true,item.getOrderId());

        // Logs a cancel click from the order-query tab, labelled HK or US bond by the order's
        // currency.
        EventTracker2.logWithSpans("Trade_Bond_OperateClicks", "债券-各tab内容点击量", new StringEntry[]{
                new StringEntry("para", "撤单"),
                new StringEntry("type",isHkBond(item.getCurrencyCode()) ? "港债" : "美债"),
                new StringEntry("from", "订单查询tab")
        });

        reportOperation(3, item);
    }

    private void setButtonEnabled(@NonNull ItemViewHolder holder,
                                  @IdRes int id, boolean enable) {
        // A null lookup is skipped, so layouts without a given button do not fail.
        View button = holder.findView(id);

        if (button != null) {
            button.setEnabled(enable);
        }
    }


    private void openDetail(BondOrderBean item) {

        // The detail screen opens only from an Activity context, while tracking and reporting
        // below always run.
        if (this.context instanceof Activity){
            BondDetailActivity.start((Activity) context, item.getProductId(), "",
                    item.getName(),
                    isHkBond(item.getCurrencyCode()));
        }
        EventTracker2.logWithSpans("Trade_Bond_OperateClicks", "债券-各tab内容点击量", new StringEntry[]{
                new StringEntry("para", "行情"),
                new StringEntry("type",isHkBond(item.getCurrencyCode()) ? "港债" : "美债"),
                new StringEntry("from", "订单查询tab")
        });

        reportOperation(1, item);
    }

    private void openTransaction(BondOrderBean item) {
        // Passes whether side is 1, the order's ids, price and par, and dataType parsed to an int,
        // so the trade screen can edit this order.
        BondTransFragment.start(
                (Activity) context,
                item.getSide() == 1,
                item.getProductId(),
                item.getOrderId(),
                item.getTradePricePercent(),
                item.getTradePar(),
                item.getCurrencyCode(),
                item.getIsinCode(),
                TextFormatUtils.parseIntOrZero(item.getDataType()),
                item.getDebtRepaymentCoefficient()
        );

        reportOperation(2, item);
    }

    public static boolean isGrayScale() {
        // Both layout getters and the constructor's grayMode read this flag.
        return GrayScaleManager.instance.checkGrayScale("107");
    }

    // ======== 接口定义 ========
    public interface OnOrderClickListener {
        /**
         * Called with the tapped row's bean in swipe mode.
         */
        void onOrderClick(BondOrderBean item);
    }

    public interface OnRefreshListener {
        /**
         * Called after a cancel request reports back, so the host can reload the orders.
         */
        void onRefresh();
    }
}
