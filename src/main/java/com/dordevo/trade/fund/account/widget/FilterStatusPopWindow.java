/*
 * Shows a popup of status choices and reports the tapped one. Each status view, including the
 * revoke option that has no field, is routed to onViewClicked, which builds a StatusItem from the
 * view's tag and visible text, passes it to the base class callback and closes the popup. Touching
 * the transparent background closes it without a result. transBgView is assigned only in
 * initViews, so the base constructor must have run initViews before this constructor sets its
 * touch listener.
 */
package com.dordevo.trade.fund.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.dordevo.widget.StatusItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class FilterStatusPopWindow extends FilterBasePopWindow<StatusItem> {
    TextView allStatusView;
    TextView passStatusView;
    TextView triggerStatusView;
    TextView lapseStatusView;
    View transBgView;

    @SuppressLint("ClickableViewAccessibility")
    public FilterStatusPopWindow(Context context) {
        super(context);
        transBgView.setOnTouchListener(this::onBackgroundTouch);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_status_filter;
    }

    /**
     * Posting defers dismiss to a later message-loop turn, after this touch dispatch returns;
     * returning true consumes the touch.
     */
    private boolean onBackgroundTouch(View v, MotionEvent event) {
        transBgView.post(FilterStatusPopWindow.this::dismiss);
        return true;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        allStatusView = contentView.findViewById(R.ViewIds.all_status);
        passStatusView = contentView.findViewById(R.ViewIds.pass_status);
        triggerStatusView = contentView.findViewById(R.ViewIds.trigger_status);
        lapseStatusView = contentView.findViewById(R.ViewIds.lapse_status);
        transBgView = contentView.findViewById(R.ViewIds.trans_bg);

        allStatusView.setOnClickListener(this::onViewClicked);
        passStatusView.setOnClickListener(this::onViewClicked);
        triggerStatusView.setOnClickListener(this::onViewClicked);
        lapseStatusView.setOnClickListener(this::onViewClicked);
        contentView.findViewById(R.ViewIds.revoke_status).setOnClickListener(this::onViewClicked);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, FilterStatusPopWindow.class);
        // Each status view's tag must be a String or null; another type fails this cast, and a
        // null tag gives a StatusItem with a null status type.
        String tag = (String) view.getTag();
        if (callback != null && view instanceof TextView) {
            StatusItem item = new StatusItem();
            item.setStatusType(tag);
            item.setStatusName(((TextView) view).getText().toString());
            callback.onResult(item);
        }
        // Runs even when no callback is set, so the popup closes after any tap on a status.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}
