/*
 * Shows one month's daily statements as a seven-column grid of date cells, placed as the child row
 * under a month header in an expandable list. The constructor inflates the row and attaches an
 * inner date adapter, and bindData replaces that adapter's list with the holder's statements.
 * Tapping a cell that has a statement opens its file, then walks every group of the shared parent
 * adapter so that only statements equal to the tapped one stay checked, and refreshes the whole
 * parent so every grid redraws its selection. tabId is passed to the file opener and mapped to a
 * market label for event logging.
 */
package com.dordevo.trade.statement.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.statement.DownLoadStatementUtils;
import com.dordevo.trade.statement.bean.DailyStatementBean;
import com.dordevo.trade.statement.bean.StatementBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.recyclerView.FullyGridLayoutManager;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.trade.statement.DailyStatementHolder;
import expandable.ChildViewHolder;
import expandable.ExpandableAdapter;

/**
 * GridLayout Date Item for Daily Statement
 */
@Instrumented
public class DailyStatementViewHolder extends ChildViewHolder<DailyStatementBean> {

    /**
     * Shared parent adapter: the click handler reads its groups to move the checked mark and calls
     * notifyDataSetChanged on it, so this grid's selection depends on state held outside this
     * holder.
     */
    private final ExpandableAdapter<StatementBean, DailyStatementHolder, MonthlyStatementViewHolder, DailyStatementViewHolder> parentAdapter;
    /**
     * Inner adapter for the date cells; its data is swapped wholesale by bindData on each bind, so
     * a recycled holder shows the new month's cells.
     */
    private final HeaderFooterAdapter<DailyStatementBean> dateAdapter;
    private final String tabId;
    /**
     * Market label sent with the click event; it stays "hk" when tabId is empty or matches none of
     * the cases below.
     */
    private String market = "hk";

    public DailyStatementViewHolder(@NonNull ViewGroup parent, ExpandableAdapter<StatementBean, DailyStatementHolder, MonthlyStatementViewHolder, DailyStatementViewHolder> parentAdapter,
                                    String tabId) {
        super(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_statement_gridview, parent, false));
        this.parentAdapter = parentAdapter;
        this.tabId = tabId;
        final Context context = parent.getContext();
        final RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        // Seven cells per row; a null entry in the statement list renders as a blank cell (see
        // convert), so it still takes up a grid slot.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 7));
        dateAdapter = createDateAdapter(context);
        recyclerView.setAdapter(dateAdapter);

        // Only three tabId values change the label: "K" gives "hk", "P" gives "us", "v,t" gives
        // "CN"; any other non-empty value keeps the default.
        if (!TextUtils.isEmpty(tabId)) {
            switch (tabId) {
                case "K":
                    market = "hk";
                    break;
                case "P":
                    market = "us";
                    break;
                case "v,t":
                    market = "CN";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the cell binder; each cell's look comes from three flags on the bean (exists,
     * checked, today), and the checked branch overrides colors set earlier in the same pass.
     */
    private HeaderFooterAdapter<DailyStatementBean> createDateAdapter(Context context) {
        return new HeaderFooterAdapter<DailyStatementBean>(context, R.layout.item_statement_date) {
            @Override
            protected void convert(ItemViewHolder viewHolder, DailyStatementBean item) {
                TextView dateText = (TextView) viewHolder.findView(R.id.date_text);
                TextView bottomToday = (TextView) viewHolder.findView(R.id.bottom_today);
                TextView checkedToday = (TextView) viewHolder.findView(R.id.checked_today);
                RelativeLayout wrapperLayout = (RelativeLayout) viewHolder.findView(R.id.wrapper_layout);

                // A null entry blanks every part of the cell and returns before a click listener
                // is attached.
                if (item == null) {
                    dateText.setText("");
                    bottomToday.setVisibility(View.GONE);
                    checkedToday.setVisibility(View.GONE);
                    wrapperLayout.setBackground(null);
                    return;
                } else {
                    dateText.setText(item.getDay());
                    // Base text color depends only on whether a statement exists for the day; the
                    // checked branch below may overwrite it.
                    if (!item.isExist()) {
                        //配置日期颜色
                        dateText.setTextColor(ResourceUtils.getColor(R.color.mongly_statement_unclick_date));
                    } else {
                        dateText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    }

                    // A checked cell gets the selected background and its own text color, and the
                    // today marker moves from bottom_today to checked_today; example: checked and
                    // today shows checked_today, checked and not today shows neither.
                    if (item.isChecked()) {
                        bottomToday.setVisibility(View.GONE);
                        dateText.setTextColor(ResourceUtils.getColor(R.color.hszq_contentview_bg));
                        if (item.isToday()) {
                            checkedToday.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                            checkedToday.setVisibility(View.VISIBLE);
                        } else {
                            checkedToday.setVisibility(View.GONE);
                        }
                        wrapperLayout.setBackgroundResource(R.drawable.shape_monthly_statement_selected);
                    } else {
                        // Unchecked cells reset the background and checked_today explicitly
                        // because cells are reused and may still carry a previous checked state.
                        bottomToday.setVisibility(item.isToday() ? View.VISIBLE : View.GONE);
                        checkedToday.setVisibility(View.GONE);
                        wrapperLayout.setBackground(null);
                        checkedToday.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                    }
                }

                // Every exit path of this listener must call onClickEventEnd after
                // onClickEventEnter, including the early return.
                viewHolder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    // A day with no statement is tappable but does nothing beyond the click
                    // tracking calls.
                    if (!item.isExist()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The last argument is false here, while the monthly header passes true for
                    // the same call.
                    DownLoadStatementUtils.openFileConvert(context, item.getYMD(), item.getResource(), tabId, item.getAccessLink(), false);
                    // Only the first holder of each group is visited, and groups with an empty
                    // holder list are skipped; within it, null cells are skipped and every other
                    // statement's checked flag becomes equals(item), clearing marks in other
                    // months too.
                    List<StatementBean> headerList = parentAdapter.getGroups();
                    for (int i = 0; i < headerList.size(); i++) {
                        final StatementBean statementBean = headerList.get(i);
                        List<DailyStatementHolder> dailyStatementBeans = statementBean.getDailyWrapperBeanList();
                        if (dailyStatementBeans.size() == 0) {
                            continue;
                        }
                        final DailyStatementHolder wrapperBean = dailyStatementBeans.get(0);
                        for (int j = 0; j < wrapperBean.getStatements().size(); j++) {
                            final DailyStatementBean dailyStatementBean = wrapperBean.getStatements().get(j);
                            if (dailyStatementBean == null) {
                                continue;
                            }
                            dailyStatementBean.setChecked(dailyStatementBean.equals(item));
                        }
                    }
                    // A full refresh is needed because the checked flags just changed in groups
                    // other than this one.
                    parentAdapter.notifyDataSetChanged();
                    // The event is logged only for a non-empty tabId, with the market label
                    // computed in the constructor.
                    if (!TextUtils.isEmpty(tabId)) {
                        EventTracker2.logEventArgs("Statement_PDFClicks", "日月结单点击", new String[][]{{"tabID", market}});
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
    }

    /**
     * Rebinds the grid to this holder's statement list; the cells read their flags at bind time,
     * so flag changes need a later notify to appear.
     */
    public void bindData(DailyStatementHolder item) {
        dateAdapter.setData(item.getStatements());
    }
}
