/*
 * Shared, mutable UI values: a title text color resource id and string keys for image headers and
 * for forced update.
 */
package app.ui;

import com.wq.controls.R;

public class UiConstants {

    public static int titleTextColor = R.color.hszq_title_text;
    public static String normalImageHeader = "normal_image_header";
    public static String opencountImageHeader = "opencount_image_header";

    /**
     * 强制更新
     */
    public static String forcedUpdate = " forced_update";
}
