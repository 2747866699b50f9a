/*
 * Converts dp to pixels and reads the screen width.
 */
package app.display;

import android.content.Context;

public final class DisplayUtil {
    public static int dpToPx(Context context, double dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context){
       return context.getResources().getDisplayMetrics().widthPixels;
    }
}
