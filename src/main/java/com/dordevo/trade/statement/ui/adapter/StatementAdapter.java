/*
 * Expandable list adapter with months as groups and DailyStatementHolder as children: it creates
 * the month and day holders, passing itself and tabId, and forwards each bind to them. Optional
 * header and footer views add one row each, use view types 16 and 18, are counted in getItemCount,
 * skip binding and are wrapped in a GroupViewHolder. The footer is set through onViewClick, and
 * getRecyclerView lets the month holder scroll the list.
 */
package com.dordevo.trade.statement.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.trade.statement.bean.StatementBean;
import com.draledor.controls.recycler.ViewClickListener;

import java.util.List;

import expandable.ExpandableAdapter;
import expandable.GroupViewHolder;

import model.ExpandableItem;

import app.trade.statement.DailyStatementHolder;

public class StatementAdapter extends ExpandableAdapter<StatementBean, DailyStatementHolder, MonthlyStatementViewHolder, DailyStatementViewHolder> implements ViewClickListener {
    /**
     * Exposed through getRecyclerView so MonthlyStatementViewHolder can scroll to the end.
     */
    private final RecyclerView recyclerView;
    private final String tabId;
    /**
     * Each non-null view here adds one row to getItemCount.
     */
    private View header;
    private View footer;

    public StatementAdapter(List<StatementBean> itemList, RecyclerView recyclerView, String tabId) {
        super(itemList);
        this.recyclerView = recyclerView;
        this.tabId = tabId;
    }

    /**
     * Returns the base class's list itself, not a copy; getItemCount counts its entries.
     */
    public List<ExpandableItem<StatementBean, DailyStatementHolder>> getItems() {
        return items;
    }

    @Override
    public void onBindDateHolder(@NonNull DailyStatementViewHolder dateViewHolder, int headerPosition, int dateGlobalPosition, @NonNull DailyStatementHolder dailyWrapperBean) {
        dateViewHolder.bindData(dailyWrapperBean);
    }

    @Override
    public void onBindMonthHolder(@NonNull MonthlyStatementViewHolder headerViewHolder, int headerPosition, @NonNull StatementBean statementBean) {
        // headerPosition becomes the index bindMonth uses into getGroups() when the button is
        // tapped.
        headerViewHolder.bindMonth(statementBean, headerPosition);
    }

    @Override
    public @NonNull DailyStatementViewHolder onCreateDateHolder(@NonNull ViewGroup parent, int dateLayoutType) {
        return new DailyStatementViewHolder(parent, this, tabId);
    }

    @Override
    public @NonNull MonthlyStatementViewHolder onCreateMonthHolder(@NonNull ViewGroup parent, int headerLayoutType) {
        return new MonthlyStatementViewHolder(parent, this, tabId);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items plus a header and a footer give 7.
        int count = getItems().size();
        if (header != null) {
            count++;
        }
        if (footer != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header occupies position 0 and footer the last position; with a count of 7 the footer is
        // at 6.
        if (header != null && position == 0) {
            return 16;
        }
        if (footer != null && position == getItemCount() - 1) {
            return 18;
        }
        return super.getItemViewType(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onViewClick(View view) {
        // A detached non-null view becomes the footer and refreshes everything, because the count
        // grows by one. A view that already sits in a parent, such as a tapped row, is left alone.
        if (view != null && view.getParent() != null) {
            return;
        }
        // A null view clears the footer without a refresh; only a new detached view triggers
        // notifyDataSetChanged.
        footer = view;
        if (view != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer rows carry no data, so binding them is skipped.
        if (viewType == 16 || viewType == 18) {
            // Not bind data for View
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If the matching view is null the base adapter creates the holder instead.
        if (viewType == 16 && header != null) {
            return new GroupViewHolder<>(header);
        }
        if (viewType == 18 && footer != null) {
            return new GroupViewHolder<>(footer);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
