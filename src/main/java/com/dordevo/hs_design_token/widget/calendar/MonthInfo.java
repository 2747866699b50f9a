/*
 * Serializable value holder for one calendar entry. MonthAdapter reads its year and month when
 * binding; it also carries diff and count integers, each with a plain getter and setter.
 */
package com.dordevo.hs_design_token.widget.calendar;

import java.io.Serializable;

final class MonthInfo implements Serializable {

    // 年份
    private int year;

    // 月份
    private int month;

    private int diff;

    private int count;

    int getCount() {
        return count;
    }

    int getDiff() {
        return diff;
    }

    int getMonth() {
        return month;
    }

    int getYear() {
        return year;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setDiff(int diff) {
        this.diff = diff;
    }

    void setMonth(int month) {
        this.month = month;
    }

    void setYear(int year) {
        this.year = year;
    }
}
