/*
 * Talks to a config server: it builds the JSON request body and the token URL, then reads the JSON
 * reply to decide whether the SDK keeps collecting. A reply with status code 0 and its enable flag
 * set stores the raw reply and a start time in the "log_configuration" preferences. It then copies
 * the modify time, upload period, upload URL and minimum file size into this object and the shared
 * config, and marks the config CONFIGURED. Any other reply drops the agent handler's pending work
 * and posts message 10 to it. The enabled flag, response code, modify time and upload period
 * persist between calls and are read back through the getters.
 */
package com.welvilio.log.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.welvilio.log.LogAgent;
import com.welvilio.log.LogConfig;
import com.welvilio.log.SdkVersion;
import com.welvilio.log.base.BaseConfig;
import com.welvilio.log.entity.config.LogConfigReqBean;
import com.welvilio.log.entity.config.LogConfigResBean;
import com.welvilio.log.json.JsonSerializer;
import com.welvilio.log.logging.LoggerFactory;
import com.welvilio.log.logging.SdkLogger;
import com.welvilio.log.request.ConfigRequest;
import com.welvilio.log.util.DeviceUtils;
import com.welvilio.log.util.LogUtils;
import com.welvilio.log.util.PreferenceUtils;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.Objects;

@Instrumented
public class ConfigRequestHandler implements ConfigRequest {
    private static String loggerName = "logger.name", threadName = "logger.threadName", session = "session",
            uuid = "uuid", errorKind = "error.kind", errorMessage = "error.message", errorStack = "error.stack",
            version = "version", loggerVersion = "logger.version", deviceId = "deviceId", deviceName = "deviceName",
            agentType = "br.agent.type", rumAppVersion = "rum.app.version";
    /**
     * Starts at -1 and changes only when a reply carries a status, so a reply without one keeps
     * the previous code.
     */
    private int responseCode;
    /**
     * True only after a reply with code 0 and its enable flag set; stop() sets it back to false.
     */
    private boolean enabled;
    private long modifyTime;
    private int uploadPeriod;
    /**
     * Receives the upload URL and minimum upload file size taken from an accepted reply.
     */
    private LogConfig configHolder;
    private SdkLogger logger;
    private LogAgent sdk;
    private LogConfigResBean configResBean;
    private static int defaultLimit = 100;

    /**
     * Leaves logger, sdk and configHolder null, so the methods that use them need an object built
     * with the two-argument constructor.
     */
    public ConfigRequestHandler() {

    }

    /**
     * Prints the status through both the base log and LogUtils, choosing the message text from
     * enabled and appending the app key, config URL, SDK version and response code.
     */
    private void logConnectResult() {
        BaseConfig.log.info("response code==" + responseCode + "(" + enabled + ") ",
                android.os.Process.myPid());

        String result = enabled ? "Config连接成功\n" : "服务器返回不抓数据\n";
        BaseConfig.log.info("BRLog connect server success, %s", android.os.Process.myPid());
        LogUtils.printConfigStatus(result + "appkey为:" + sdk.getConfig().appKey
                + "\nconfig地址为:" + sdk.getConfig().configUrl +
                "\nsdk版本号为:" + SdkVersion.getVersion() + "\n(config返回状态码为：" + responseCode + ")");
    }

    private BaseConfig getConfigHolder() {
        return configHolder;
    }

    /**
     * Sets the defaults that stand until a reply is accepted: code -1, disabled, the base modify
     * time and an upload period of 15.
     */
    public ConfigRequestHandler(LogAgent sdk, LogConfig configHolder) {
        logger = LoggerFactory.getLogger();
        responseCode = -1;
        enabled = false;
        modifyTime = BaseConfig.getDefaultModifyTime();
        uploadPeriod = 15;

        this.sdk = sdk;
        this.configHolder = configHolder;
    }

    @Override
    public final byte[] buildConfigRequest() {
        LogConfigReqBean logConfigReqBean = new LogConfigReqBean();

        logConfigReqBean.getMachineId().setMachineGUID(DeviceUtils.getMachineGuid());
        logConfigReqBean.getMachineId().setAccountToken(configHolder.appKey);

        logConfigReqBean.getAgentInfo().setVersion(SdkVersion.getVersion());

        logger.debug("Config Request structured data : \n %s", SdkLogger.Format.JSON,
                logConfigReqBean);
        String jsonStr = new JsonSerializer().toJson(logConfigReqBean);
        logger.debug("Config Request original data parse: \n %s",
                SdkLogger.Format.JSON, jsonStr);
        return jsonStr.getBytes();
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void stop(boolean clearPolicy) {
        // Only clears enabled; the stored reply, modify time and upload period are left as they
        // are.
        enabled = false;
    }

    @Override
    public final long getModifyTime() {
        return modifyTime;
    }

    @Override
    public final long getUploadPeriod() {
        return (long) uploadPeriod;
    }

    /**
     * Runs the same decision as handleConfigResponse for a bean that is already parsed, with the
     * raw text passed separately for saving.
     */
    private void processConfigResponse(LogConfigResBean configBean, String configResp) {
        try {
            if (configBean == null) {
                BaseConfig.log.info("Server Error, ConfigResponse is null!!!");
                return;
            }
            if (configBean.getStatus() != null) {
                responseCode = configBean.getStatus().getCode();
            }
            // For example, status code 0 with enable true turns collection on. A reply with no
            // status while the code is still -1 turns it off, whatever its enable flag says.
            enabled = (responseCode == 0) && configBean.isEnable();
            logConnectResult();
            if (!enabled) {
                BaseConfig.log.error("No need to trace from Config !!! SDK Stop! ");
                // Queued callbacks are removed before message 10 is posted, so no earlier work
                // runs ahead of it.
                sdk.getHandler().removeCallbacksAndMessages(null);
                Handler handler = sdk.getHandler();
                // message 10 stops the SDK
                if (!Objects.nonNull(handler)) {
                    handler.sendEmptyMessage(10);
                    return;
                }
                AsynchronousInstrumentation.sendEmptyMessage(handler, 10);
                return;
            }
            // Steps run in order: save the raw reply, update these fields, hand the bean to the
            // agent, then mark CONFIGURED. A Throwable partway is swallowed, so earlier steps stay
            // applied and the state is not set.
            saveConfigResponse(sdk.getContext(), configResp);
            applyConfigBean(configBean);
            sdk.applyConfig(configBean);
            sdk.getConfig().state = BaseConfig.State.CONFIGURED;
            BaseConfig.log.debug("CR OK");
        } catch (Throwable th) {
        }
    }

    /**
     * Fields absent from the reply keep their previous values, except modifyTime and
     * configResBean, which are always overwritten.
     */
    private void applyConfigBean(LogConfigResBean configBean) {
        modifyTime = configBean.getModifyTime();
        if (configBean.getLogCollectConf() != null) {
            uploadPeriod = configBean.getLogCollectConf().getUploadPeriod();
        }
        configResBean = configBean;
        // Only the first collector's first endpoint is used as the upload URL; empty lists keep
        // the URL already set.
        if (configBean.getCollectorCfg() != null && !configBean.getCollectorCfg().getCollectors().isEmpty()){
            LogConfigResBean.Collector co = (LogConfigResBean.Collector) configBean.getCollectorCfg().getCollectors().get(0);
            if (co != null && !co.getEndpoints().isEmpty()){
                configHolder.uploadUrl = (String) co.getEndpoints().get(0);
            }
        }
        // The shared modify time is stored scaled by 1000, for example 1200 becomes 1200000.
        BaseConfig.setModifyTime(modifyTime * 1000L);
        if (configBean.getLogCollectConf() != null) {
            configHolder.setUploadMinFileSize(configBean.getLogCollectConf().getUploadMinFileSize());
        }
    }

    /**
     * The raw reply and the current time go into the same preferences file that
     * handleConfigResponse writes.
     */
    private static void saveConfigResponse(Context context, String configResp) {
        PreferenceUtils.put(context, "log_configuration", "config_resp", configResp);
        PreferenceUtils.put(context, "log_configuration", "startTime", System.currentTimeMillis());
    }

    @Override
    public final String getConfigUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        // Yields "<configUrl>?token=<appKey>"; the app key is appended without URL encoding.
        stringBuilder.append(configHolder.configUrl).
                append("?token="+configHolder.appKey);
        return stringBuilder.toString();
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final int handleConfigResponse(String str) {
        // Parses the text first, so a parse result of null takes the "Server Error" branch rather
        // than throwing.
        LogConfigResBean logConfigResBean = (LogConfigResBean) LogUtils.fromJson(str, LogConfigResBean.class);
        try {
            if (logConfigResBean == null) {
                BaseConfig.log.info("Server Error, ConfigResponse is null!!!");
            } else {
                if (logConfigResBean.getStatus() != null) {
                    responseCode = logConfigResBean.getStatus().getCode();
                }

                enabled = (responseCode == 0) && logConfigResBean.isEnable();

                logConnectResult();

                if (!enabled) {
                    BaseConfig.log.error("No need to trace from Config !!! SDK Stop! ");
                    sdk.getHandler().removeCallbacksAndMessages(null);
                    Handler handler = sdk.getHandler();
                    // message 10 stops the SDK
                    if (!Objects.nonNull(handler)) {
                        handler.sendEmptyMessage(10);
                    } else {
                        AsynchronousInstrumentation.sendEmptyMessage(handler, 10);
                    }
                } else {
                    Context context = sdk.getContext();
                    PreferenceUtils.put(context, "log_configuration", "config_resp", str);
                    long currentTimeMillis = System.currentTimeMillis();
                    // startTime goes through an editor and commit(), which writes synchronously,
                    // after config_resp has already been stored.
                    SharedPreferences.Editor editor = (!Objects.nonNull(context)
                            ? context.getSharedPreferences("log_configuration", 0)
                            : XMLParseInstrumentation.getSharedPreferences(context, "log_configuration", 0)).edit();
                    editor.putLong("startTime", currentTimeMillis);
                    editor.commit();
                    applyConfigBean(logConfigResBean);
                    sdk.applyConfig(logConfigResBean);

                    sdk.getConfig().state = BaseConfig.State.CONFIGURED;
                    BaseConfig.log.debug("CR OK");
                }
            }
        } catch (Throwable th) {
        }

        // Returns the parsed status code even when processing threw, and -1 when there is no bean
        // or no status. This can differ from responseCode, which keeps its old value in that case.
        if (logConfigResBean == null || logConfigResBean.getStatus() == null) {
            return -1;
        }
        return logConfigResBean.getStatus().getCode();
    }
}
