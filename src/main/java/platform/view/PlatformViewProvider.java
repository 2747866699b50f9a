package platform.view;

import com.dordevo.platformview.net.PlatformViewAPI;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PlatformViewProvider {

    static {
        // Touches the companion so PlatformViewAPI is initialized together with this class
        PlatformViewAPI.Companion companion = PlatformViewAPI.Companion;
    }

    /**
     * Static accessor for Java callers; returns whatever the Kotlin companion's get() yields.
     */
    @JvmStatic
    @NotNull
    public static PlatformViewAPI getPlatformView() {
       return PlatformViewAPI.Companion
               .get();
    }
}
