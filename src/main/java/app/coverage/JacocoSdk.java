/*
 * Turns on coverage collection for test builds: init parses the build descriptor string and, only
 * if that succeeds, registers an app lifecycle listener. Each time the app goes to the background,
 * the listener replaces the coverage file with a fresh dump and zips it into the cache directory.
 * It then hands the zip path to uploadCoverage, which posts it with build metadata on a new
 * thread. The parsed descriptor is kept in a static field that the upload thread reads, so init
 * must have succeeded before any upload.
 */
package app.coverage;

import android.os.Build;

import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.dordevo.global.AppLifecycleObserver;
import com.draledor.base.app.BaseApp;

import app.log.Logger;

import java.io.File;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JacocoSdk {
    private static final String TAG = "c";
    private static JenkinsBean jenkinsBean;
    private static int appId;

    static String getTag() {
        return TAG;
    }

    static JenkinsBean getJenkinsBean() {
        return jenkinsBean;
    }

    /**
     * 开关，信息收集
     */
    public static void init(String jenkinsStr, boolean isEnvTest, int appId) {
        Logger.debug(TAG, "JacocoSDK init isOpen=" + isEnvTest + ",appId=" + appId + ",jenkinsStr=" + jenkinsStr);
        // Outside the test environment nothing is parsed or registered, so no dumps or uploads
        // happen.
        if (!isEnvTest) {
            return;
        }
        jenkinsBean = JenkinsBean.parse2(jenkinsStr);
        // A descriptor that is empty or not split into exactly four parts yields null and also
        // leaves collection off.
        if (jenkinsBean == null) {
            return;
        }
        JacocoSdk.appId = appId;
        Logger.debug(TAG, "JacocoSDK init success");

        AppLifecycleObserver.getInstance().addListener(foreground -> {
            //如果应用退后台了
            if (!foreground) {
                //删除旧文件并保存
                CoverageDumper.dump(true);

                //打coverage包
                String coveragePath = CoverageDumper.coveragePath;
                Logger.debug(TAG, "save jacoco,path=" + coveragePath);
                // ZipUtil treats the second argument as a prefix and appends the current
                // milliseconds and .zip, so each background event writes a new archive.
                String zipPath = ZipUtil.zip(coveragePath, BaseApp.getContext().getCacheDir().getPath() + "/coverage.zip");

                //上传
                uploadCoverage(zipPath);
            }
        });
    }

    private static void uploadCoverage(String filePath) {
        Logger.debug(TAG, "to upload filePath=" + filePath);
        // execute() is synchronous, so the request runs on a new thread instead of inside the
        // lifecycle callback; any exception is caught and logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = OkHttp3Instrumentation.init();
                    File file = new File(filePath);
                    // Form fields carry the branch, commit id and reformatted build time from the
                    // parsed descriptor; buildTime may be null if its date part failed to parse.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .addFormDataPart("serverName", "sample-app")
                            .addFormDataPart("branchName", getJenkinsBean().getServerName())
                            .addFormDataPart("commitId", getJenkinsBean().getCommitId())
                            .addFormDataPart("buildTime", getJenkinsBean().getBuildTime())
                            .addFormDataPart("env", "android")
                            .addFormDataPart("node", Build.MANUFACTURER + "-" + Build.MODEL)
                            .addFormDataPart("auto", "1")
                            .build();
                    Request request = new Request.Builder()
                            .url("http://test.coverage.example/api/coverage/exec-upload")
                            .post(requestBody)
                            .build();
                    Call call = (!Objects.nonNull(client) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request));
                    Response response = call.execute();
                    String string = response.body().string();
                    Logger.debug(getTag(), "result=" + string);
                } catch (Exception e) {
                    Logger.errorThrowable(getTag(), "upload error", e);
                }
            }
        }.start();
    }

}
