/*
 * Returns the AdApi and LiveApi service interfaces, each getter calling ApiFactory.create with the
 * interface class.
 */
package app.api3;

import app.api2.ApiFactory;

/**
 * API提供者工厂
 */
public final class ApiProvider {
    /**
     * 广告相关接口
     */
    public static AdApi getAdApi() {
        return ApiFactory.create(AdApi.class);
    }

    /**
     * 直播相关接口
     */
    public static LiveApi getLiveApi() {
        return ApiFactory.create(LiveApi.class);
    }
}
