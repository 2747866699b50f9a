/*
 * Default hooks for IPLAProvider: init forwards to onInit, which does nothing, so neither call
 * changes any state.
 */
package app.launch;

import android.content.Context;

import com.dordevo.router.provider.IPLAProvider;

import org.jetbrains.annotations.Nullable;

public final class PlaProviderDefaults {
    public static void onInit(IPLAProvider provider, @Nullable Context context) {
    }

    public static void init(IPLAProvider provider, Context context) {
        onInit(provider, context);
    }
}
