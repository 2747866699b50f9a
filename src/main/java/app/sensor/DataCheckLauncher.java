/*
 * Starts DataCheckService, handing it the application-wide context from AppGlobals.
 */
package app.sensor;

import android.content.Context;

import com.draledor.stock.db.service.DataCheckService;
import com.draledor.stock.global.AppGlobals;

public class DataCheckLauncher {

    public static void launchDataCheck(Context context) {
        DataCheckService.launchStart(AppGlobals.getContext());

    }
}
