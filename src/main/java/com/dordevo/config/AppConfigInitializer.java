/*
 * Fills the static AppConfig fields from build constants, stored preferences and device data, then
 * sets up the shared network clients. applyBuildConfig refreshes the domain base URLs and copies
 * the quotes base URL and build flags into AppConfig. init later passes AppConfig.hqBaseUrl to a
 * client, so applyBuildConfig must run first for that URL to be set.
 */
package com.dordevo.config;

import android.content.Context;

import com.dordevo.app.domain.DomainManager;
import com.dordevo.common.BuildConfigs;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.network.ApiClient;
import com.draledor.network.RequestHandler;
import com.draledor.network.http.HttpClientManager;
import com.draledor.stock.tool.AppVariantUtil;

import app.quotes.AppConfig;
import app.quotes.PathConstants;
import device.id.DeviceGuidHelper;
import app.network.AuthErrorHandler;
import app.network.SessionCookieJar;

/**
 * Responsible for managing network configuration and environment
 */
public class AppConfigInitializer {

    public static void init(Context context) {
        AppConfig.accountName = BuildConfigs.getCHANNEL_V();
        AppConfig.userId = BuildConfigs.getCHANNEL_K();
        AppConfig.appName = ProcessUtils.getVersionName(context);
        AppConfig.platformCode = "1";
        PathConstants.companyDirName = "hszq";
        // The app type sent with requests depends on the build variant: "32" for that variant, "1"
        // for every other build.
        if (AppVariantUtil.isVariant100019()) {
            AppConfig.appVersionName = "32";
        } else {
            AppConfig.appVersionName = "1";
        }

        //Current language
        AppConfig.language = SettingsStore.getStringPrefOrDefault(context, "language_locale", "auto");
        // Stores the channel id under "ChannelNo" without blocking; the language is not saved back
        // here.
        SettingsStore.saveStringAsync(context, "ChannelNo", AppConfig.userId);

        String imeiCode = DeviceGuidHelper.getDeviceGuid(context);
        // A null device id becomes an empty string, so AppConfig.deviceId is never null after
        // init.
        AppConfig.deviceId = imeiCode == null ? "" : imeiCode;

        // Only the stored value "auto" is resolved; for example, a simplified Chinese system gives
        // "zh_CN", English gives "en_US" and any other language falls back to "zh_HK". An explicit
        // stored value such as "en_US" is kept as it is.
        if (AppConfig.language.equals("auto")) {
            if (LanguageUtils.isSystemSimplifiedChinese()) { //简体中文
                AppConfig.language = "zh_CN";
            } else if (LanguageUtils.isSystemEnglish()) { //英文
                AppConfig.language = "en_US";
            } else {
                AppConfig.language = "zh_HK";
            }
        }

        ApiClient.getQuaternaryClient().setBaseUrl(AppConfig.hqBaseUrl);
        HttpClientManager.getInstance().setCookieJar(SessionCookieJar.getInstance());
        RequestHandler.setInstance(AuthErrorHandler.getInstance3());

    }

    /**
     * Refreshes the URLs before reading the quotes URL, so the refreshed value is copied.
     * isFirstLaunch is derived from appVersionCode: 1 gives true, 0 gives false.
     */
    public static void applyBuildConfig() {
        DomainManager.updateBaseUrls();
        AppConfig.hqBaseUrl = DomainManager.getQuotesBaseUrl();
        AppConfig.appVersionCode = BuildConfigs.getDebugFlag();
        AppConfig.isFirstLaunch = AppConfig.appVersionCode > 0;
        AppConfig.isAgreedPrivacy = BuildConfigs.isCookieEnabled();
        AppConfig.isNotificationOn = BuildConfigs.isDnsEnabled();
        //apply network domain
        DomainManager.applyNetworkDomains();
    }
}
