/*
 * Keeps one shared, eagerly created map from service names to route targets. register replaces any
 * target already stored under the same name, and lookup returns null for a name that was never
 * registered.
 */
package app.registry;

import androidx.annotation.NonNull;

import app.nav.RouteTarget;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
    private static ServiceRegistry instance = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    private final Map<String, RouteTarget> handlers = new HashMap<>();

    private ServiceRegistry() {
    }

    public final void register(@NonNull String service, @NonNull RouteTarget target) {
        handlers.put(service, target);
    }

    public final RouteTarget lookup(@NonNull String service) {
        return handlers.get(service);
    }
}
