/*
 * Shows a vertical list of checkable listing dates whose first row is an "unlimited" choice, and
 * writes the chosen dates into a shared WarrantQueryBean. setDates builds the rows from the bean's
 * current listDates, and initContentView creates the adapter over those rows. Each row click
 * updates the check states, then applyDateSelection rewrites listDates and hands the bean to the
 * DateSelectionListener. resetChecked returns to the unlimited row and clears listDates without
 * calling the listener. The adapter must already exist, so initContentView has to run before
 * resetChecked or any click.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.ui.dialog.filter.GridFilterContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

public class DateFilterView extends GridFilterContent<WarrantQueryBean.ListingDateBean> {
    /**
     * Row model for the adapter: index 0 is the unlimited row added by setDates, followed by one
     * row per date in dateValues order. The adapter wraps this same list instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<WarrantQueryBean.ListingDateBean> dateItems = new ArrayList<>();
    /**
     * Copy of the last non-null list passed to setDates, kept in the dashed form it was received
     * in.
     */
    private List<String> dateValues = new ArrayList<>();

    /**
     * Shared with the caller; setDates reads its listDates string, and resetChecked and
     * applyDateSelection write it.
     */
    private WarrantQueryBean queryBean;

    private DateSelectionListener listener;

    @Override
    public void submitChecked() {

    }

    @Override
    public void cancelChecked() {
    }

    public interface DateSelectionListener {
        void onDateSelected(WarrantQueryBean bean);
    }

    public DateFilterView(WarrantQueryBean queryBean, DateSelectionListener listener) {
        this.queryBean = queryBean;
        this.listener = listener;
    }

    @Override
    public void resetChecked() {
        // Checks only the unlimited row; with an empty list the loop does nothing, but the next
        // line still needs the adapter created by initContentView.
        for (int i = 0; i < dateItems.size(); i++) {
            dateItems.get(i).setCheck(i == 0);
        }

        adapter.notifyDataSetChanged();

        // An empty string means no date filter, the same value applyDateSelection produces when
        // the unlimited row is checked; the listener is not called here.
        queryBean.setListDates("");

    }

    @Override
    protected HeaderFooterAdapter<WarrantQueryBean.ListingDateBean> createAdapter(Context context) {
        return new HeaderFooterAdapter<WarrantQueryBean.ListingDateBean>(context, dateItems, R.layout.item_warrant_date_select) {
            // Toggles the clicked row, then keeps the unlimited row exclusive: checking it clears
            // every other row, and checking any dated row unchecks it.
            @SensorsDataInstrumented
            private void onDateClicked(WarrantQueryBean.ListingDateBean bean, int position, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                boolean checked = bean.isCheck();

                bean.setCheck(!checked);

                if (position == 0) {
                    // Clicking the already checked unlimited row only unchecks it;
                    // ensureDefaultChecked checks it again when no other row is checked, and the
                    // query is left unchanged.
                    if (checked) {
                        ensureDefaultChecked();
                        // Every exit path closes the click tracking opened on entry.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    for (int i = 0; i < dateItems.size(); i++) {
                        dateItems.get(i).setCheck(false);
                    }
                    dateItems.get(0).setCheck(true);
                } else {
                    // Only a newly checked row clears the unlimited row. Unchecking a dated row
                    // leaves the others alone, so no row may end up checked, which
                    // applyDateSelection turns into an empty listDates.
                    if (!checked) {
                        dateItems.get(0).setCheck(false);
                    }
                }
                notifyDataSetChanged();

                // Runs after the check states settle, so the rebuilt listDates matches what the
                // rows now show.
                applyDateSelection();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder holder, WarrantQueryBean.ListingDateBean item) {
                TextView textView = (TextView) holder.findView(R.ViewIds.value);
                CheckBox checkBox = (CheckBox) holder.findView(R.ViewIds.check_box);
                // Captured at bind time; the notifyDataSetChanged after each click rebinds every
                // row, so the value stays current.
                int position = holder.getPosition();

                textView.setText(item.getDate());
                checkBox.setChecked(item.isCheck());

                holder.getItemView().setOnClickListener(v -> onDateClicked(item, position, v));
            }
        };
    }

    @Override
    public void initContentView(View contentView) {
        Context context = contentView.getContext();
        RecyclerView recyclerView = contentView.findViewById(com.dordevo.common.R.CommonIdResources.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);

        // The cast requires the recycler view's parent to be a FrameLayout. Top and bottom margins
        // are 5dp and 50dp; start and end are set again so the 15dp side margins follow layout
        // direction.
        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(5),
                UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(50));
        layoutParams.setMarginStart(UiUtil.dipToPxInt(15));
        layoutParams.setMarginEnd(UiUtil.dipToPxInt(15));
        recyclerView.setLayoutParams(layoutParams);
        // The adapter wraps dateItems, and resetChecked, ensureDefaultChecked and the click
        // handler all call it.
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
        // With no item animator, the full refresh after each click redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Leaves the states alone if any row is checked; otherwise it checks the unlimited row, if
     * there is one, and refreshes.
     */
    private void ensureDefaultChecked() {
        for (int i = 0; i < dateItems.size(); i++) {
            if (dateItems.get(i).isCheck()) {
                return;
            }
        }
        if (dateItems.size() != 0) {
            dateItems.get(0).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void applyDateSelection() {
        // Stays null when there are no dated rows (one row or none), so the bean then receives
        // null rather than an empty string.
        String listDates = null;
        if (dateItems.size() > 1) {
            StringBuilder dates = new StringBuilder();
            // A checked unlimited row skips the loop and gives an empty string. Otherwise checked
            // dates are joined without dashes: rows "A-1" and "B-2" checked give "A1,B2" once the
            // trailing comma is cut.
            if (!dateItems.get(0).isCheck()) {
                for (int i = 1; i < dateItems.size(); i++) {
                    if (dateItems.get(i).isCheck()) {
                        dates.append(dateItems.get(i).getDate().replaceAll("-", ""));
                        dates.append(",");
                    }
                }
            }

            listDates = dates.toString();
            if (listDates.endsWith(",")) {
                listDates = listDates.substring(0, listDates.lastIndexOf(","));
            }
        }
        queryBean.setListDates(listDates);

        // The listener receives the same bean instance, already updated.
        if (this.listener != null) {
            listener.onDateSelected(queryBean);
        }
    }

    public void setDates(List<String> dates) {
        // A null list leaves the previous rows and values untouched.
        if (dates != null) {
            dateValues.clear();
            dateValues.addAll(dates);

            dateItems.clear();
            String listDates = queryBean.getListDates();
            WarrantQueryBean.ListingDateBean item = new WarrantQueryBean.ListingDateBean();
            item.setDate(ResourceUtils.getStringById(R.string.text_unlimited));
            // The unlimited row starts checked exactly when listDates is blank.
            item.setCheck(TextFormatUtils.isBlank(listDates));
            dateItems.add(0, item);

            for (String date : dateValues) {
                WarrantQueryBean.ListingDateBean dateBean = new WarrantQueryBean.ListingDateBean();
                dateBean.setDate(date);
                if (TextFormatUtils.isBlank(listDates)) {
                    dateBean.setCheck(false);
                } else {
                    // Matching is a substring test of the dash-free date against the whole
                    // comma-joined string.
                    dateBean.setCheck(listDates.contains(date.replaceAll("-", "")));
                }

                dateItems.add(dateBean);
            }
        }
    }
}
