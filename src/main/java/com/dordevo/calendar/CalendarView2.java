/*
 * Callbacks a calendar screen implements so CalendarPresenter can check it is active and render
 * loading, errors, data and events.
 */
package com.dordevo.calendar;

public interface CalendarView2 {
    boolean isViewActive();
    void showLoading();
    void showError();
    void showCalendar(FinanceCalendarBean bean, boolean isFirstLoad, boolean isDefaultSet, boolean isChangeData);
    void showEvents(FinanceCalendarBean bean);
}
