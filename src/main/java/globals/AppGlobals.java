package globals;

import app.quotes.AppConfig;

/**
 * The name the Application's start writes appContext and channelName under; they are AppConfig's
 * statics, which the rest of the app reads.
 */
public final class AppGlobals extends AppConfig {
    private AppGlobals() {
    }
}
