package com.draledor.stock.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The finance calendar's list: an IRecyclerView whose refresh can also be started by the code.
 */
public class ICalendarRecyclerView extends IRecyclerView {
    private boolean refreshAgain;

    public ICalendarRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ICalendarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a refresh as a pull would: the header shows and the refresh listener is called. Asked while a
     * refresh runs (another date picked during a load), it runs once that one ends.
     */
    public void autoRefresh() {
        if (isRefreshing()) {
            refreshAgain = true;
        } else {
            setRefreshing(true);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing && refreshAgain) {
            refreshAgain = false;
            super.setRefreshing(true);
        }
    }
}
