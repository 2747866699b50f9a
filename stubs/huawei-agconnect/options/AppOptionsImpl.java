/*
 * Stand-in for AppGallery Connect's options (minified package options): the app's settings from the
 * config stream given (JSON, read by slash paths such as "client/app_id"; without a stream, the
 * asset agconnect-services.json through clientconfig.ClientConfig), with set values and registered
 * processors taking precedence.
 */
package options;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import clientconfig.ClientConfig;
import connect.AppOptions;
import connect.ProcessorRegistry;
import connect.Region2;
import service.ServiceEntry;

public final class AppOptionsImpl implements AppOptions {
    private final Context context;
    private final String packageName;
    private final Region2 region;
    private final JSONObject config;
    private final Map<String, String> values;
    private final List<ServiceEntry> services;
    private final String identifier;

    public AppOptionsImpl(Context context, String packageName, Region2 region, InputStream configStream,
                          Map<String, String> values, List<ServiceEntry> services, String identifier) {
        this.context = context;
        this.packageName = packageName;
        this.region = region;
        this.config = configStream == null ? null : read(configStream);
        this.values = values;
        this.services = services;
        this.identifier = identifier;
    }

    private static JSONObject read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public List<ServiceEntry> getServices() {
        return services;
    }

    @Override
    public String getIdentifier() {
        return identifier == null ? "DEFAULT_INSTANCE" : identifier;
    }

    @Override
    public Region2 getRegion() {
        return region;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defValue) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        ProcessorRegistry.Processor processor = ProcessorRegistry.getProcessors().get(key);
        if (processor != null) {
            return processor.process(this);
        }
        String value;
        if (config == null) {
            value = ClientConfig.get(context).getString(key);
        } else {
            Object node = config;
            for (String part : key.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).get(part) : null;
            }
            value = node == null ? null : node.toString();
        }
        return value == null ? defValue : value;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPackageName() {
        return packageName == null ? context.getPackageName() : packageName;
    }
}
