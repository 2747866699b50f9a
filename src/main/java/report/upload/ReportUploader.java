/*
 * Posts a report file to the /client/report endpoint under the configured base URL as a multipart
 * form and returns whether it succeeded. One eagerly built instance holds a single OkHttpClient.
 * Each upload reads the base URL, device id and secret key from Configuration at call time, so
 * changes apply on the next call. The form carries client, imei and timestamp fields, a sign over
 * those three, and the file as application/zip.
 */
package report.upload;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.dordevo.report.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import signing.SignUtil;

@Instrumented
public class ReportUploader {
    /**
     * Created eagerly; upload reads the base URL from the configuration on each call.
     */
    private static ReportUploader instance = new ReportUploader();

    private OkHttpClient client;

    private ReportUploader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Only the write timeout, which covers sending the file body, is set to one minute; the
        // others keep OkHttp defaults.
        builder.writeTimeout(1, TimeUnit.MINUTES);
        client = OkHttp3Instrumentation.builderInit(builder);
    }

    public static ReportUploader getInstance() {
        return instance;
    }

    public boolean upload(File reportFile) {
        final String baseUrl = getConfiguration().getBaseUrl();
        // With no base URL configured the upload is skipped and counts as failed.
        if (baseUrl == null) {
            return false;
        }

        Request reportRequest = null;
        try {
            reportRequest = new Request.Builder().url(baseUrl + "/client/report")
                    .post(buildUploadBody(reportFile))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Building the request can throw, for example on a malformed base URL; the exception is
        // only printed, so a null request here means failure.
        if (reportRequest == null) {
            return false;
        }

        Response response = null;
        try {
            Call call = (!Objects.nonNull(client) ? (client.newCall(reportRequest)) : (OkHttp3Instrumentation.newCall(client, reportRequest)));
            response = call.execute();
            if (getConfiguration().getDebug()) {
                if (response != null) {
                    response.toString();
                    response.body().string();
                }
            }
            // Only a 2xx status counts as success; an IOException during the call falls through to
            // the final false.
            return response != null && response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                // The response is closed on every path, including after the early return, so its
                // connection is released.
                response.close();
            }
        }

        return false;
    }

    private static RequestBody buildUploadBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String deviceId = getConfiguration().getDeviceId();

        // LinkedHashMap keeps the insertion order client, imei, timestamp, so form fields are
        // added in that order; sign is computed before it is put in, so it covers only those
        // three.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client", String.valueOf(1));
        params.put("imei", deviceId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtil.sign(params, getConfiguration().getSecretKey());
        params.put("sign", sign);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // The file part is named uploadFile and keeps the file's own name.
        builder.addFormDataPart("uploadFile", file.getName(),
                RequestBody.create(MediaType.parse("application/zip"), file));

        return builder.build();
    }

    private static Configuration getConfiguration() {
        return Configuration.get();
    }
}
