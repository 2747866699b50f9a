package fx;

import java.util.concurrent.TimeUnit;

import okio.Source;

/**
 * Stream helpers of the HTTP layer.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Reads the rest of source and throws it away, giving up after the timeout. Returns true when
     * the source was read to its end.
     */
    public static boolean discard(Source source, int timeout, TimeUnit timeUnit) {
        return okhttp3.internal.Util.discard(source, timeout, timeUnit);
    }
}
