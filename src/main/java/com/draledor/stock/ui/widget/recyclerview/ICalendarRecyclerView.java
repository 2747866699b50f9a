package com.draledor.stock.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The finance calendar's list: an IRecyclerView whose refresh can also be started by the code.
 */
public class ICalendarRecyclerView extends IRecyclerView {

    public ICalendarRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ICalendarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a refresh as a pull would: the header shows and the refresh listener is called. */
    public void autoRefresh() {
        setRefreshing(true);
    }
}
