/*
 * Default hooks for valuation providers: init only forwards to onInit, whose body is empty, so
 * neither call has any effect.
 */
package app.launch;

import android.content.Context;

import com.dordevo.router.provider.IValuationProvider;

import org.jetbrains.annotations.Nullable;

public final class ValuationProviderDefaults {
    public static void onInit(IValuationProvider provider, @Nullable Context context) {
    }

    public static void init(IValuationProvider provider, Context context) {
        onInit(provider, context);
    }
}
