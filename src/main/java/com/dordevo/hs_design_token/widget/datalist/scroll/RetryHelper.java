/*
 * Final class with one static method, cancel, that takes a RetryTask.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

public final class RetryHelper {

    public static void cancel(RetryTask task) {
    }

}
