package statistics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for a view. A null view or context does nothing.
 */
public final class InputMethodHelper {

    private InputMethodHelper() {
    }

    private static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Asks the input method to show the keyboard for the view; the view is not focused here (callers
     * request focus themselves where they need it).
     */
    public static void showSoftInput(View view, Context context) {
        InputMethodManager imm = manager(context);
        if (view == null || imm == null) {
            return;
        }
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the view's window.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = manager(context);
        if (view == null || imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    /**
     * Called when an activity goes away: hides the keyboard of its focused view, so the input
     * method keeps no hold on that window.
     */
    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus, activity);
        }
    }
}
