/*
 * Static accessors that return the market-monitor services by passing each interface class to
 * ApiFactory.create.
 */
package app.api.monitor;

import app.api2.ApiFactory;

public final class MarketMonitorApis {

    public static StareChangeApi getStareChangeApi() {
        return ApiFactory.create(StareChangeApi.class);
    }

    public static IndexApi getIndexApi() {
        return ApiFactory.create(IndexApi.class);
    }

}
