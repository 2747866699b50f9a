/*
 * Hands out API interfaces by passing each interface class to ApiFactory.create, with one static
 * getter per service.
 */
package app.service;

import app.account.api.ActivationApi;
import app.api2.ApiFactory;

import com.dordevo.trade.net.FinanceAPI;
import com.draledor.stock.weibo.api.HsSocialApi;

/**
 * Api管理
 */
public final class ApiLocator {

    public static ActivationApi getAccountApi() {
        return ApiFactory.create(ActivationApi.class);
    }

    public static HsSocialApi getSocialApi() {
        return ApiFactory.create(HsSocialApi.class);
    }

    public static FinanceAPI getFinanceApi() {
        return ApiFactory.create(FinanceAPI.class);
    }
}
