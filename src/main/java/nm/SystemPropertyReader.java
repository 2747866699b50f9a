package nm;

import java.lang.reflect.Method;

/**
 * Reads a system property through the hidden android.os.SystemProperties; null when it can't be read.
 */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
