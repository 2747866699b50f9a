/*
 * Stand-in for AppGallery Connect's instance registry (com.huawei.agconnect.core.a, in the minified names
 * the app's connect.AGConnectInstance calls): one instance per options identifier, and a default one
 * made by initialize from the app's settings asset. Services are the ones the options were built with.
 */
package com.huawei.agconnect.core.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import connect.AGConnectInstance;
import connect.AppOptions;
import connect.Builder2;
import options.AppOptionsImpl;
import service.ServiceEntry;

public final class b_2 extends AGConnectInstance {
    private static final Map<String, AGConnectInstance> INSTANCES = new HashMap<>();
    private static AGConnectInstance defaultInstance;

    private final AppOptions options;

    private b_2(AppOptions options) {
        this.options = options;
    }

    public static synchronized AGConnectInstance h(AppOptions options) {
        AGConnectInstance instance = INSTANCES.get(options.getIdentifier());
        if (instance == null) {
            instance = new b_2(options);
            INSTANCES.put(options.getIdentifier(), instance);
        }
        return instance;
    }

    public static synchronized AGConnectInstance g() {
        return defaultInstance;
    }

    /** Makes the default instance once; later calls keep the first. */
    public static synchronized void k(Context context) {
        if (defaultInstance == null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            defaultInstance = h(new Builder2().build(app));
        }
    }

    @Override
    public Context getContext() {
        return options.getContext();
    }

    @Override
    public AppOptions getOptions() {
        return options;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<? super T> clazz) {
        if (options instanceof AppOptionsImpl) {
            for (ServiceEntry entry : ((AppOptionsImpl) options).getServices()) {
                if (clazz.isAssignableFrom(entry.getType())) {
                    return (T) entry.getInstance();
                }
            }
        }
        return null;
    }
}
