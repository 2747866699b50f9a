package com.dordevo.config.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import com.dordevo.common.BuildConfigs;
import com.dordevo.report.SensorAnonymousIdManager;
import com.draledor.common.tools.RsaUtils;
import com.draledor.network.AppClock;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.stock.config.EnvConfig;
import router.ProviderHub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP basic parameter provider implementation
 * Responsible for providing default request parameters such as channel, token, language, theme, etc.
 * These fields need to be attached to every network request.
 */
public final class BasicParamsProvider implements HttpConfigurations.IBasicParamsProvider {
    /**
     * Cached environment identifier to avoid repeated parsing
     */
    String cachedEnv = "";

    /**
     * Determines the current environment identifier based on the passed basePrefix, and caches the result
     * - basePrefix: network base prefix, used to distinguish environments
     *
     * @param basePrefix basic prefix
     * @return Environment string: release / beta / feature / daily / none
     */
    public String resolveEnv(String basePrefix) {
        // The environment is resolved once and cached. Later calls return the cached value and
        // ignore basePrefix, even if a different one is passed.
        if (TextUtils.isEmpty(cachedEnv)) {
            // Debug builds take the environment from the configured backend setting. Other builds
            // derive it from the base prefix.
            if (EnvConfig.isDebugOptionsEnabled()) {
                //Debug mode, read from configuration
                String serviceEnv = EnvConfig.getInstance().getBackendServiceEnv();
                if (TextUtils.equals("release", serviceEnv)) {
                    cachedEnv = "release";
                } else if (TextUtils.equals("beta", serviceEnv)) {
                    cachedEnv = "beta";
                } else if (TextUtils.equals("feature", serviceEnv)) {
                    cachedEnv = "feature";
                } else if (TextUtils.equals("debug", serviceEnv)) {
                    // The debug setting maps to the daily environment
                    cachedEnv = "daily";
                } else {
                    // Any unrecognised setting, including null, maps to "none".
                    cachedEnv = "none";
                }
            } else {
                //Non-debug mode, infer the environment based on the base prefix
                if (TextUtils.equals("interface", basePrefix)) {
                    cachedEnv = "release";
                } else if (TextUtils.equals("ibeta", basePrefix)) {
                    cachedEnv = "beta";
                } else if (TextUtils.equals("ifeature", basePrefix)) {
                    cachedEnv = "feature";
                } else if (TextUtils.equals("idaily", basePrefix)) {
                    cachedEnv = "daily";
                } else {
                    // Any other prefix, including null or empty, maps to "none".
                    cachedEnv = "none";
                }
            }
        }
        return cachedEnv;
    }

    /**
     * Return to the common request parameter map and attach it to each network request
     * The map contains the following core fields (key and value are strings):
     * - agentId: channel identifier
     * - sid: session identifier
     * - version: client version name
     * - clientType: platform type
     * - imei: encrypted device identifier
     * - appType: application type
     * - macAdrs: device token
     * - iv: fixed value "2"
     * - timestamp: corrected clock time
     * - lang: current language
     * - theme: Current theme mode
     * - noncestr: nonce
     * - ext1: encrypted anonymous ID
     * - env: environment identification
     *
     * @return Basic parameter map to be merged with business parameters
     */
    @NonNull
    @Override
    public Map<String, String> getBasicParams() {
        // A new map is built on every call, so callers can merge into it without affecting other
        // requests.
        Map<String, String> map = new HashMap<>();
        map.put("agentId", AppConfig.userId);
        map.put("sid", ProviderHub.getUserinfoProvider().getSid());
        map.put("version", AppConfig.appName);
        map.put("clientType", AppConfig.platformCode);
        String deviceId = AppConfig.deviceId;
        // A null device id is encrypted as an empty string rather than passed as null.
        map.put("imei", RsaUtils.encryptToBase64(deviceId != null ? deviceId : ""));
        map.put("appType", AppConfig.appVersionName);
        map.put("macAdrs", AppConfig.userToken);
        map.put("iv", "2");
        //Corrected clock time
        map.put("timestamp", String.valueOf(AppClock.INSTANCE.getCorrectedTime()));
        map.put("lang", AppConfig.language);
        //Current theme name
        map.put("theme", ThemeMode.currentThemeName());
        // A random UUID with its four dashes removed: 36 characters become 32 hex digits, new on
        // each call.
        map.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        //Encrypted anonymous tracking ID
        map.put("ext1", RsaUtils.encryptToBase64(SensorAnonymousIdManager.Companion.getAnonymousId()));
        //Environment identifier
        map.put("env", resolveEnv(BuildConfigs.INSTANCE.getBasePrefix()));
        return map;
    }
}
