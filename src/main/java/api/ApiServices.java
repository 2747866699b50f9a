/*
 * Static accessors that each ask ApiFactory for an implementation of one remote API interface, and
 * only the trading desk accessor picks a host. With debug options on, the runtime backend
 * environment decides the host; otherwise the build-time basePrefix does. A match on either list
 * uses createWithBizTag with a fixed host instead of the default one.
 */
package api;

import android.text.TextUtils;

import com.dordevo.common.BuildConfigs;
import com.draledor.stock.config.EnvConfig;
import com.draledor.stock.weibo.api.HsSocialApi;
import com.draledor.stock.weibo.api.NewsAPIs;
import com.draledor.stock.weibo.api.TradingDeskApi;

import app.api2.ApiFactory;

import forum.AppApi;
import forum.QuoteApi;

public final class ApiServices {

    public static NewsAPIs getNewsApi() {
        return ApiFactory.create(NewsAPIs.class);
    }

    public static AppApi getCommunityApi() {
        return ApiFactory.create(AppApi.class);
    }

    public static HsSocialApi getSocialApi() {
        return ApiFactory.create(HsSocialApi.class);
    }

    public static QuoteApi getMessageApi() {
        return ApiFactory.create(QuoteApi.class);
    }

    // Only the listed environments use the dedicated host; all others use the default one.
    public static TradingDeskApi getTradingDeskApi() {
        // TextUtils.equals treats null as unequal to a non-null string, so a null environment or
        // prefix falls through to the default host.
        if (EnvConfig.isDebugOptionsEnabled()) {
            String endPoint = EnvConfig.getInstance().getBackendServiceEnv();
            if (TextUtils.equals("release", endPoint) || TextUtils.equals("beta", endPoint)) {
                return ApiFactory.createWithBizTag(TradingDeskApi.class, "https://api.service.example");
            } else return ApiFactory.create(TradingDeskApi.class);
        } else {
            String basePrefix = BuildConfigs.basePrefix;
            if (TextUtils.equals("interface", basePrefix) || TextUtils.equals("ibeta", basePrefix)) {
                return ApiFactory.createWithBizTag(TradingDeskApi.class, "https://api.service.example");
            } else return ApiFactory.create(TradingDeskApi.class);
        }
    }

}
