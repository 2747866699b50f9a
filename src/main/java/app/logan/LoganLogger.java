/*
 * Forwards every leveled log call to an XlogBackend and, once init has run, also sends
 * level-tagged lines to Logan, whose files live under logDir. init must come first: until then the
 * delegate is null, so forwarding does nothing, and enabled is false, so logWithCallback answers
 * null and verboseLevel skips Logan. logWithCallback calls Logan.f on a background thread, waits a
 * second, then scans logDir day by day between two yyyy-MM-dd dates, collecting files named by
 * each day's millisecond timestamp. sendRequest calls Logan.f, then passes the dates and an upload
 * runnable to Logan.s.
 */
package app.logan;

import android.content.Context;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.log.BytesCallback;
import app.log.Logger;
import app.log.XlogBackend;
import logupload.LogUploadRunnable;

/**
 * 基于 logan 的日志实现，读取日志时按天扫描日志目录获取文件
 **/
@Instrumented
public class LoganLogger implements Logger.LogBackend {

    /**
     * Stays null until init, and every forwarding method checks it.
     */
    private XlogBackend delegate = null;

    private int logLevel = 0;

    /**
     * volatile so threads that log after init see it become true.
     */
    private volatile boolean enabled = false;

    /**
     * Empty until init sets the external log directory; scans are only reached once enabled is
     * true.
     */
    private String logDir = "";

    @Override
    public void debugArgs(String tag, String msg, Object... args) {
        if (delegate != null) {
            delegate.debugArgs(tag, msg, args);
        }
    }

    @Override
    public void info(String tag, String msg, Object... args) {
        if (delegate != null) {
            delegate.info(tag, msg, args);
        }
    }

    @Override
    public void verboseArgs(String tag, String msg, Object... args) {
        if (delegate != null) {
            delegate.verboseArgs(tag, msg, args);
        }
    }

    @Override
    public void errorArgs(String tag, String msg, Object... args) {
        if (delegate != null) {
            delegate.errorArgs(tag, msg, args);
        }
    }

    @Override
    public void warnArgs(String tag, String msg, Object... args) {
        if (delegate != null) {
            delegate.warnArgs(tag, msg, args);
        }
    }

    /**
     * Returns milliseconds since the epoch for local midnight of the given day in the default time
     * zone; unparseable text prints a stack trace and returns 0.
     */
    private long parseDate(String date) {
        DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf2.parse(date);

            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void logWithCallback(String start, String end, Logger.ListCallback callback) {
        // When disabled, the callback receives null rather than an empty list, so callers must
        // handle both.
        if (!enabled) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // The callback runs on this named background thread, not the caller's.
        AsynchronousInstrumentation.threadStart(new Thread(() -> {
            //先 flush，把缓存中的日志写入文件
            Logan.f();

            //等待日志写入完成
            try {
                // A fixed one-second pause; an interrupt only cuts it short and the scan still
                // runs.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            List<String> rst = new ArrayList<>();
            String pathname = "";

            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            long startDate = parseDate(start);
            long endDate = parseDate(end);

            //按天遍历，日志文件以当天的时间戳命名
            for (long day = startDate; day <= endDate; day += 86400000) {
                pathname = logDir + "/" + day;
                File file = new File(pathname);
                // Only existing files are listed, so the result may be empty but is never null
                // here.
                if (file.exists()) {
                    rst.add(pathname);
                }
            }
            if (callback != null) {
                callback.onResult(rst);
            }
        }, "logan_get_file"));
    }


    @Override
    public void verboseLevel(String tag, String msg, int level) {
        if (delegate != null) {
            delegate.verboseArgs(tag, msg);
        }
        if (enabled) {
            Logan.w(String.format("tag: %s : info: %s", tag, msg), level);
        }

    }

    @Override
    public void sendRequest(String url, String[] dates, Map<String, String> headMap, BytesCallback callback) {
        // Not gated on enabled; callback must be non-null, since the method reference on the next
        // lines throws immediately on a null receiver.
        LogUploadRunnable runnable = new LogUploadRunnable();
        runnable.setUrl(url);
        runnable.setCallback(callback::onData);
        runnable.setHeaders(headMap);
        Logan.f();
        Logan.s(dates, runnable);
    }

    @Override
    public void init(Context ctx, boolean isDebug) {
        delegate = new XlogBackend();
        delegate.init(ctx, isDebug);

        // The cache goes in internal app storage and the log files go in the app's external files
        // directory.
        String cacheDir = ctx.getFilesDir().getAbsolutePath() + File.separator + "logan_v1_cache";
        ensureDir(cacheDir);
        logDir = ctx.getExternalFilesDir(null).getAbsolutePath() + File.separator + "logan_v1";
        ensureDir(logDir);
        LoganConfig config = new LoganConfig.Builder()
                .setCachePath(cacheDir)                     //缓存目录(必填)
                .setPath(logDir)                     //文件存储目录(必填)
                .setEncryptKey16("0123456789012345".getBytes()) //AES加密key,16字节(必填)
                .setEncryptIV16("0123456789012345".getBytes()) //AES加密iv,16字节(必填)
                .build();

        Logan.init(config);
        enabled = true;

        String cacheDir1 = ctx.getFilesDir().getAbsolutePath() + "/logan_v1_cache";
        String logDir1 = ctx.getExternalFilesDir(null).getAbsolutePath() + "/logan_v1";
        // info goes only to the delegate, so this startup line never reaches Logan.
        info("Log", "logInit", "3");

    }

    private static void ensureDir(String dir) {
        // mkdirs also creates missing parents, and its result is ignored.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
