/*
 * Drops repeat clicks: onClick passes a click to onMultiClick only if 1000 ms have passed since
 * the last passed click, and reports every click to the trackers.
 */
package app.ui.click;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public abstract class SingleClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Static, so the window is shared by all instances: a click on one view blocks clicks on any
     * other for one second.
     */
    private static long lastClickTime;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SingleClickListener.class);
        long curClickTime = System.currentTimeMillis();
        // With clicks at 0 ms and then 800 ms, 800 < 1000, so the second click is dropped.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public abstract void onMultiClick(View v);
}
