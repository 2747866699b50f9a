package app.launch;

import android.content.Context;

import com.dordevo.router.provider.IWealthProvider;

import org.jetbrains.annotations.Nullable;

public final class WealthProviderDefaults {
    public static void onInit(IWealthProvider _this, @Nullable Context context) {
    }

    /**
     * Default init only forwards to onInit, whose default body does nothing.
     */
    public static void init(IWealthProvider _this, Context context) {
        onInit(_this, context);
    }
}
