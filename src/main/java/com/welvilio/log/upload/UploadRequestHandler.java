/*
 * Builds log upload requests from the agent's log cache, sends them through the agent's network
 * uploader and reads the JSON reply. buildUploadRequest picks the limit or timer batch and records
 * its file name in a static field shared by every instance. uploadData reads that name to choose
 * the file part it sends, and consumeFileName hands it out once and clears it. handleUploadResult
 * logs the outcome, resets UploadState and reports whether the upload succeeded.
 */
package com.welvilio.log.upload;

import android.text.TextUtils;

import com.welvilio.log.LogAgent;
import com.welvilio.log.base.BaseConfig;
import com.welvilio.log.entity.LogUploadReqBean;
import com.welvilio.log.entity.LogUploadResBean;
import com.welvilio.log.logging.LoggerFactory;
import com.welvilio.log.logging.SdkLogger;
import com.welvilio.log.request.RequestData;
import com.welvilio.log.task.UploadTask;
import com.welvilio.log.transport.UploadRequest;
import com.welvilio.log.transport.UploadResult;
import com.welvilio.log.util.LogUtils;
import com.welvilio.log.util.UploadState;

public class UploadRequestHandler implements UploadTask {
    private static String packageName = "com.welvilio.sdk";
    private static String buildType = "release";
    @Deprecated
    private static String legacyPackageName = "com.welvilio.sdk";
    private SdkLogger logger;
    private LogAgent sdk;
    private static boolean started;
    private static int formatVersion = 1;
    private static String protocolVersion = "1.0";
    private static String sdkVersion = "8.0.0";
    private static String buildTime = "20240124 19:11";
    private static String logModule = "log";
    /**
     * Written by buildUploadRequest, read by uploadData and cleared by consumeFileName; being
     * static, it is shared across all handler instances.
     */
    private static String lastFileName;

    public UploadRequestHandler() {
    }

    /**
     * Read-and-clear: a second call right after the first returns an empty string.
     */
    public static String consumeFileName() {
        String fileName = lastFileName;
        lastFileName = "";
        return fileName;
    }

    @Override
    public final void onUploadStart() {
    }

    @Override
    public final boolean isUploadEnabled() {
        return true;
    }

    @Override
    public final boolean isDataEmpty(RequestData requestData) {
        // Only the body is checked; an empty but non-null body counts as data.
        return (requestData == null ||
                requestData.getBody() == null);
    }

    @Override
    public final int getResponseCode(UploadResult iResult) {
        // Returns -1 for null or for any result type other than LogUploadResBean.
        if (iResult != null &&
                (iResult instanceof LogUploadResBean)) {
            return ((LogUploadResBean) iResult).getCode();
        }
        return -1;
    }

    @Override
    public final void onUploadEnd() {
    }

    @Override
    public final String getUploadUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns only a query string, for example an app key "k" gives "?token=k&type=client".
        return stringBuilder
                .append("?token=")
                .append(sdk.getConfig().appKey).
                append("&type=client").toString();
    }

    public UploadRequestHandler(LogAgent sdk) {
        logger = LoggerFactory.getLogger();
        this.sdk = sdk;
    }

    @Override
    public final UploadRequest getRequest() {
        return null;
    }

    @Override
    public final UploadResult upload(byte[] bArr, String str,
                                     String str2, boolean z) {

        // Passes the first three arguments to uploadData.
        return uploadData(bArr, str, str2);
    }

    @Override
    public final UploadRequest buildUploadRequest(int dateType) {
        LogUploadReqBean logUploadReqBean = null;
        try {
            // Type 100 takes the size-limit batch; every other value takes the timer batch. Either
            // way the file name is recorded before the request is built.
            if (dateType == 100) {
                lastFileName = sdk.getLogCache().getLimitFileName();
                logUploadReqBean = sdk.getLogCache().buildLimitRequest();
                logger.info("limit upload fileName: " + lastFileName);
            } else {
                lastFileName = sdk.getLogCache().getTimerFileName();
                logUploadReqBean = sdk.getLogCache().buildTimerRequest();
                logger.info("timer upload fileName: " + lastFileName);
            }
            if (logUploadReqBean == null) {
                BaseConfig.log.debug("upload data is empty ,skip!");
                logger.info("upload data is empty ,skip!");
                return null;
            }
            return logUploadReqBean;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return logUploadReqBean;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final String getFileName() {
        return null;
    }

    @Override
    public final boolean handleUploadResult(UploadResult iResult) {
        LogUploadResBean logUploadResBean = null;
        try {
            if (iResult != null &&
                    (iResult instanceof LogUploadResBean)) {
                logUploadResBean = (LogUploadResBean) iResult;
                int dataResponseCode = logUploadResBean.getCode();
                boolean responseResult = iResult.isUploadSuccessful();

                if (responseResult) {
                    BaseConfig.log.debug("UR OK " + dataResponseCode);
                    logger.info("upload success , response code:%d", dataResponseCode);

                    // UploadState is reset on both success and failure, so a failed reply does not
                    // leave an upload marked in progress.
                    UploadState.reset();
                    LogUtils.printUploadStatus("数据上传成功:" + dataResponseCode + "\nappkey为:" + sdk.getConfig().appKey +
                            "\nconfig地址为:" + sdk.getConfig().configUrl + "\nupload地址为:" + sdk.getConfig().uploadUrl);

                } else {
                    BaseConfig.log.debug("No need to trace from Upload " + dataResponseCode);
                    logger.warn("No need to trace from Upload " + dataResponseCode);

                    UploadState.reset();
                    LogUtils.printUploadStatus("数据返回采集数据开关为false: " + dataResponseCode + "\nappkey为:" + sdk.getConfig().appKey +
                            "\nconfig地址为:" + sdk.getConfig().configUrl + "\nupload地址为:" + sdk.getConfig().uploadUrl);
                }

                // The result's own success flag decides the return value, not the numeric code.
                return responseResult;
            } else {
                BaseConfig.log.debug("UP Rsp NULL!");

                logger.info("upload resp is null: ");
                return false;
            }
        } catch (Throwable th) {
            // Logging is wrapped again so a failure while reporting the error still ends in false.
            try {
                BaseConfig.log.debug("UP ERROR " + logUploadResBean);
                logger.error("upload error: ", th);
                logger.warn("upload error response : %s" + logUploadResBean);
            } catch (Throwable ignored) {
            }
            return false;
        }
    }

    @Override
    public final UploadResult uploadData(byte[] bArr, String str,
                                         String str2) {
        LogUploadResBean logUploadResBean = null;
        try {
            // a three-part file name supplies its middle part in place of str2
            if (!TextUtils.isEmpty(lastFileName)) {
                // For example "x_20_y" splits into three parts, and "20" replaces str2; names with
                // any other number of parts leave str2 unchanged.
                String[] split = lastFileName.split("_");
                if (split.length == 3) {
                    str2 = split[1];
                }
            }

            byte[] responseBytes = sdk.getNetwork().getClient().getUploader().upload(bArr, str, str2);
            if (responseBytes != null) {
                // Decoded with the platform default charset before JSON parsing.
                String str3 = new String(responseBytes);
                logger.info("Upload Response origin str:: \n %s", str3);

                logUploadResBean = (LogUploadResBean) LogUtils.fromJson(
                        str3,
                        LogUploadResBean.class);


                logger.info("Upload Response : \n %s", SdkLogger.Format.JSON,
                        logUploadResBean);
                logger.info("Upload response ok");
                return logUploadResBean;
            }
            return null;
        } catch (Exception e) {
            // Returns the bean if parsing had finished before the failure, otherwise null.
            logger.error("Upload parse exception :  ", e);
            return logUploadResBean;

        }
    }



    /**
     * Sets the shared name directly, without the read-and-clear step of consumeFileName.
     */
    private static void setLastFileName(String str) {
        lastFileName = str;
    }


}
