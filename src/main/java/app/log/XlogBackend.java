/*
 * Implements Logger.LogBackend on Mars xlog. The level methods pass tag, message and args to the
 * matching xlog Log call. init loads the native libraries, opens file appenders under the app's
 * external cache and files directories, and then installs Xlog as Log's implementation.
 */
package app.log;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Map;

public class XlogBackend implements Logger.LogBackend {

    @Override
    public void info(String tag, String message, Object... args) {
        Log.i(tag, message, args);
    }

    @Override
    public void debugArgs(String tag, String message, Object... args) {
        Log.d(tag, message, args);
    }

    @Override
    public void errorArgs(String tag, String message, Object... args) {
        Log.e(tag, message, args);
    }

    @Override
    public void warnArgs(String tag, String message, Object... args) {
        Log.w(tag, message, args);
    }

    @Override
    public void verboseArgs(String tag, String message, Object... args) {
        Log.v(tag, message, args);
    }

    @Override
    public void init(Context context, boolean isDebug) {
        Log.e("DDD","log init");
        // c++_shared is loaded ahead of marsxlog, which links against it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");

        // Both paths end in an hs_log subfolder, one under the external cache directory and one
        // under the external files directory.
        String cachePath = context.getExternalCacheDir() + File.separator + "hs_log";
        String filesPath = context.getExternalFilesDir(null) + File.separator + "hs_log";
        //init xlog
        if (isDebug) {
            // The debug and release branches differ only in the first appenderOpen argument and in
            // whether console output is enabled.
            Xlog.appenderOpen(1, 0, cachePath, filesPath, "demoapp",
                    0, "");
            Xlog.setConsoleLogOpen(true);

        } else {
            Xlog.appenderOpen(2, 0, cachePath, filesPath, "demoapp",
                    0, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Done last, after the appender is opened, so Log calls route through Xlog once init
        // returns.
        Log.setLogImp(new Xlog());
    }

    @Override
    public void sendRequest(String type, String[] cgi, Map headers, BytesCallback callback) {

        // Hands itself to RequestHelper along with the unchanged request arguments.
        RequestHelper.dispatchRequest(this, type, cgi, headers, callback);
    }

    @Override
    public void verboseLevel(String tag, String message, int level) {
        Log.v(tag, message);
    }

    @Override
    public void logWithCallback(String tag,String message,Logger.ListCallback callback){

    }

}
