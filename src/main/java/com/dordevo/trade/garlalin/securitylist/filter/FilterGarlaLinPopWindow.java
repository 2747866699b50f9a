/*
 * Filter popup with three option views. The chosen option is passed as an integer to the base
 * class callback, and the popup then closes. The index comes from the clicked view's tag, so the
 * layout's tags define the values. Touches on the transparent background also close the popup.
 * Each option click on a text view is logged to analytics with that view's text.
 */
package com.dordevo.trade.garlalin.securitylist.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class FilterGarlaLinPopWindow extends FilterBasePopWindow<Integer> {

    View transBg;

    public FilterGarlaLinPopWindow(Context context) {
        super(context);
        View contentView = getContentView();
        // transBg must already be non-null here, set through initViews, for the touch listener to
        // attach.
        setupTouchDismiss(contentView);
    }

    private boolean onTransparentTouch(View view, MotionEvent event) {
        // Dismiss is posted rather than called directly, so it runs after the current touch event
        // is handled. Returning true consumes the touch.
        transBg.post(this::dismiss);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchDismiss(View contentView) {
        transBg.setOnTouchListener(this::onTransparentTouch);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_capital_flow_filter;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        transBg = contentView.findViewById(R.ViewIds.trans_bg);
        contentView.findViewById(R.ViewIds.capital_all).setOnClickListener(this::onViewClicked);
        contentView.findViewById(R.ViewIds.capital_in).setOnClickListener(this::onViewClicked);
        contentView.findViewById(R.ViewIds.capital_out).setOnClickListener(this::onViewClicked);

    }


    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, FilterGarlaLinPopWindow.class);
        Object tag = view.getTag();
        // A null tag maps to index 0; otherwise the tag's text is parsed, so tag "2" gives 2.
        int index = tag == null ? 0 : StringUtils2.parseIntOrZero(tag.toString());
        if (null != callback) {
            callback.onResult(index);
        }
        if (view instanceof TextView) {
            // Only text views are tracked, because the event's para value is the displayed text.
            EventTracker2.logEventArgs("FundFlow_ScreeningTab_Click", "", new String[]{"para", ((TextView) view).getText().toString()},
                    new String[]{"from", "美股"}, new String[]{"type", "时间"});
        }
        dismiss();
        // The analytics hooks that close out the click still receive the clicked view after
        // dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

}
