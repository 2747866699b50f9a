/*
 * Keeps the developer settings that choose which backend environment the app talks to. It builds
 * per-environment host-name prefixes, stores chosen URLs and the backend environment in a
 * dedicated preference store, and reports the current environment from the quotes base URL.
 * getBackendEnvPaths feeds getBackendServiceEnv into buildEnvPaths, so storing a new environment
 * changes the prefixes returned by the next call. A separate flag in the default preference store
 * turns debug options on or off, and restartApp and logoutAndExit end the process.
 */
package com.draledor.stock.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import handler.HandlerUtil;
import app.quotes.AppConfig;
import app.router.RouterUtils;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.context.AcpApplication;
import com.draledor.stock.global.AppGlobals;
import com.dordevo.app.domain.DomainManager;

public final class EnvConfig {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static EnvConfig instance;

    /**
     * 正式环境域名前缀
     */
    private final String[] releaseHeads = {"int","hqi","ext-","up","u"};
    /**
     * Each environment's prefixes are split over heads, mids and tails; buildEnvPaths joins
     * element i of each, so the three arrays of one environment must keep the same length and
     * matching order.
     */
    private final String[] releaseMids = {"er","nter","inter","da","b"};
    private final String[] releaseTails = {"face","face","face","te","a"};

    /**
     * beta环境域名前缀
     */
    private final String[] betaHeads = {"i","hq","ext-","upd","uba"};
    private final String[] betaMids = {"be","ib","ibe","ateb","be"};
    private final String[] betaTails = {"ta","eta","ta","eta","ta"};

    /**
     * daily环境域名前缀
     */
    private final String[] debugHeads = {"i","hq","ext-","upd","uba"};
    private final String[] debugMids = {"da","id","ida","ated","da"};
    private final String[] debugTails = {"ily","aily","ily","aily","ily"};

    /**
     * feature环境域名前缀
     */
    private final String[] featureNames = {"ifeature","hqidaily","ext-ifeature","updatefeature","ubafeature"};

    /**
     * Named store behind every instance getter and setter below; the debug-options flag lives in
     * the default store instead.
     */
    private final PreferenceStore sharedPrefs = PreferenceStore.getByName("dordevo_debug");

    private EnvConfig() {
    }

    /**
     * The lock is taken only while no instance exists, and the second null check stops two threads
     * that both passed the first from building two.
     */
    public static EnvConfig getInstance() {
        if (instance == null) {
            synchronized (EnvConfig.class){
                if (instance == null){
                    instance = new EnvConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Returns five joined prefixes for release, beta or debug, featureNames for feature, and null
     * for a null or unknown key.
     */
    public String[] buildEnvPaths(String envKey) {
        String[] heads = null;
        String[] mids = null;
        String[] tails = null;
        String[] paths = null;

        if (envKey == null) {
            return null;
        }

        // feature is handled before the switch and returns the field array itself, not a new one,
        // so writing into the result changes what later calls return.
        if(TextUtils.equals(envKey,"feature")){
            return featureNames;
        }else {
            switch (envKey) {
                case "release": {
                    heads = releaseHeads;
                    mids = releaseMids;
                    tails = releaseTails;
                }
                break;

                case "beta": {
                    heads = betaHeads;
                    mids = betaMids;
                    tails = betaTails;
                }
                break;

                case "debug": {
                    heads = debugHeads;
                    mids = debugMids;
                    tails = debugTails;
                }
                break;
            }
        }

        // heads stays null for any key the switch does not match, which leaves paths null as well.
        if (heads != null) {
            paths = new String[heads.length];
            for (int i = 0; i < heads.length; i++) {
                paths[i] = heads[i] + mids[i] + tails[i];
            }
        }

        return paths;
    }

    /**
     * Only the key's presence counts, not the value stored under it.
     */
    public static boolean isDebugOptionsEnabled() {
        return PreferenceStore.getDefault().contains("debug_options_enable");
    }

    /**
     * Starts the splash screen, finishes the current activity and those below it with the same
     * affinity, then 300 ms later starts the splash again and ends the process with
     * System.exit(0).
     */
    public static void restartApp(final Context activityContext) {
        navigateToSplash(activityContext);
        AppGlobals.getCurrentAvailableActivity2().finishAffinity();

        HandlerUtil.postDelayed(() -> {
            navigateToSplash(activityContext);
            System.exit(0);
        }, 300L);
    }

    /**
     * Turning off removes the key instead of storing false, because isDebugOptionsEnabled checks
     * only for presence.
     */
    public static void setDebugOptionsEnabled(boolean isEnabled) {
        if (isEnabled) {
            PreferenceStore.getDefault().putBoolean2("debug_options_enable", true);
        } else {
            PreferenceStore.getDefault().remove2("debug_options_enable");
        }
    }

    private static void navigateToSplash(Context activityContext) {
        RouterUtils.navigate(activityContext, "/app_core/splash", null, 0x10008000);
    }

    public String getH5HttpUrl() {
        return sharedPrefs.getString("h5_http_url", null);
    }

    public String getMockHttpUrl() {
        return sharedPrefs.getString("mock_http_url", null);
    }

    @NonNull
    public String getCurrentEnvKey() {
        // The checks run in order, so a URL containing both daily and beta reports debug, and one
        // matching none reports release.
        String quoteBase = AppConfig.quoteBaseUrl;
        if (quoteBase.contains("daily")) {
            return "debug";
        } else if (quoteBase.contains("beta")) {
            return "beta";
        } else if (quoteBase.contains("ifeature")) {
            return "feature";
        } else {
            return "release";
        }
    }

    public String[] getBackendEnvPaths() {
        return buildEnvPaths(getBackendServiceEnv());
    }

    public String getQuotesHttpPref() {
        return sharedPrefs.getString("quotes_http_pref", null);
    }

    /**
     * Null until setBackendServiceEnv stores a value, and getBackendEnvPaths then returns null
     * too.
     */
    public String getBackendServiceEnv() {
        return sharedPrefs.getString("backend_service_env", null);
    }

    public PreferenceStore getPrefs(){
        return sharedPrefs;
    }

    /**
     * Null key gives null; otherwise a non-null DomainManager.getSettingUrl() replaces the
     * per-environment host, and the IP list path is appended in both cases.
     */
    @Nullable
    public String getIpListUrl(String envKey) {
        String ipUrl = null;
        if (envKey != null) {
            String ipList = "/app_all_ip_list_v2.json";
            String ipAddress = null;
            switch (envKey) {
                case "release": {
                    ipAddress = "update";
                    break;
                }
                case "beta": {
                    ipAddress = "updatebeta";
                    break;
                }
                case "debug": {
                    ipAddress = "updatedaily";
                    break;
                }
                case "feature": {
                    ipAddress = "ifeature";
                    break;
                }

            }
            String setting = DomainManager.getSettingUrl();
            ipUrl = (setting != null ? setting : "https://" + ipAddress + ".broker.example") + ipList;
        }
        return ipUrl;
    }

    /**
     * The debug flag is removed and the named store cleared before exit() is called.
     */
    public void logoutAndExit() {
        setDebugOptionsEnabled(false);
        sharedPrefs.clearSync(true);
        AcpApplication.getInstance().exit();
    }

    /**
     * These setters write through putStringSync, while setBackendServiceEnv uses putString2.
     */
    public void setH5HttpUrl(String url) {
        sharedPrefs.putStringSync("h5_http_url", url, true);
    }

    public void setMockHttpUrl(String url) {
        sharedPrefs.putStringSync("mock_http_url", url, true);
    }

    public void setQuotesHttpPref(String pref) {
        sharedPrefs.putStringSync("quotes_http_pref", pref, true);
    }

    /**
     * Returns false and writes nothing when envId equals the stored value, two nulls included;
     * with beta stored, beta gives false and release stores release and gives true.
     */
    public boolean setBackendServiceEnv(@Nullable String envId) {
        if (TextUtils.equals(envId, getBackendServiceEnv())) {
            return false;
        }
        sharedPrefs.putString2("backend_service_env", envId);
        return true;
    }

}
