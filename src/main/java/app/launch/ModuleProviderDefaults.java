/*
 * Default module binding that does nothing; bindDefault ignores both its provider and its route
 * parameter.
 */
package app.launch;

import com.dordevo.router.provider.IModuleProvider;

import moduleroute.ModuleRouteParam;

public final class ModuleProviderDefaults {
    public static void bindDefault(IModuleProvider provider, ModuleRouteParam bean) {
    }
}
