/*
 * Click listener that forwards each click to a ClickHandler along with a stored PowerRecyclerView
 * listener, wrapped in analytics hooks.
 */
package view;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.lovejjfg.powerrecycle.PowerRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
final class ItemClickListener implements View.OnClickListener {

    private final ClickHandler handler;

    private final PowerRecyclerView.c_2 listener;

    private ItemClickListener(ClickHandler handler,
                              PowerRecyclerView.c_2 listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Factory behind the private constructor; the result is typed only as View.OnClickListener.
     */
    public static View.OnClickListener create(ClickHandler handler,
                                              PowerRecyclerView.c_2 listener) {
        return new ItemClickListener(handler, listener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Enter and end bracket the handler call; if handleClick throws, neither trackViewOnClick
        // nor onClickEventEnd runs.
        MethodInfo.onClickEventEnter(v, ItemClickListener.class);
        // The handler gets the supplied listener as its first argument, then the clicked view.
        handler.handleClick(listener , v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
