/*
 * Buffers log text in memory and appends it to a file through one shared background executor, or
 * appends straight to the file when not started. write and writeLine add text to the buffer, and
 * flushBuffer copies and clears the buffer and queues an append on writeExecutor. With trim set,
 * the append is followed by trimLogFile, which keeps only the newest lines once the file passes
 * maxFileSize. A flush happens when the buffer reaches flushThreshold, on each run of the
 * main-thread loop from setFlushInterval, or on a call to flushAndTrim or flushSync. start() must
 * run before buffering, because it creates the buffer and the executor.
 */
package cachelog;

import android.text.TextUtils;

import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.lib.basekit.MainThreadHandler;
import com.dordevo.lib.basekit.utils.DateUtils;
import com.dordevo.lib.basekit.utils.FileUtils;

import app.log.Logger;
import app.quotes.LogDirs;

import concurrent.CommonExecutors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public class CacheLogWriter {
    /**
     * Null until start(). Being a StringBuffer, its appends are synchronized, and flushBuffer
     * locks it while copying and clearing.
     */
    private StringBuffer buffer;
    private File logFile;
    /**
     * Byte limit compared with File.length(); trimming is only considered above it.
     */
    private long maxFileSize ;
    private boolean running;
    private long lastFlushTime ;
    /**
     * Buffered character count at which write() flushes, 5000 by default.
     */
    private int flushThreshold = 5000;
    /**
     * The current repeating flush task. A run whose instance is no longer stored here stops
     * reposting itself.
     */
    private Runnable flushTask;

    /**
     * Static, so every instance shares it: at most one thread, an unbounded queue and a 60 second
     * idle timeout, so queued appends and trims run one at a time in submission order.
     */
    private static ExecutorService writeExecutor;

    /**
     * 缓存文件
     * @param logName 文件名
     * @param maxFileSize 最大文件大小
     * @param started 是否开启
     */
    public CacheLogWriter(String logName,long maxFileSize ,boolean started) {
        // Uses the LogDirs directory when it is set, otherwise the app's private files directory.
        String rootPath = LogDirs.getLogDir();
        if (rootPath != null) {
            logFile = new File(rootPath, logName);
        } else {
            logFile = new File(BaseApp.getContext().getFilesDir(), logName);
        }
        this.maxFileSize = maxFileSize ;
        if(started) {
            start();
        }

        // Cuts an oversized file left from earlier runs once at construction, even if no flush
        // ever trims.
        CommonExecutors.executeOnCommonPool(this::trimLogFile);
    }

    /**
     * Holds the instance lock, as trimLogFile and the queued append do, so a flush, an append and
     * a trim never overlap. Because buffer is non-null only after start(), writeExecutor is set
     * when execute is reached.
     */
    private synchronized void flushBuffer(boolean trim) {
        if (buffer == null || buffer.length() == 0)
            return;
        final String content;
        // The buffer is copied and cleared under its own lock before the write is queued. Later
        // appends therefore start the next batch, and no text is written twice.
        synchronized (buffer) {
            content = buffer.toString();
            buffer.setLength(0);
        }
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.printStdout("缓存日志写入文件");
                if(!TextUtils.isEmpty(content)) {
                    synchronized (CacheLogWriter.this) {
                        FileUtils.appendText(content, logFile);
                    }
                }
                // Trimming after the append counts the newest text toward the line limit.
                if (trim) {
                    trimLogFile();
                }
            }
        });
    }

    private synchronized void trimLogFile() {
        if(logFile == null) {
            return;
        }
        // A file can exceed maxFileSize yet have at most 50000 lines; the file is then left
        // unchanged.
        if (logFile.length() > maxFileSize ) {
            LineNumberReader lr = null;
            BufferedReader br = null;
            PrintWriter pw = null;
            try {
                lr = new LineNumberReader(new InputStreamReader(new FileInputStream(logFile)));
                // Reading to the end makes getLineNumber return the number of line terminators.
                lr.skip(Long.MAX_VALUE);
                int line = lr.getLineNumber();
                if (line + 1 > 50000) { // 最多保留最新的5w条日志 ,防止文件膨胀
                    int skipLine = line - 49999;
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
                    // The kept lines go to a temporary file beside the log, which then replaces
                    // the original through delete and rename.
                    File tmpFile = new File(logFile.getParent(), logFile.getName() + ".tmp");
                    pw = new PrintWriter(new FileOutputStream(tmpFile), true);
                    String lineText = null;
                    int i = 0;
                    while ((lineText = br.readLine()) != null){
                        i++;
                        if (i > skipLine) {
                            pw.println(lineText);
                        }
                    }
                    logFile.delete();
                    tmpFile.renameTo(logFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (lr != null) {
                    try {
                        lr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (pw != null) {
                    pw.close();
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 刷新并且修剪
     */
    public void flushAndTrim(){
        // Does nothing when not running, since unbuffered writes already reach the file directly.
        if(running) {
            flushBuffer(true);
        }
    }

    public void start(){
        running = true;
        buffer = new StringBuffer();
        if(writeExecutor==null) {
            // Created only once across all instances; later start() calls on any instance reuse
            // it.
            writeExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
    }

    /**
     * 设置刷新阈值
     * @param thresHold
     */
    public void setFlushThreshold(int thresHold){
        flushThreshold = thresHold;
    }

    /**
     * 设置刷新间隔
     * @param interval
     */
    public void setFlushInterval(long interval){
        // lastFlushTime holds the interval. Each run reposts itself using the latest value, and a
        // later call replaces the loop that is already running.
        lastFlushTime = interval;
        // Before start() only the interval is stored. start() posts no loop, so timed flushing
        // needs this call after start().
        if(!running) {
            return;
        }
        flushTask = new Runnable() {
            @Override
            public void run() {
                if (flushTask != this) {
                    return;
                }
                // Runs on the main thread, but flushBuffer only copies the buffer and queues the
                // file work.
                flushBuffer(false);
                MainThreadHandler.postDelayedOnMain(this, lastFlushTime);
            }
        };
        MainThreadHandler.postDelayedOnMain(flushTask, interval);
    }

    /**
     * This queues the buffer on the executor and waits until it is written. It does nothing before
     * start(), because buffer is still null then.
     */
    public void flushSync(){
        if(buffer != null && buffer.length() > 0) {
            flushBuffer(false);
            try {
                // The executor runs tasks one at a time in order, so once this empty task
                // completes, the append queued just before it has finished.
                writeExecutor.submit(() -> { }).get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    public void write(String content) {
        if(running) {
            buffer.append(content);
            if(buffer.length() >= flushThreshold) {
                flushBuffer(false);
            }
        } else{
            // Not running: appends synchronously on the caller's thread, without taking the
            // instance lock.
            FileUtils.appendText(content, logFile);
        }
    }

    public void writeLine(String content) {
        StringBuilder sb = new StringBuilder();
        if(running){
            // Example when running: content "x" becomes "\n", the formatted time, "\n", "x", "\n".
            // Unbuffered writes omit the leading newline.
            sb.append("\n");
        }
        sb.append(DateUtils.formatDateTime(System.currentTimeMillis())).append("\n");
        sb.append(content).append("\n");
        write(sb.toString());
    }
}
