/*
 * Static handler for configuration changes; its body is empty, so calls have no effect.
 */
package app.lifecycle3;

import android.content.res.Configuration;

import com.dordevo.global.lifecycle.IApplicationLifecycleService;

public final class AppConfigDispatcher {

    public static void onConfigurationChanged(IApplicationLifecycleService service, Configuration configuration) {

    }

}
