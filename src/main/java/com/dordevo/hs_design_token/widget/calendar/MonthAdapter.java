/*
 * Supplies one YearView per MonthInfo item to a RecyclerView. Each new holder builds either the
 * configured custom year view or the default one, makes it fill the parent and applies the
 * calendar config once. Each bind then loads that item's year and month and measures the view to
 * the stored item size. setConfig must run before any holder is created, and setItemSize before
 * binding, because both feed these steps.
 */
package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 月份适配器
 */
final class MonthAdapter extends BaseCalendarAdapter<MonthInfo> {

    /**
     * Read when holders are created, so it must be set before the first onCreateViewHolder or that
     * call throws.
     */
    private CalendarConfig config;
    /**
     * Passed to measureSize on every bind, together with itemHeight; both stay 0 until setItemSize
     * is called.
     */
    private int itemWidth;
    private int itemHeight;

    MonthAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YearView yearView;
        // An empty class name selects the built-in view; otherwise the configured class is
        // instantiated by reflection.
        if (TextUtils.isEmpty(config.getYearViewClassName())) {
            yearView = new DefaultYearView(context);
        } else {
            // The custom class needs a public constructor taking a Context. Any exception from the
            // lookup, the construction or the cast is printed, and DefaultYearView is used
            // instead, so holder creation does not fail.
            try {
                yearView = (YearView) config.getYearViewClass().getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                yearView = new DefaultYearView(context);
            }
        }
        yearView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        ));
        // The holder applies config once per created view; item data only arrives in
        // onBindViewHolder.
        return new YearViewHolder(yearView, config);
    }

    @Override
    void onBindViewHolder(RecyclerView.ViewHolder holder, MonthInfo monthInfo, int position) {
        final YearView yearView = ((YearViewHolder) holder).yearView;
        // Runs on every bind because a recycled holder still shows the previous item's month.
        yearView.init(monthInfo.getYear(), monthInfo.getMonth());
        yearView.measureSize(itemWidth, itemHeight);
    }

    void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    void setConfig(CalendarConfig config) {
        this.config = config;
    }

    /**
     * Keeps the item view cast to YearView, which relies on onCreateViewHolder always passing a
     * YearView.
     */
    private static class YearViewHolder extends RecyclerView.ViewHolder {

        YearView yearView;

        YearViewHolder(View itemView, CalendarConfig config) {
            super(itemView);
            yearView = (YearView) itemView;
            yearView.setup(config);
        }
    }
}
