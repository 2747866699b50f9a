/*
 * Stand-in for j$.util.DesugarTimeZone of Android's library desugaring (no registry serves it
 * under that name): hands on to java.util.TimeZone.
 */
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
