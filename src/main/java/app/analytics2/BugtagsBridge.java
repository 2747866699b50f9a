/*
 * Forwards app startup, activity pause and resume, and touch events to the Bugtags library by
 * reflection, looking its class up by name at run time. Each public method first checks isDisabled
 * and returns at once when it is true. Otherwise it resolves the static target method by name and
 * parameter types, invokes it, and prints the stack trace of any exception rather than rethrowing
 * it.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class BugtagsBridge {
    // Bugtags reporting is switched off
    private static boolean isDisabled() {
        return true;
    }

    /**
     * Cached result of loadBugtagsClass. It stays null until a lookup succeeds, so a failed lookup
     * is tried again on the next call.
     */
    private static Class<?> bugtagsClass;
    private static Class<?> loadBugtagsClass() throws ClassNotFoundException {
        if (bugtagsClass == null) bugtagsClass = Class.forName("com.bugtags.library.Bugtags");
        return bugtagsClass;
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent motionEvent) {
        if (isDisabled())
            return;

        try {
            // invoke gets a null receiver, which works only for a static method; any other outcome
            // ends in the catch below.
            Method method = loadBugtagsClass().getMethod("onDispatchTouchEvent", Activity.class, MotionEvent.class);
            method.invoke(null, activity, motionEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void pause(Activity activity) {
        if (isDisabled()) return;

        try {
            Method method = loadBugtagsClass().getMethod("onPause", Activity.class);
            method.invoke(null, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void resume(Activity activity) {
        if (isDisabled()) return;

        try {
            Method method = loadBugtagsClass().getMethod("onResume", Activity.class);
            method.invoke(null, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void start(String key, Application application, int trackingMode, String buildTime) {
        if (isDisabled())
            return;

        try {
            Method method = loadBugtagsClass().getMethod("start", String.class, Application.class, int.class);
            method.invoke(null, key, application, trackingMode);

            // User data is set only after start returned without throwing, and only when buildTime
            // is neither null nor empty.
            if (!TextUtils.isEmpty(buildTime))
                loadBugtagsClass().getMethod("setUserData", String.class, String.class).invoke(null, "Build-Time", buildTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
