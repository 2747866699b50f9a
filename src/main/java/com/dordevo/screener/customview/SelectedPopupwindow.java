/*
 * Shows a bottom-anchored dialog with a three-column grid of PickIndexEntry items, a stock-count
 * row and an optional confirm button. show() calls getInstance, which puts the list into the
 * arguments bundle and sets the callback as a field, then sets the initial counts and mode before
 * showing; onCreate reads the list back, and onViewCreated binds the views, registers with
 * EventBus, attaches the adapter and applies the counts. While the dialog is open, EventMessage
 * posts of type 3 and 4 update the count row and the button, and confirming posts type 5 before
 * dismissing. The EventBus registration is removed in dismiss() and again in onDismiss() if it is
 * still present.
 */
package com.dordevo.screener.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selection.PickIndexAdapter;

import screener.GridSpacingDecoration;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

@Instrumented
public class SelectedPopupwindow extends HstDialogFragment {
    /**
     * Read from the arguments in onCreate and handed to the adapter as the same list object, so
     * refreshEntries can change it in place and the grid follows.
     */
    private ArrayList<PickIndexEntry> entries;
    private PickIndexAdapter adapter;

    protected RecyclerView recyclerView;
    protected Button showResultBtn;
    protected View bottomLayout;
    protected View stockLayout;
    protected View inOrderLayout;
    protected TextView stockCountTV;

    /**
     * Set directly as fields by getInstance and show, not through the arguments bundle, and read
     * once in onViewCreated.
     */
    private PickIndexAdapter.SelectionCallback selectListener;
    private int stockCount;
    private int buttonCount;
    private boolean checkMode;

    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, SelectedPopupwindow.class);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Wraps confirmSelection in the click-tracking enter and end calls.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        MethodInfo.onClickEventEnter(view, SelectedPopupwindow.class);
        confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, SelectedPopupwindow.class);
        closeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Builds the formatted bottom text with the count and colors the first match of the count's
     * digits in the accent color; for example, 12 yields a text whose first "12" is highlighted.
     * At zero the row is disabled, so tapping it no longer closes the dialog.
     */
    private void updateStockCount(int stockCount) {
        String count = String.valueOf(stockCount);
        String finalText = ResourceUtils.getFormattedString(R.string.stock_selection_index_bottom, stockCount);

        CharSequence spanText = SpanTextUtils.highlightFirst(ResourceUtils.getColor(R.color.hs_accent), finalText, count);

        stockLayout.setEnabled(stockCount > 0);
        stockCountTV.setText(spanText);
    }

    /**
     * The button is enabled and accent-colored only for a positive count; at zero it is disabled
     * and takes the hint color, and its text is formatted with the count in both cases.
     */
    private void updateButtonState(int stockCount) {
        showResultBtn.setEnabled(stockCount > 0);
        showResultBtn.setBackgroundResource(stockCount > 0 ? R.color.hs_accent : R.color.hs_text_hint);

        String text = ResourceUtils.getFormattedString(R.string.stock_selection_index_stockbtn, stockCount);
        showResultBtn.setText(text);
    }

    public static SelectedPopupwindow getInstance(ArrayList<PickIndexEntry> mList, PickIndexAdapter.SelectionCallback selectionCallback) {
        SelectedPopupwindow pop = new SelectedPopupwindow();
        Bundle bdl = new Bundle();
        // The key must match the one onCreate reads the list back with.
        bdl.putParcelableArrayList("PickIndexEntry", mList);
        pop.setArguments(bdl);
        pop.selectListener = selectionCallback;

        return pop;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        showResultBtn = view.findViewById(R.id.showResultBtn);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        stockLayout = view.findViewById(R.id.stockLyaout);
        inOrderLayout = view.findViewById(R.id.inOrderToLayoutView);
        stockCountTV = view.findViewById(R.id.howMuchStockTV);

        // The confirm button posts the confirm event and closes the dialog; the stock row only
        // closes it.
        showResultBtn.setOnClickListener(v -> onConfirmClick(v));
        stockLayout.setOnClickListener(v -> onCloseClick(v));
    }

    public static SelectedPopupwindow show(boolean checkMode, int stockCount, int buttonCount, FragmentManager fragment, ArrayList<PickIndexEntry> mList, PickIndexAdapter.SelectionCallback selectionCallback, OnDialogListener listener) {
        SelectedPopupwindow pop = getInstance(mList, selectionCallback);
        pop.setOnDialogListener(listener);
        // These fields must be set before pop.show() so they are in place when onViewCreated reads
        // them.
        pop.checkMode = checkMode;
        pop.stockCount = stockCount;
        pop.buttonCount = buttonCount;
        pop.show(fragment, "");

        return pop;
    }

    void closeDialog() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_stockselection_mainindex;
    }

    protected RecyclerView.Adapter createAdapter() {
        // Uses the same entries list that refreshEntries edits, so notifyDataSetChanged there
        // shows the new items.
        adapter = new PickIndexAdapter(getActivity(), entries);
        adapter.setCallback(selectListener);
        return adapter;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The span count 3 matches the three columns of getLayoutManager, with a 15dp spacing.
        return new GridSpacingDecoration(3, ResourceUtils.getDimensionOffset(R.dimen.dp_15), true);
    }

    public void refreshEntries(ArrayList<PickIndexEntry> newEntries) {
        // Before onCreate has read the arguments there is no list to refill, so the call does
        // nothing.
        if (entries == null) {
            return;
        }

        entries.clear();
        entries.addAll(newEntries);
        adapter.notifyDataSetChanged();
    }

    void confirmSelection() {
        // onReceiveCount in this class ignores type 5, so the event is only for other subscribers;
        // it is posted before dismiss() unregisters this one.
        EventBus.getDefault().post(new EventMessage(5));

        dismiss();
    }

    @Override
    public void dismiss() {
        // Unregisters before the dialog goes away; onDismiss then finds no registration and skips
        // its own unregister.
        EventBus.getDefault().unregister(this);

        super.dismiss();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The window attributes are changed only after super has run, so these settings are
        // applied last.
        super.onActivityCreated(savedInstanceState);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full screen width, height of the content, anchored to the bottom edge.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;

        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;    //设置背景变暗
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entries = getArguments().getParcelableArrayList("PickIndexEntry");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The dialog can also close without dismiss() running, for example through back or an
        // outside tap; this check removes the registration in those cases while avoiding a second
        // unregister after dismiss().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because both handlers change views. Type 3 updates the count row,
     * type 4 updates the button, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(EventMessage message) {
        switch (message.type) {
            case 3:
                updateStockCount(message.value);
                break;

            case 4:
                updateButtonState(message.value);
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Registration comes after initView, so the view fields are set before any event can reach
        // onReceiveCount.
        EventBus.getDefault().register(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(createAdapter());
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }

        // Outside checkMode the button and the inOrderLayout view are hidden, leaving the stock
        // row as the only way to close.
        showResultBtn.setVisibility(checkMode ? View.VISIBLE : View.GONE);        //底部按钮dimiss/直接查询结果
        inOrderLayout.setVisibility(checkMode ? View.VISIBLE : View.GONE);

        // The count row and the button take separate starting values.
        updateStockCount(stockCount);
        updateButtonState(buttonCount);
    }
}
