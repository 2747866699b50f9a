/*
 * Read-only view of app configuration: identifier, region, string values, context and package
 * name.
 */
package connect;

import android.content.Context;

public interface AppOptions {
    String getIdentifier();

    Region2 getRegion();

    String getString(String key);

    String getString(String key, String defValue);

    Context getContext();

    String getPackageName();
}
