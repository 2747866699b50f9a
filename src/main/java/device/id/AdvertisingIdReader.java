/*
 * Reads the Google Play advertising ID by reflectively calling
 * AdvertisingIdClient.getAdvertisingIdInfo with the given Context, then getId on the returned
 * object; any reflection failure surfaces as one of the declared checked exceptions.
 */
package device.id;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.InvocationTargetException;

public class AdvertisingIdReader {
    protected static String getAdvertisingId(Context c) throws ClassNotFoundException, InvocationTargetException,
    IllegalAccessException, NoSuchMethodException{
        Object advertisingInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo",Context.class).invoke(null,c);
        return (String) advertisingInfo.getClass().getMethod("getId").invoke(advertisingInfo);
    }
}
