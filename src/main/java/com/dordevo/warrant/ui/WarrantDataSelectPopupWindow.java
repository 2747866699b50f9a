/*
 * Shows a single-choice list of strings in a full-width drop-down popup below an anchor view, with
 * a check box marking the current selection. Callers fill it through updateItems, register a
 * SelectionListener, then call showAtAnchor. The inner adapter reads the outer items list and
 * selectedValue directly, so both must be changed through updateItems or the item click handler
 * before the adapter is notified. Tapping a row that differs from the selection stores it, redraws
 * the rows and notifies the listener; tapping the same row or the root layout only dismisses the
 * popup.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class WarrantDataSelectPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout rootLayout;
    private ListView listView;
    private DataAdapter adapter;
    private SelectionListener listener;
    /**
     * Never reassigned here, only cleared and refilled, so the adapter and notifyDataSetChanged
     * always work on this same list instance.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Compared with equals against each row; null checks no row, since equals(null) on a string is
     * false.
     */
    private String selectedValue;

    @Instrumented
    private class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // An empty list returns null instead of throwing, but a non-empty list with an
            // out-of-range position still throws from List.get.
            if (items.isEmpty()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift whenever updateItems replaces the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is offered; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = XMLParseInstrumentation.inflate(context, R.layout.item_warrant_data_select, null);
                holder = new ViewHolder();
                holder.valueView = convertView.findViewById(R.id.value);
                holder.checkBox = convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.valueView.setText(items.get(position));
            // Both branches set the check box explicitly because a recycled row may still carry
            // the checked state of the row it showed before.
            if (items.get(position).equals(selectedValue)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView valueView;
            CheckBox checkBox;
        }
    }

    public WarrantDataSelectPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView;
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(R.layout.popwindow_warrant_data_select, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, R.layout.popwindow_warrant_data_select, null);
        }
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The parent of the reset view is hidden as a whole, so only the list part of the layout
        // shows.
        View outTitle = (View) contentView.findViewById(R.id.reset).getParent();
        outTitle.setVisibility(View.GONE);
        this.setContentView(contentView);
        listView = contentView.findViewById(R.id.list);
        rootLayout = contentView.findViewById(R.id.root);
        adapter = new DataAdapter();
        listView.setAdapter(adapter);
        // A non-null background, here transparent, together with setOutsideTouchable lets touches
        // outside the popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
        this.setOutsideTouchable(true);
        this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clicks on the root layout dismiss the popup without touching selectedValue or the
        // listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,WarrantDataSelectPopupWindow.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(parent,position,WarrantDataSelectPopupWindow.class);
                // Only a changed selection is reported, so re-tapping the checked row never calls
                // the listener; either way the popup closes.
                if (!items.get(position).equals(selectedValue)) {
                    selectedValue = items.get(position);
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelected(selectedValue);
                    }
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list reach the
     * adapter only on the next call; a null list throws from addAll.
     */
    public void updateItems(List<String> items,String selectedValue){
        this.items.clear();
        this.items.addAll(items);
        this.selectedValue = selectedValue;
        adapter.notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes the popup to span from the anchor's bottom edge to the bottom of the display; an
     * anchor at y 300 in its window with height 100 on a 2000-pixel display gives 2000 - 400 =
     * 1600 pixels.
     */
    public void showAtAnchor(View anchor) {
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        int statusBarHeight = outLocation[1] + anchor.getHeight();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int contentHeight = screenHeight - statusBarHeight;
        this.setHeight(contentHeight);
        this.showAsDropDown(anchor, Gravity.BOTTOM, 0, outLocation[1] + anchor.getHeight());
    }

    public interface SelectionListener{
        void onSelected(String value);
    }

}
