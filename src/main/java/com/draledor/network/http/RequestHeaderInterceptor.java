package com.draledor.network.http;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import app.http.RequestBodyBuilder;

import app.quotes.AppConfig;

import app.log.Logger;

public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        HttpUrl url = originRequest.url();
        Request.Builder builder = originRequest.newBuilder()
                .addHeader("Host", url.host())
                .addHeader("User-Agent", userAgent());
        if (HttpCache.hasCacheMode(originRequest)) {
            builder.addHeader("Key-App-Cache", HttpCache.buildKey(originRequest));
        }

        HttpUtils.logRequest(url);
        RequestBody body = originRequest.body();
        RequestRecord record = new RequestRecord();
        body = encodeBody(body, record);
        Request newRequest = builder.url(url)
                .method(originRequest.method(), body)
                .tag(RequestRecord.class, record)
                .tag(originRequest.tag())
                .build();
        Response response = chain.proceed(newRequest);
        ResponseBody responseBody = response.body();
        // Reads a copy of the body so the response itself stays unconsumed
        if (AppConfig.isDebugMode && responseBody != null) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            String resp = source.buffer().clone().readString(Charset.forName("UTF-8"));
           Logger.printStdout("response：" + url + "\n" + resp);
        }
        return response;
    }

    private RequestBody encodeBody(RequestBody requestBody, RequestRecord record) {
        StringBuilder jsonArgs = new StringBuilder();
        if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) requestBody;
            int count = multipartBody.size();
            if (count > 0) {
                jsonArgs.append('{');
                for (int i = 0; i < count; i++) {
                    MultipartBody.Part part = multipartBody.part(i);
                    if (part != null) {
                        String key = HttpUtils.getPartName(part);
                        String value = HttpUtils.readPartBody(part);
                        if (!TextUtils.isEmpty(key) && !isNullValue(value)) {
                            jsonArgs.append(key);
                            jsonArgs.append(':');
                            jsonArgs.append(value);
                            jsonArgs.append(',');
                        }
                    }
                }

                int len = jsonArgs.length();
                if (len > 1) {
                    jsonArgs.deleteCharAt(len - 1);
                    jsonArgs.append('}');
                } else  {
                    jsonArgs.delete(0, len);
                }
            }
        }

        String args = jsonArgs.toString();
        record.setParams(args);
        return RequestBodyBuilder.buildFormBody(args);
    }

    private String userAgent() {
        return "EXAMPLEAPP/" + AppConfig.appName +
                " AGENTID/" + AppConfig.userId +
                " ANDROID/" + Build.VERSION.RELEASE;
    }

    private static boolean isNullValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return value.equals("\"\\u0000\"");
        }
    }
}
