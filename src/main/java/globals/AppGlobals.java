package globals;

import android.app.Application;

/**
 * Set by the Application in the host process as it starts.
 */
public final class AppGlobals {
    public static Application appContext;
    public static String channelName;

    private AppGlobals() {
    }
}
