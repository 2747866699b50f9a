/*
 * Maps a stored language choice ("auto", "zh_CN", "en_US" or "zh_HK") to two things: the app-wide
 * code in AppConfig.language and the AppCompat per-app locale list. It then saves the choice and
 * notifies the skin helper and event-bus subscribers. changeLanguage is the outward entry point:
 * it applies the choice locally, then reports the resolved code to the server. applySavedLanguage
 * re-applies whatever is stored, and a shared broadcast receiver re-runs "auto" when the device
 * locale changes. The isXxxSelected queries only read AppConfig.language, so they reflect
 * whichever of applyLanguage or getSavedLocale wrote it last. The font-scale helpers pin
 * Configuration.fontScale to 1.0.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.hs.kmp.baselib.logger.HSKLog;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.domain.BaseBean;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import app.api2.ApiProvider;
import event.LanguageChangedEvent;
import app.quotes.AppConfig;
import callback.ResultObserver;
import events.EventBusHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 语言切换工具类
 */
public class LanguageUtils {

    /**
     * One static receiver instance is shared by registerLocaleReceiver and
     * unregisterLocaleReceiver, so the object that is removed is the same one that was added.
     */
    private static final BroadcastReceiver languageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics tracking helper before the app's own handling.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only locale-change broadcasts are acted on, and only while the stored choice is
            // "auto"; a missing key also reads as "auto", so explicit choices survive a system
            // language change.
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                // 跟随系统时，系统语言改变后重新应用系统语言
                if (TextUtils.equals("auto", PreferenceStore.getDefault().getString("language_locale", "auto"))) {
                    // Goes through changeLanguage rather than applyLanguage, so the newly detected
                    // code is also sent to the server.
                    LanguageUtils.changeLanguage("auto");
                }
            }
        }
    };

    /**
     * 应用语言设置
     */
    private static void applyLanguage(String languageModel) {
        // An empty list tells AppCompat to follow the system locale; a non-empty list overrides it
        // for the app.
        LocaleListCompat appLocales;
        // Any unrecognised value falls into the default branch with "zh_HK". For example, "fr"
        // gives AppConfig.language "zh_HK" and the tag "zh-Hant-TW".
        switch (languageModel) {
            case "zh_HK":
            default:
                AppConfig.language = "zh_HK";
                appLocales = LocaleListCompat.forLanguageTags("zh-Hant-TW");
                break;
            case "en_US":
                AppConfig.language = "en_US";
                appLocales = LocaleListCompat.forLanguageTags("en-US");
                break;
            case "zh_CN":
                AppConfig.language = "zh_CN";
                appLocales = LocaleListCompat.forLanguageTags("zh-Hans-CN");
                break;
            case "auto":
                // The checks run in this order: Simplified Chinese, then English, then Traditional
                // Chinese. For the first three outcomes the locale list stays empty, so resources
                // follow the system and only AppConfig.language is set from detection.
                appLocales = LocaleListCompat.getEmptyLocaleList();
                // 检查系统语言并映射
                if (isSystemSimplifiedChinese()) {
                    AppConfig.language = "zh_CN";
                } else if (isSystemEnglish()) {
                    AppConfig.language = "en_US";
                } else if (isSystemTraditionalChinese()) {
                    AppConfig.language = "zh_HK";
                } else {
                    // 默认使用繁体中文（香港）
                    appLocales = LocaleListCompat.forLanguageTags("zh-Hant-TW");
                    AppConfig.language = "zh_HK";
                }
                break;
        }
        HSKLog.instance.d("LanguageTool", "applyLanguage: " + AppConfig.language + "   languageModel: " + languageModel);
        // The raw choice is saved, not the resolved code, so "auto" stays "auto" and is resolved
        // again on the next apply.
        SettingsStore.saveStringCommit(AcpApplication.getInstance(), "language_locale", languageModel);
        // 使用 AppCompatDelegate 设置应用语言
        AppCompatDelegate.setApplicationLocales(appLocales);
        //皮肤语言监听
        AppLocaleSkinSyncHelper.refreshLocale();
        // Posted last, after the locales and the skin are updated, so subscribers read the new
        // AppConfig.language.
        EventBusHelper.post(new LanguageChangedEvent());
    }

    /**
     * 手动修复字体缩放问题
     */
    public static void resetFontScale(Context context, Resources resources) {
        // Edits a copy of the configuration instead of the Resources' own object, and skips the
        // update when the scale is already 1.0. For example, a scale of 1.3 is replaced by a copy
        // with 1.0.
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration = new Configuration(configuration);
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 获取当前系统语言
     */
    private static Locale getSystemLocale() {
        // Picks the first system locale through the newest API the device supports.
        Locale systemLocale = null;
        try {
            // On API 33 and later, LocaleManager.getSystemLocales returns the device locales
            // regardless of any per-app locale set by setApplicationLocales.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LocaleManager localeManager = AppGlobals.getApplication().getSystemService(LocaleManager.class);
                if (localeManager != null) {
                    LocaleList localeList = localeManager.getSystemLocales();
                    systemLocale = localeList.get(0);
                } else {
                    LocaleList localeList = LocaleList.getDefault();
                    systemLocale = localeList.get(0);
                }
            } else {
                // On API 24 to 32, the system Resources configuration reflects the device setting
                // rather than the app's own resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                } else {
                    // Before API 24, only the JVM default locale is available.
                    systemLocale = Locale.getDefault();
                }
            }
        } catch (Exception e) {
            // Any exception falls back to the first entry of the default LocaleList.
            LocaleList localeList = LocaleList.getDefault();
            systemLocale = localeList.get(0);
        }
        return systemLocale;
    }

    /**
     * 获取保存的语言设置对应的 Locale
     */
    public static Locale getSavedLocale(Context context) {
        // Reads the same key that applyLanguage writes, and sets AppConfig.language as a side
        // effect. In "auto" mode there is no Traditional Chinese check: anything that is neither
        // Simplified Chinese nor English becomes TRADITIONAL_CHINESE. An unknown stored value
        // returns null and leaves AppConfig.language unchanged.
        String languageModel = SettingsStore.getStringPrefOrDefault(context, "language_locale", "auto");
        switch (languageModel) {
            case "en_US":
                AppConfig.language = "en_US";
                return Locale.US;
            case "zh_CN":
                AppConfig.language = "zh_CN";
                return Locale.SIMPLIFIED_CHINESE;
            case "zh_HK":
                AppConfig.language = "zh_HK";
                return Locale.TRADITIONAL_CHINESE;
            case "auto":
                // 检查系统语言
                if (isSystemSimplifiedChinese()) {
                    AppConfig.language = "zh_CN";
                    return Locale.SIMPLIFIED_CHINESE;
                } else if (isSystemEnglish()) {
                    AppConfig.language = "en_US";
                    return Locale.US;
                } else {
                    AppConfig.language = "zh_HK";
                    return Locale.TRADITIONAL_CHINESE;
                }
            default:
                return null;
        }
    }

    public static void refreshActivities() {
        // Activities are held weakly; entries already collected are skipped. Only font scale is
        // reset here, not the locale.
        for (WeakReference<Activity> weakActivity : AcpApplication.getInstance().getTaskActivities()) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                resetActivityFontScale(activity);
            }
        }
    }

    public static void applySavedLanguage() {
        // Re-applies the stored choice, including the save, the AppCompat update and the event
        // post in applyLanguage.
        applyLanguage(SettingsStore.getStringPrefOrDefault(AcpApplication.getInstance(), "language_locale", "auto"));
    }
    /**
     * 重置 Context 资源的字体缩放
     */
    public static void resetActivityFontScale(Context context) {
        // Unlike resetFontScale, this changes the configuration object returned by
        // getConfiguration directly and updates it even when the scale is already 1.0.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // 强制修正字体缩放
        configuration.fontScale = 1.0f;
        // 更新资源配置
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * 判断是否是中文语言（简体）
     */
    public static boolean isSimplifiedChineseSelected() {
       return AppConfig.language.equals("zh_CN");
    }

    /**
     * Returns true only for Simplified Chinese, the same answer as isSimplifiedChineseSelected.
     */
    public static boolean isChineseLanguage(Context context) {
        return AppConfig.language.equals("zh_CN");
    }

    /**
     * 检查系统语言是否是中文简体
     */
    public static boolean isSystemSimplifiedChinese() {
        Locale locale =getSystemLocale();
        // Example: Locale("zh","CN") has toString "zh_CN" and matches; "zh_SG" does not.
        return Locale.SIMPLIFIED_CHINESE.equals(locale) || locale.toString().startsWith("zh_CN");
    }

    /**
     * 检查系统语言是否是中文繁体
     */
    public static boolean isSystemTraditionalChinese() {
        Locale locale =getSystemLocale();
        // TRADITIONAL_CHINESE equals zh_TW; the prefixes also accept the Hong Kong and Macau
        // regions, for example "zh_HK".
        return Locale.TRADITIONAL_CHINESE.equals(locale) || locale.toString().startsWith("zh_TW") || locale.toString().startsWith("zh_HK") || locale.toString().startsWith("zh_MO");
    }

    /**
     * 检查系统语言是否是英语
     */
    public static boolean isSystemEnglish() {
        Locale locale = getSystemLocale();
    // Any English variant matches by prefix. For example, en_GB has toString "en_GB", which starts
    // with "en".
    return Locale.US.equals(locale) || locale.toString().startsWith("en");
    }

    /**
     *是否选择中文繁体
     */
    public static boolean isTraditionalChineseSelected() {
        return AppConfig.language.equals("zh_HK");
    }

    /**
     *是否选择英文
     */
    public static boolean isEnglishSelected() {
        return AppConfig.language.equals("en_US");
    }

    /**
     * 注册系统语言变化监听器
     */
    public static void registerLocaleReceiver(Context context) {
        // Pair each registration with unregisterLocaleReceiver on the same context.
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(languageChangeReceiver, filter);
    }

    public static void changeLanguage(String language) {
        applyLanguage(language);
        // The code sent is the resolved one, never "auto", because applyLanguage has already run.
        // The success callback ignores the returned bean, so the local switch is already in place
        // whatever the server returns.
        ApiProvider.getKeyPointApi().setAppLang("106", AppConfig.language).subscribe(new ResultObserver<BaseBean>() {
            @Override
            public void onResult(@NonNull BaseBean baseBean) {

            }
        });
    }

    /**
     * 取消注册系统语言变化监听器
     */
    public static void unregisterLocaleReceiver(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it makes repeated or early calls harmless.
            context.unregisterReceiver(languageChangeReceiver);
        } catch (IllegalArgumentException e) {
            // 已经取消注册
        }
    }


}
