/*
 * Fetches calendar data for a date range and hands it to a CalendarView2, but only while that view
 * reports itself active. It also stops the pull-to-refresh indicator on the given recycler view.
 */
package com.dordevo.calendar;

import androidx.annotation.NonNull;

import com.dordevo.calendar.net.CalendarAPI;
import com.draledor.stock.ui.widget.recyclerview.ICalendarRecyclerView;

import callback.ResultObserver;

import org.jetbrains.annotations.NotNull;

public class CalendarPresenter {
    private final CalendarView2 view;
    public CalendarPresenter(CalendarView2 view) {
        this.view = view;
    }

    public void loadCalendar(String startDate, String endDate, boolean isFirstLoad, boolean isRefresh, boolean isFromCache, ICalendarRecyclerView recyclerView) {
        // The three flags go straight through to showCalendar. In the interface those positions
        // are named isFirstLoad, isDefaultSet and isChangeData.
        CalendarAPI.INSTANCE.calendarNewsApi().queryCalendarList(startDate, endDate).subscribe(new ResultObserver<FinanceCalendarBean>() {
            @Override
            public void onResult(@NonNull @NotNull FinanceCalendarBean financeCalendarBean) {
                if (view.isViewActive()){
                    // On success, the view gets showLoading, then the calendar, then the events,
                    // in that order.
                    view.showLoading();
                    view.showCalendar(financeCalendarBean, isFirstLoad, isRefresh, isFromCache);
                    view.showEvents(financeCalendarBean);
                }
                // On success, refreshing stops even when the view is inactive. On failure it stops
                // only while the view is active.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (view.isViewActive()) {
                    view.showError();
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }
}
