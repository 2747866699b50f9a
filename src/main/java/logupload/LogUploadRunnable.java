/*
 * Sends one log file over HTTP for Logan's SendLogRunnable hook. The setters must be called before
 * sendLog runs, because sendLog reads the url, headers and callback from these fields. The result
 * always goes to the callback, whether the request worked or not.
 */
package logupload;

import com.dianping.logan.SendLogRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.log.BytesCallback;

/**
 * Uploads one day's log file: POSTs its bytes to the url with the given headers and hands the
 * response code and body to the callback (code -1 and no body when the request fails).
 */
public class LogUploadRunnable extends SendLogRunnable {
    /**
     * A null or malformed url makes new URL throw an IOException, so the callback gets code -1.
     */
    private String url;
    private BytesCallback callback;
    /**
     * These are applied after Content-Type, so an entry with that key replaces the default.
     */
    private Map<String, String> headers;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(BytesCallback callback) {
        this.callback = callback;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void sendLog(File logFile) {
        // These stay -1 and null if the connection or the upload fails.
        int code = -1;
        byte[] body = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "binary/octet-stream");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Closing the output stream here ends the request body before getResponseCode. Both
            // streams are closed even when the copy throws.
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(logFile)) {
                copy(in, out);
            }
            code = conn.getResponseCode();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // When the code is 400 or more, the body is read from the error stream. That stream
            // can be null, which leaves an empty array rather than null.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) {
                    copy(in, bytes);
                }
            }
            body = bytes.toByteArray();
            conn.disconnect();
        } catch (IOException ignored) {
            // reported to the callback as code -1
        }
        if (callback != null) {
            callback.onData(code, body);
        }
    }

    /**
     * The buffer is 8192 bytes, and the loop ends when read returns -1. Neither stream is closed
     * here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
