/*
 * Shared helpers for the cache and interceptors: a success check on response wrappers, reading
 * multipart parts, request and response logging, and MD5 hashing for cache keys.
 */
package com.draledor.network.http;

import androidx.annotation.Nullable;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Ro;
import com.draledor.common.domain.Rs;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import http.log.HttpLogger;

import mb.HexUtils;

public class HttpUtils {
    // Number of leading characters cut from a part's first header value
    private static final int prefixLength = 16;

    /**
     * True only for an Rs or BaseBean whose Ro is non-null and ok; null or any other type gives
     * false.
     */
    public static boolean isOk(Object wrapper) {
        Ro res = null;
        if (wrapper instanceof Rs) {
            res = ((Rs) wrapper).getRo();
        } else if (wrapper instanceof BaseBean) {
            res = ((BaseBean) wrapper).ro;
        }

        return res != null && res.ok;
    }

    /**
     * Example: a first header value of form-data; name="code" loses its first 16 characters,
     * leaving "code" with the quotes. A value shorter than 16 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getPartName(MultipartBody.Part part) {
        Headers headers = part.headers();
        if (headers != null && headers.size() > 0) {
            String name = headers.value(0);
            name = name.substring(prefixLength, name.length());
            return name;
        }
        return null;
    }

    /**
     * Writes the whole part body into an in-memory buffer. It returns null on IOException, which
     * buildKey appends as the text "null".
     */
    public static String readPartBody(MultipartBody.Part part) {
        String value = null;
        try {
            Buffer buffer = new Buffer();
            RequestBody body = part.body();
            body.writeTo(buffer);
            value = buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Null arguments become empty text. An exception with no message still adds "null" through
     * concatenation.
     */
    public static void logError(@Nullable String func, @Nullable String msg, @Nullable Throwable err) {
        String pathString = func == null ? "" : func;
        String request = msg == null ? "" : msg;
        String error = err != null ? err.getMessage() : "";
        msg = "error:  " + pathString + " " + request + " " + error + "\n";
        HttpLogger.writeInfo(null,msg, false);
    }

    /**
     * Example: path /a/b logs " req: /a/b".
     */
    public static void logRequest(HttpUrl url) {
        StringBuilder builder = new StringBuilder();
        builder.append(" req: ");
        appendPath(builder, url.pathSegments());
        HttpLogger.logWithUpload(builder.toString(), false);
    }

    /**
     * Code and message are joined with no space, e.g. "resp: /a/b 200OK"; with no response, the
     * error's message is used.
     */
    public static void logResponse(HttpUrl url, @Nullable Response response, @Nullable Throwable err) {
        StringBuilder builder = new StringBuilder();
        builder.append("resp: ");
        appendPath(builder, url.pathSegments());
        if (response != null) {
            builder.append(" ");
            builder.append(response.code());
            builder.append(response.message());
        } else if (err != null) {
            builder.append(" ");
            builder.append(err.getMessage());
        }
        HttpLogger.logWithUpload(builder.toString(), false);
    }

    /**
     * Encodes with the platform default charset. If MD5 is unavailable it returns null, which
     * fetchFromCache then rejects as an empty key.
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hashBytes = digest.digest(string.getBytes());
            return HexUtils.toHex(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each segment is prefixed with '/', so segments a and b give "/a/b".
     */
    static void appendPath(StringBuilder builder, List<String> segments) {
        int count = segments.size();
        for (int i = 0; i < count; i++) {
            builder.append('/');
            builder.append(segments.get(i));
        }
    }
}
