/*
 * Posts a device place-install record through one static instance of this BaseApi subclass, whose
 * getBaseUrl supplies AppConfig.extBaseUrl for the relative path.
 */
package app.api2;

import app.quotes.AppConfig;
import net.valnelor.JsonResponseCallback;

public final class DevicePlaceApi extends BaseApi {

    public static void addPlaceInstallRecord(int placeType, String placeNo, String installedTime, JsonResponseCallback callback) {
        BaseApi.ParamsBuilder2 builder = BaseApi.ParamsBuilder2.create()
                .put("placeType", placeType)
                .put("placeNo", placeNo)
                .put("installedTime", installedTime);
        INSTANCE.sendRequest("/device/place-install/add-record", "", builder.getParams(), callback);
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.extBaseUrl;
    }

    /**
     * Assigned by the static block during class initialisation, which completes before
     * addPlaceInstallRecord can run, so it is set even though declared below.
     */
    private static final DevicePlaceApi INSTANCE;
    static {
        INSTANCE = new DevicePlaceApi();
    }
}
