/*
 * Parses text as a decimal int, giving 0 for null, empty or unparsable input such as "12a" or
 * "99999999999".
 */
package app.util;

import android.text.TextUtils;

public class IntParser {

    public static int parseIntOrZero(CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            try {
                return Integer.parseInt(cs.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
