/*
 * Unboxes nullable Boolean and Integer values, returning the caller's fallback instead of throwing
 * on null.
 */
package nullsafe;

public class NullSafe {

    public static boolean isTrue(Boolean v) {
        return isTrueOr(v, false);
    }

    public static boolean isTrueOr(Boolean v, boolean or) {
        return v != null ? v : or;
    }

    public static int intOr(Integer v, int or) {
        return v != null ? v : or;
    }

}
