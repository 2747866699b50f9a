/*
 * Picks the data refresh interval for the current connection type. getNetworkType names the
 * connection, and that name is the key into the REFRESH preferences. The stored value is an index
 * into intervalOptions, and updateInterval writes the resulting milliseconds to the static
 * interval.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

/**
 * 网络刷新配置
 */
@Instrumented
public class NetworkRefreshConfig {

    private static String prefName = "REFRESH";

    /**
     * 数据刷新间隔
     */
    private static int[] intervalOptions = new int[]{0,3,10,15,30,60};

    /**
     * Starts at 3000 ms, the value the default index 1 gives, until updateInterval overwrites it.
     */
    public static long interval = 3000;

    public static final String cellularName = ResourceUtils.getStringById(R.string.cellular);

    public static String getNetworkType(Context context){
        try {
            //获取网络类型
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            // With no active or available network the result is an empty string, which then serves
            // as the preference key.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                // 当前是否有网络
                return "";
            } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return cellularName;
            }
            // Any connected type other than mobile is reported as "WIFI".
            return "WIFI";
        }catch (Exception e){
            return "";
        }
    }

    /**
     * 根据网络类型获取数据间隔
     * @return 返回毫秒
     */
    public static long getIntervalMillis(Context context, String networkType){
        if(context == null){
            return 0L;
        }
        // The stored value is an index from 0 to 5, not seconds. A missing key gives -1, which
        // maps to index 1: 3 s, so 3000 ms.
        int intervalIndex = XMLParseInstrumentation.getSharedPreferences(context, prefName, Context.MODE_PRIVATE).getInt(networkType,-1);
        if(intervalIndex<0){
            intervalIndex = 1;
        }
        return intervalOptions[intervalIndex]*1000L;
    }

    public static void updateInterval(Context context){
        interval = NetworkRefreshConfig.getIntervalMillis(context,getNetworkType(context));
    }

    /**
     * Returns true only for the seven codes listed.
     */
    public static boolean isRetryableError(int errorCode){
        if (errorCode == 10000
                || errorCode == 10009
                || errorCode == 10016
                || errorCode == 10002
                || errorCode == 10003
                || errorCode == 10004
                || errorCode == 10005){
            return true;
        }
        return false;
    }

}
