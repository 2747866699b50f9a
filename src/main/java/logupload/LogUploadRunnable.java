package logupload;

import app.log.BytesCallback;

import com.dianping.logan.SendLogRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * Uploads one log file as the body of a POST to the given url with the given headers, and hands
 * the response code and body to the callback (code -1 and no body when the upload fails).
 */
public class LogUploadRunnable extends SendLogRunnable {
    private String url;
    private BytesCallback callback;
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
        int code = -1;
        byte[] body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(logFile.toPath(), out);
            }
            code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(bytes);
                }
                body = bytes.toByteArray();
            }
        } catch (Exception e) {
            code = -1;
        }
        if (callback != null) {
            callback.onData(code, body);
        }
    }
}
