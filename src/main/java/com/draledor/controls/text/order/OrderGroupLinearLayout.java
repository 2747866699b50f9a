/*
 * Lays out sortable fields in a horizontal row and steps the clicked field's sort state while
 * clearing the state of every other recorded field. Fields are registered in one of two ways:
 * through addOneField, or, after XML inflation, as any child with a non-empty tag. Both record the
 * tag in orderTags and make this layout the field's click listener. On a click, onClick reads the
 * field's current state, resets all recorded fields, applies the result of nextOrderState, and
 * reports the tag and new state to the optional OrderChangeCallback. setOder sets a state from
 * code without calling the callback.
 */
package com.draledor.controls.text.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.OrderIconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * @description: 排序可控制的下的 linearLayout group
 */
@Instrumented
public class OrderGroupLinearLayout extends SkinCompatLinearLayout implements View.OnClickListener {

    /**
     * Key under which views that are not OrderIconTextView store their Boolean sort state, which
     * keeps the plain tag free to hold the field tag that findViewWithTag searches for.
     */
    @IdRes
    final int orderId = R.id.type_order;
    /**
     * Tags of the registered fields; resetOrderStates looks up each one, and removeAllViews
     * empties the list.
     */
    List<String> orderTags = new ArrayList<>();
    /**
     * Decides whether FALSE steps back to null or to TRUE; only disableNullOrder changes it, and
     * nothing sets it back.
     */
    private boolean nullOrderAllowed = true;

    private OrderChangeCallback triggerCallback;

    public OrderGroupLinearLayout(Context context) {
        this(context, null);
    }

    public OrderGroupLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGroupLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    /**
     * 重置所有排序状态为空
     */
    private void resetOrderStates() {
        // A tag whose view is no longer in this layout gives null here, which applyOrderState
        // ignores.
        for (String orderTag : orderTags) {
            View view = findViewWithTag(orderTag);
            applyOrderState(view, null);
        }
    }

    /**
     * A null state means no order; a null view is skipped.
     */
    private void applyOrderState(View view, Boolean isAsc) {
        if (null != view) {
            if (view instanceof OrderIconTextView) {
                ((OrderIconTextView) view).setOrderType(isAsc);
            } else {
                view.setTag(orderId, isAsc);
            }
        }
    }

    /**
     * 遵循如下流程 null -> TRUE -> FALSE -> null（禁用空值时 FALSE -> TRUE）
     */
    private Boolean nextOrderState(Boolean currentOrderAsc) {
        // Trace: null gives TRUE, TRUE gives FALSE, and FALSE gives null, or TRUE once
        // disableNullOrder has run. Three clicks on a fresh field therefore give TRUE, FALSE,
        // null.
        if (null == currentOrderAsc) {
            return Boolean.TRUE;
        }

        if (currentOrderAsc) {
            return Boolean.FALSE;
        }

        if (nullOrderAllowed) {
            return null;
        }
        return Boolean.TRUE;
    }


    /**
     * Adds view to Layout.Using this method to add eligible views
     */
    public void addOneField(String orderTag, View orderView, LinearLayout.LayoutParams layoutParams) {
        // The tag goes into the view's plain tag so that findViewWithTag in resetOrderStates and
        // setOder can find the view again.
        orderTags.add(orderTag);
        orderView.setTag(orderTag);
        orderView.setOnClickListener(this);
        addView(orderView, layoutParams);
    }


    /**
     * Don't assign an empty value,only two ascending and descending sequences were allowed.
     */
    public void disableNullOrder() {
        nullOrderAllowed = false;
    }

    public OrderChangeCallback getTriggerCallback() {
        return triggerCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, OrderGroupLinearLayout.class);
        MethodInfo.onClickEventEnter(v, OrderGroupLinearLayout.class);
        if (v instanceof OrderIconTextView) {
            OrderIconTextView orderIconTextView = (OrderIconTextView) v;
            // The current state must be read before resetOrderStates, because the reset would
            // clear it to null and every click would then give TRUE.
            Boolean isDescending = orderIconTextView.isDescending(); // 当前顺序
            resetOrderStates();
            Boolean nextState = nextOrderState(isDescending);
            orderIconTextView.setOrderType(nextState);// 下一个排序状态

            if (null != getTriggerCallback())
                getTriggerCallback().onOrderChanged(TextFormatUtils.toStringOrEmpty(orderIconTextView.getTag()), nextState);
        } else if (Objects.nonNull(v)) {
            // Same order as above for plain views, whose state is kept under the orderId key.
            Boolean isDescending = v.getTag(orderId) == null ? null : (Boolean) v.getTag(orderId);
            resetOrderStates();
            Boolean nextState = nextOrderState(isDescending);
            v.setTag(orderId, nextState);
            if (null != getTriggerCallback())
                getTriggerCallback().onOrderChanged(TextFormatUtils.toStringOrEmpty(TextFormatUtils.toStringOrEmpty(v.getTag())), nextState);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
        MethodInfo.onClickEventEnd();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children without a tag are neither tracked nor given this layout as their click
        // listener.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String tag = TextFormatUtils.toStringOrEmpty(child.getTag());
            if (!TextUtils.isEmpty(tag)) {
                orderTags.add(tag);
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the list keeps orderTags in step with the children, so later resets do not look
        // up removed fields.
        orderTags.clear();
    }

    /**
     * @param isDescending order state to apply.
     * @param orderTag     tag of the target view.
     */
    public void setOder(boolean isDescending, String orderTag) {
        // All fields are cleared first so that only the target shows an order; an unknown tag
        // leaves every field cleared.
        resetOrderStates();
        View ui = findViewWithTag(orderTag);
        applyOrderState(ui, isDescending);
    }

    public void setTriggerCallback(OrderChangeCallback triggerCallback) {
        this.triggerCallback = triggerCallback;
    }


    public interface OrderChangeCallback {
        void onOrderChanged(String orderTag, Boolean isAsc);
    }
}
