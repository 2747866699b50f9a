/*
 * Collects configuration and builds an AppOptions from it through AppOptionsImpl. Only the config
 * stream can be set here; the region stays DEFAULT, the package name stays null, and the value and
 * processor collections stay empty.
 */
package connect;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import options.AppOptionsImpl;
import service.ServiceEntry;

public final class Builder2 {
    private final List<ServiceEntry> processors = new ArrayList<>();
    private final Map<String, String> values = new HashMap<>();
    private Region2 region = Region2.DEFAULT;
    private String packageName;
    private InputStream configStream;

    public Builder2() {
    }


    public Builder2 setConfigStream(InputStream configStream) {
        this.configStream = configStream;
        return this;
    }

    public AppOptions build(Context context) {
        // Each call creates a new AppOptionsImpl from the current fields and passes null as the
        // last argument, so the same builder can be built more than once.
        return new AppOptionsImpl(context, this.packageName, this.region, this.configStream, this.values, this.processors, null);
    }
}
