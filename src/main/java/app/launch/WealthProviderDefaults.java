/*
 * Default hooks for wealth providers: init forwards to onInit, which does nothing, so neither call
 * changes any state.
 */
package app.launch;

import android.content.Context;

import com.dordevo.router.provider.IWealthProvider;

import org.jetbrains.annotations.Nullable;

public final class WealthProviderDefaults {
    public static void onInit(IWealthProvider provider, @Nullable Context context) {
    }

    public static void init(IWealthProvider provider, Context context) {
        onInit(provider, context);
    }
}
