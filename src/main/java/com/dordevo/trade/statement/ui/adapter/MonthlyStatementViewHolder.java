/*
 * Binds the group header row for one month of statements: a date label, an expand arrow and a
 * button for the monthly statement. Tapping the button clears the checked flag on every group,
 * checks this group only if a monthly statement exists, refreshes the groups, then opens the file
 * or shows a toast. Tapping the row itself, through onClick, toggles expansion except on the first
 * row, and scrolls to the last adapter item when one of the last two groups is tapped. tabId is
 * mapped to a market label for event logging in the same way as in the daily holder.
 */
package com.dordevo.trade.statement.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.statement.DownLoadStatementUtils;
import com.dordevo.trade.statement.bean.StatementBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import expandable.GroupViewHolder;

import app.trade.statement.DailyStatementHolder;

/**
 *
 * Monthly Statement Item Viewholder
 */
@Instrumented
public class MonthlyStatementViewHolder extends GroupViewHolder<StatementBean, DailyStatementHolder> {
    /**
     * Owning adapter, used for the group list, the group refresh and the RecyclerView to scroll.
     */
    private final StatementAdapter adapter;
    private final Context context;
    private final String tabId;
    /**
     * Market label for events; "hk" unless tabId matches one of the cases below.
     */
    private String market = "hk";

    public MonthlyStatementViewHolder(@NonNull ViewGroup parent, StatementAdapter adapter, String tabId) {
        super(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_statement_sticky_header, parent, false));
        context = parent.getContext();
        this.adapter = adapter;
        this.tabId = tabId;
        // Mapping: "K" gives "hk", "P" gives "us", "v,t" gives "CN"; other values keep "hk".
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
     * Expanded points the arrow at 0 degrees and collapsed at -180, animated over 200 ms.
     */
    @Override
    public void setArrowExpanded(boolean isExpand) {
        ImageView imageView = itemView.findViewById(R.id.imageview);
        imageView.animate().rotation(isExpand ? 0f : -180f).setDuration(200).start();
    }

    public void bindMonth(StatementBean monthStatementBean, int bindingAdapterPosition) {
        final CustomTextView date = itemView.findViewById(R.id.date);
        ImageView imageView = itemView.findViewById(R.id.imageview);
        final TextView textToast = itemView.findViewById(R.id.text_toast);
        TextView monthlyStatement = itemView.findViewById(R.id.monthly_statement);
        // The current month shows a fixed label and hides the button when it has no statement;
        // other months always show the button, using a lighter text color when no statement
        // exists.
        if (monthStatementBean.isCurrentMonth()) {
            date.setText(ResourceUtils.getStringById(R.string.current_month));
            date.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
            if (!monthStatementBean.isExist()) {
                monthlyStatement.setVisibility(View.GONE);
            } else {
                monthlyStatement.setVisibility(View.VISIBLE);
            }
        } else {
            date.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            // Reformats the stored year-month, for example "202403" becomes "2024-03".
            date.setText(DateUtil2.reformatDate(monthStatementBean.getYearMonth(), "yyyyMM", "yyyy-MM"));
            monthlyStatement.setVisibility(View.VISIBLE);
        }

        // Row 0 hides the arrow with INVISIBLE, keeping its space, and shows text_toast instead;
        // this matches onClick, which never toggles row 0.
        if (bindingAdapterPosition == 0) {
            imageView.setVisibility(View.INVISIBLE);
            textToast.setVisibility(View.VISIBLE);
        } else {
            textToast.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        // A checked month gets the theme color and checked background; otherwise text color
        // reflects whether a statement exists and the background is reset, since views are reused.
        if (monthStatementBean.isChecked()) {
            monthlyStatement.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
            monthlyStatement.setBackgroundResource(R.drawable.statement_monthly_checked);
        } else {
            if (monthStatementBean.isExist()) {
                monthlyStatement.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            } else {
                monthlyStatement.setTextColor(ResourceUtils.getColor(R.color.hszq_title_text_light));
            }
            monthlyStatement.setBackgroundResource(R.drawable.white_shape_background);
        }
        // The listener captures bindingAdapterPosition from bind time and uses it to index the
        // group list.
        monthlyStatement.setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, MonthlyStatementViewHolder.class);
            EventTracker2.logContextEvent(context, "statement_spreading", "日月结单展开按钮");
            final List<StatementBean> headerList = adapter.getGroups();
            // Clears every group first so that, after the next step, at most this one group is
            // checked.
            for (int i = 0; i < headerList.size(); i++) {
                if (headerList.get(i).isChecked()) {
                    headerList.get(i).setChecked(false);
                }
            }
            // The captured position is the headerPosition that StatementAdapter passes to
            // bindMonth, used here as an index into getGroups().
            final StatementBean statementBean = headerList.get(bindingAdapterPosition);
            if (monthStatementBean.isExist()) {
                statementBean.setChecked(true);
            }
            // Refreshes the groups so the cleared and new checked states are drawn.
            adapter.notifyGroupsChanged(true);
            if (monthStatementBean.isExist()) {
                // Passes true, while the daily cells pass false to the same call.
                DownLoadStatementUtils.openFileConvert(context, monthStatementBean.getStatementDate(), monthStatementBean.getResource(), tabId, monthStatementBean.getAccessLink(), true);
            } else {
                ToastUtil.showShortText(context.getString(R.string.has_no_month_statement));
            }

            if (!TextUtils.isEmpty(tabId)) {
                EventTracker2.logEventArgs("Statement_PDFClicks", "日月结单tab点击", new String[][]{{"tabID", market}});
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The first row never calls super.onClick, so it cannot be collapsed or expanded from
        // here.
        if (getBindingAdapterPosition() != 0) {
            super.onClick(v);
        }
        // Example: with 10 groups, positions 8 and 9 and above trigger a smooth scroll to the last
        // adapter item, which is the footer when one is set.
        if (getBindingAdapterPosition() >= adapter.getGroups().size() - 2) {
            adapter.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
