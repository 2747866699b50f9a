package tracking;

import android.app.Application;

import com.dordevo.report.Initializer;
import com.draledor.base.app.BaseApp;
import com.draledor.common.context.AcpApplication;

/**
 * Starts the app's analytics for the running application through the report Initializer; an
 * empty address lets the Initializer pick its endpoint from the debug flag.
 */
public class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Application app = AcpApplication.getInstance();
        new Initializer().init(app, app, BaseApp.isDebug(), true, "");
    }
}
