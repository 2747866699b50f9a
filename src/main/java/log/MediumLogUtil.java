package log;

import app.log.Logger;

/**
 * Debug log of a whole object (its string form), as the pages print the data they receive.
 */
public final class MediumLogUtil {
    private static final String TAG = "MediumLogUtil";

    private MediumLogUtil() {
    }

    public static void print(Object value) {
        Logger.debug(TAG, String.valueOf(value));
    }
}
