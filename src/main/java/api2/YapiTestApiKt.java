/*
 * Gives Java callers a static getApi() that returns YapiTestApi.Companion.getApi() unchanged.
 */
package api2;

import com.dordevo.trade.net.YapiTestApi;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class YapiTestApiKt {

    @NotNull
    @JvmStatic
    public static YapiTestApi getApi() {
        return YapiTestApi.Companion.getApi();
    }
}
