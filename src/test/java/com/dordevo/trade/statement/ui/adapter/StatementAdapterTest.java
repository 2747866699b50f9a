package com.dordevo.trade.statement.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordevo.trade.statement.bean.StatementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.trade.statement.DailyStatementHolder;
import expandable.ExpandableAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatementAdapterTest {

    private static StatementBean month(String date) {
        StatementBean bean = new StatementBean(date, "", "");
        bean.getDailyWrapperBeanList().add(new DailyStatementHolder());
        return bean;
    }

    /** Months expand into their day rows, stay open across a reload, and take day rows that arrive later. */
    @Test
    public void monthsExpandKeepStateAndTakeLateDays() {
        List<StatementBean> months = new ArrayList<>();
        months.add(month("202403"));
        months.add(month("202402"));
        StatementAdapter adapter = new StatementAdapter(months, null, "K");
        List<Integer> expanded = new ArrayList<>();
        adapter.setExpandListener(new ExpandableAdapter.ExpandListener() {
            @Override
            public void onParentExpanded(int parentPosition) {
                expanded.add(parentPosition);
            }

            @Override
            public void onParentCollapsed(int parentPosition) {
            }
        });
        assertEquals(2, adapter.getItemCount());

        adapter.expandParent(1);
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getItems().get(1).isParent());
        assertFalse(adapter.getItems().get(2).isParent());
        assertEquals(List.of(1), expanded);

        // a reload that keeps the expansion state keeps the second month open
        months.add(0, month("202404"));
        adapter.notifyParentDataSetChanged(true);
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.getItems().get(2).isExpanded());

        // day rows fetched after the month opened are shown under it
        months.get(2).getDailyWrapperBeanList().add(new DailyStatementHolder());
        adapter.notifyChildRangeInserted(2, 1, 1);
        assertEquals(5, adapter.getItemCount());

        // without it, the months come back closed
        adapter.notifyParentDataSetChanged(false);
        assertEquals(3, adapter.getItemCount());
    }
}
