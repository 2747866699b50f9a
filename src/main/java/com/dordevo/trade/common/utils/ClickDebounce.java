package com.dordevo.trade.common.utils;

import android.view.View;

import com.dordevo.trade.R;

/**
 * 点击防抖工具类
 */
public class ClickDebounce {

    /**
     * Shared by every caller of isFastClick, so a tap on one control can mark a tap on another as
     * fast.
     */
    private static long lastClickMillis = 0L;

    /**
     * 判断是否快速重复点击
     *
     * @return 当且仅当距离上一次点击时间超过 1s 时返回 false，
     * 否则返回 true。
     */
    public static boolean isFastClick() {
        long currentClickMillis = System.currentTimeMillis();
        // Strictly greater than one second: a tap exactly 1000 ms later still counts as fast. Only
        // accepted taps move the timestamp, so repeated fast taps don't extend the window.
        if (currentClickMillis - lastClickMillis > 1000L) {
            lastClickMillis = currentClickMillis;
            return false;
        }
        return true;

    }

    /**
     * 判断当前 View 是否快速重复点击
     *
     * @return 当且仅当距离当前 View 上一次点击时间超过 1s 时返回 false，
     * 否则返回 true。
     */
    public static boolean isViewFastClick(View view) {
        int viewId = R.id.last_click_time;
        Object object = view.getTag(viewId);
        // The tag must hold a Long, as set below, or the unboxing cast fails.
        long lastClickTime = object != null ? (long) object : 0L;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > 1000L) {
            view.setTag(viewId, currentClickTime);
            return false;
        }
        return true;

    }
}
