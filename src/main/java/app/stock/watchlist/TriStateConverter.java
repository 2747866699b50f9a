/*
 * Converts between a nullable Boolean and an int code so that three states fit in one int.
 */
package app.stock.watchlist;

import androidx.annotation.Nullable;

// Codes: 0 = unset (null), 2 = false, anything else = true.
public class TriStateConverter {
    @Nullable
    public static Boolean fromCode(int code) {
        if (code == 0) {
            return null;
        } else {
            // Any code other than 0 or 2, such as 1 or 5, reads as true, but toCode writes 1 for
            // true, so 5 comes back as 1.
            return code != 2;
        }
    }

    public static int toCode(@Nullable Boolean flag) {
        if (flag == null) {
            return 0;
        }
        if (flag) {
            return 1;
        }
        return 2;
    }
}
