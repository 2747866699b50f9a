/*
 * Stand-in for AndPermission's request source (minified package host): the context a request starts
 * its pages from.
 */
package host;

import android.content.Context;

public class PermissionHost {
    private final Context context;

    public PermissionHost(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
