/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * real Android or library API, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

public final class ActivityInfo {
    public static final int SCREEN_ORIENTATION_LANDSCAPE = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static final int SCREEN_ORIENTATION_PORTRAIT = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    public static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    public static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

    private ActivityInfo() {
    }

    public static void startTraceActivity(String name) {
    }

    public static void endTraceActivity(String name) {
    }

    public static void resumeActivity(String name) {
    }

    public static void endResumeTrace(String name) {
    }

    public static void pauseActivity(String name) {
    }

    public static void endPauseActivity(String name) {
    }

    public static void stopActivity(String name) {
    }

    public static void stopActivity() {
    }

    public static void finishActivity(String name) {
    }

    public static void onStartTrace(String name) {
    }

    public static void endStartTrace(String name) {
    }

    public static void onReStartTrace(String name) {
    }

    public static void endReStartTrace(String name) {
    }

    public static void startTraceFragment(String name) {
    }

    public static void endTraceFragment(String name) {
    }

    public static void startCreateFragment(Object activity, Object fragment) {
    }

    public static void endCreateFragment(Object activity, Object fragment) {
    }

    public static void startOnStartFragment(Object activity, Object fragment) {
    }

    public static void endOnStartFragment(Object activity, Object fragment) {
    }

    public static void startOnResumeFragment(Object activity, Object fragment) {
    }

    public static void endOnResumeFragment(Object activity, Object fragment) {
    }

    public static void startOnPauseFragment(Object activity, Object fragment) {
    }

    public static void endOnPauseFragment(Object activity, Object fragment) {
    }

    public static void startUserVisibleHint(Object activity, Object fragment, boolean value) {
    }

    public static void endUserVisibleHint(Object activity, Object fragment, boolean value) {
    }

    public static void startOnHiddenChanged(Object activity, Object fragment, boolean value) {
    }

    public static void endOnHiddenChanged(Object activity, Object fragment, boolean value) {
    }
}
