/*
 * Static event- and page-logging entry points for screens to call with a content code, a title and
 * extra key-value data, plus the shared fields enabled, channel and extraInfo. Every method body
 * here is empty, so a call returns at once without recording or sending anything, and no method
 * reads the shared fields.
 */
package com.draledor.stock.tool;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.model6.StringEntry;

import java.util.Map;

public class EventTracker2   {

    /**
     * Each String[] in extras is passed as one group of values; the body is empty, so none of them
     * is read.
     */
    public static void logEventWithArgs(String contentCode, String title, String[]... extras) {
    }

    /** An event with its key-value properties (the trade ball and quick-setting screens). */
    public static void track(String contentCode, String title, StringEntry... properties) {
    }

    /**
     * A boxed Boolean, so code that reads it could also assign null to it.
     */
    public static Boolean enabled = true;

    public static void logContextEvent(Context context, String contentCode, String title) {
    }

    public static void logPair(String key, String value) {
    }

    public static void logEventWithMap(String contentCode, String title, Map<String, String> map) {
    }

    public static void logEventArgs(String contentCode, String title, String[]... extras) {
    }

    public static void logArgs(String contentCode, String[]... extras) {
    }

    public static void logActivityEvent(Activity activity, String[]... extras) {
    }

    public static void logFragmentEvent(Fragment fragment, String[]... extras) {
    }

    public static void logStart(String contentCode, String title) {
    }

    public static void logActivityPage(Activity activity, String title) {
    }

    public static void logFragmentPage(Fragment fragment, String title) {
    }

    /**
     * Has no body, so there is nothing buffered to write out.
     */
    public static void flush() {
    }

    public static void logContextFourArgs(Context context, String contentCode, String title,
                                          String key3, String value3) {
    }

    /**
     * Starts as an empty string and is changed only by code that assigns to it directly.
     */
    public static String channel = "";

    public static void logContextPageStart(Context context, String title) {
    }

    public static void logContextPageEnd(Context context, String title) {
    }

    public static void logPageView(Context context, String title) {
    }

    public static void logPageClose(Context context, String title) {
    }

    public static void logTriple(String contentCode, String title, String userInfo) {
    }

    public static void resetSession() {
    }

    public static void logWithSpans(String contentCode, String title, StringEntry... entries) {
    }

    static String extraInfo = "";

}
