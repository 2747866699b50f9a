package com.draledor.stock.tool;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import app.ui.ScreenUtils;

/**
 * The system navigation bar of an activity's window: whether one takes room at the screen's edge,
 * and its height.
 */
public class NavigationBarUtils {

    /** True when the display's real size exceeds the size left to apps, i.e. a bar takes the difference. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ScreenUtils.getNavigationBarHeight(activity);
    }
}
