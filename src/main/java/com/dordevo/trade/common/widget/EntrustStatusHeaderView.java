/*
 * Adds a status filter to the entrust header: tapping layoutChoiceStatus opens a
 * DayEntrustStatusPopWindow drop-down under it, and picking an item writes its status name into
 * tvStatus. The overridden getRes() makes the superclass constructor inflate the status layout
 * before initViews looks up its views. The pop window is built once during construction from the
 * current position and list fields. Later setDataList and setDefSelectPosition calls store their
 * values and also push them into the existing window.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.order.orderlist.ui.widget.DayEntrustStatusPopWindow;
import com.dordevo.widget.StatusItem;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EntrustStatusHeaderView extends EntrustHeaderView {
    protected ScrollItemGroup driveHelper;
    private TextView statusText;
    private DayEntrustStatusPopWindow popWindow;

    public EntrustStatusHeaderView(@NonNull Context context, HsRecyclerView recyclerView) {
        super(context, recyclerView);
        initViews(context);
    }

    public EntrustStatusHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EntrustStatusHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Lookups succeed here because super() has already inflated the status header layout.
        statusText = findViewById(ViewIds.tvStatus);
        findViewById(ViewIds.layoutChoiceStatus).setOnClickListener(this::onStatusLayoutClicked);
        initPopWindow();

    }

    private void initPopWindow() {
        // The guard means repeated calls only refresh the data instead of building a second
        // window.
        if (popWindow == null) {
            popWindow = new DayEntrustStatusPopWindow(getContext());
            popWindow.setSelectedPosition(defSelectPosition);
            popWindow.setOnItemClickListener(this::onStatusItemSelected);
        }
        // Reapplies statusList on every call, so a rebuilt window picks up the latest stored list.
        popWindow.setNewData(statusList);
    }

    private void onStatusItemSelected(View view, StatusItem statusItem, int index) {
        // Only the label text changes; the view and index are not used.
        statusText.setText(statusItem.getStatusName());

    }

    /**
     * Read by initPopWindow; until a setter runs, these hold Java defaults, null and 0.
     */
    private List<StatusItem> statusList;
    private int defSelectPosition;

    @SensorsDataInstrumented
    private void onStatusLayoutClicked(View view) {
        // The enter and end instrumentation calls bracket the click handling, with the view-click
        // tracking call between them.
        MethodInfo.onClickEventEnter(view, EntrustStatusHeaderView.class);
        if (popWindow == null) {
            initPopWindow();
        }
        // Anchors the drop-down at the tapped layout with zero x and y offsets.
        popWindow.showAsDropDown(view, 0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    @LayoutRes
    protected int getRes() {
        return R.layout.trans_day_entrust_status_header;
    }

    public void setDataList(List<StatusItem> dataList) {
        // A null argument is stored as an empty list, which is what later initPopWindow calls pass
        // to the window.
        statusList = dataList != null ? dataList : new ArrayList<>();
        if (popWindow != null) {
            popWindow.setNewData(dataList);
        }
    }

    public void setDefSelectPosition(int dataList) {
        // Stored for any later window build and applied at once to an existing window.
        defSelectPosition = dataList;
        if (popWindow != null) {
            popWindow.setSelectedPosition(dataList);
        }
    }

    public void setOnStatusItemClickListener(StatusItemClickListener statusItemClickListener) {

    }

    public interface StatusItemClickListener {

    }
}
