/*
 * Static accessors that read and write app-wide flags, counters, timestamps and strings under
 * fixed string keys. Most calls go to SettingsStore, either with an explicit Context, with
 * AppConfig.appContext, or through the contextless saveValue/getStringDefault pair behind putValue
 * and getStringValue. A few keys use PreferenceStore.getDefault() instead, and the first-launch
 * flag lives only in an AppConfig field. Every getter supplies its own default, so a key that was
 * never written still yields a value. Some setters write through putValue while their getter reads
 * through a Context-based SettingsStore call.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.content.Context;

import app.quotes.AppConfig;

import com.dordevo.common.utils.PreferenceStore;

import java.util.Map;

/**
 * App设置存储，支持对象存储
 *
 */
public class AppSettings
{

    /**
     * Set, get and clear of the token all read this field at call time, so reassigning it moves
     * all three to another key together.
     */
    public static String saveTokenKey = "G_SAVE_TOKEN";
    /**
     * Prepended only to the trade-verify-type key, so its getter and setter both follow whatever
     * prefix is set when they run.
     */
    public static String keyPrefix = "";
    public static String searchRecordKey = "SEARCHRECORD";

    public static void setSavePagesWeavesDeal(final int value)
    {
        putValue("save_pages_weaves_deal", value);
    }

    /**
     * Written by the setter through putValue but read here with the Context-based getIntPref;
     * reads 0 when absent.
     */
    public static int getSavePagesWeavesDeal()
    {
        return SettingsStore.getIntPref(AppConfig.appContext, "save_pages_weaves_deal", 0);
    }

    /**
     * The key is per user: userid "42" gives "G_WEIBOBANDTYPE_42"; an absent key reads false.
     */
    public static Boolean isWeiboBandType(final Context mContext, final String userid)
    {
        return SettingsStore.getBooleanPref(mContext, "G_WEIBOBANDTYPE" + "_" + userid,
                false);

    }

    public static void setWeiboBandType(final Context mContext, final Boolean weibaobandtype, final String userid)
    {
        // Writes the same per-user key that isWeiboBandType composes.
        putValue("G_WEIBOBANDTYPE" + "_" + userid, weibaobandtype);
    }

    public static void setGrowOn(Context context, Boolean bool)
    {
        putValue("G_GROW_ON", bool);
    }

    public static void setUserLoginType(String value)
    {
        putValue("G_USER_LOGINTYPE", value);
    }

    public static void setThirdLoginType(int value)
    {
        // Stored through PreferenceStore rather than SettingsStore, so it pairs only with
        // getThirdLoginType below.
        PreferenceStore.getDefault().putInt2("G_THIRD_LOGINTYPE_INT", value);
    }
    public static int getThirdLoginType()
    {
        // Returns -1 when no login type was ever stored.
        return PreferenceStore.getDefault().getInt("G_THIRD_LOGINTYPE_INT", -1);
    }

    public static String getStockCodeVersion(Context mContext)
    {
        return SettingsStore.getStringPref(mContext, "G_GPJY_STOCKCODE_VERSION");
    }

    public static void setStockCodeVersion(Context mContext, String value)
    {
        SettingsStore.saveStringCommit(mContext, "G_GPJY_STOCKCODE_VERSION", value);
    }

    /**
     * 保存超时标记时间
     */
    public static void setMarkOfTimeOut(Context context)
    {
        SettingsStore.saveLongCommit(context, "G_GPJY_MarkOfTimeOut", System.currentTimeMillis() / 1000000L);
    }

    /**
     * 保存TradeVerifyType类型
     */
    public static void setTradeVerifyType(int value)
    {
        // The setter and getter build the key the same way so they meet: with keyPrefix "A_" the
        // key is "A_G_TRADE_VERIFY_TYPE".
        String key = AppSettings.keyPrefix + "G_TRADE_VERIFY_TYPE";
        SettingsStore.saveIntCommit(AppConfig.appContext, key, value);
    }

    /**
     * 取TradeVerifyType类型
     */
    public static int getTradeVerifyType()
    {
        String key = AppSettings.keyPrefix + "G_TRADE_VERIFY_TYPE";
        // Defaults to 1 when the prefixed key is absent.
        return SettingsStore.getIntPref(AppConfig.appContext, key, 1);
    }

    public static int getUserOpenAppTimes(final Context context)
    {
        // Reads 0 until incrementAppOpenTimes first stores a count.
        return SettingsStore.getIntPref(context, "useropenapptimes", 0);
    }

    public static void incrementAppOpenTimes(Context context)
    {
        // The first-open date is recorded only while the stored count is below 1; the count is
        // then reread and stored plus one. A count of 0 saves the date and stores 1; a count of 3
        // stores 4 and leaves the date alone.
        if (AppSettings.getUserOpenAppTimes(context) < 1)
        {
            AppSettings.setFirstRegisterAppDate(context, System.currentTimeMillis());

        }
        SettingsStore.saveIntAsync(context, "useropenapptimes", AppSettings.getUserOpenAppTimes(context) + 1);
    }

    public static long getFirstRegisterAppDate(final Context context)
    {
        // Falls back to the current time when nothing was saved, so callers cannot tell an unset
        // date from one saved just now.
        return SettingsStore.getLongPref(context, "first_registerappdate",
                System.currentTimeMillis());
    }

    public static void setFirstRegisterAppDate(Context context, long long1)
    {
        SettingsStore.saveLongAsync(context, "first_registerappdate", long1);
    }

    /**
     * 保存交易账号名称
     */
    public static void setGpjyUserName(String value)
    {
        putValue("G_GPJY_USER_NAME", value);
    }

    public static void setSaveToken(String value)
    {
        putValue(AppSettings.saveTokenKey, value);
    }

    public static String getSaveToken()
    {
        return getStringValue(AppSettings.saveTokenKey);
    }

    public static void clearSaveToken()
    {
        removeKey(AppSettings.saveTokenKey);
    }

    public static void setPushSetDialogDate()
    {
        // Stores the current epoch milliseconds as a decimal string; the getter returns its
        // empty-string default until this has run.
        PreferenceStore.getDefault().putString2("pushsetdialogdate", System.currentTimeMillis() + "");
    }

    public static String getPushSetDialogDate()
    {
        return PreferenceStore.getDefault().getString("pushsetdialogdate", "");
    }


    public static void incrementPushSetDialogTimes(Context context)
    {
        // Read-then-write: a stored count of 2 becomes 3, and an absent count starts from 0 and
        // becomes 1.
        int times = AppSettings.getPushSetDialogTimes(context);
        SettingsStore.saveIntCommit(context, "pushsetdialogtimes", times + 1);
    }

    public static int getPushSetDialogTimes(final Context context)
    {
        return SettingsStore.getIntPref(context, "pushsetdialogtimes", 0);
    }

    public static boolean getBoolean(String key)
    {
        // Generic boolean read on the application context, with false as the default; getBooleanOr
        // takes the caller's default instead.
        return SettingsStore.getBooleanPref(AppConfig.appContext, key, false);
    }

    public static boolean getBooleanOr(String key, boolean defaultVal)
    {
        return SettingsStore.getBooleanPref(AppConfig.appContext, key, defaultVal);
    }

    public static boolean isTransPositionModeSelect(final Context context)
    {
        return SettingsStore.getBooleanPref(context, "G_TRANS_POSITION_MODE_SELECT", false);
    }

    public static void setTransPositionModeSelect(final Context context, boolean modeosition)
    {
        SettingsStore.saveBooleanCommit(context, "G_TRANS_POSITION_MODE_SELECT", modeosition);
    }

    public static void setUpdatePlayFreq0(final Context context, String value)
    {
        SettingsStore.saveStringCommit(context, "update_playFreq_0", value);
    }

    public static void setUpdatePlayFreq1(final Context context, String value)
    {
        SettingsStore.saveStringCommit(context, "update_playFreq_1", value);
    }

    public static String getUpdatePlayFreq0(final Context context)
    {
        return SettingsStore.getStringPrefOrDefault(context, "update_playFreq_0", "");
    }

    public static String getUpdatePlayFreq1(final Context context)
    {
        return SettingsStore.getStringPrefOrDefault(context, "update_playFreq_1", "");
    }

    public static boolean isPositionCostPriceGuide()
    {
        return SettingsStore
                .getBooleanPref(AppConfig.appContext, "G_position_cost_price_guide", false);
    }

    public static boolean isQuotesKLineSettingGuide()
    {
        return SettingsStore
                .getBooleanPref(AppConfig.appContext, "G_quotes_k_line_setting_guide", false);
    }

    public static void setFirstLoadUiView(final boolean uiViewFirst)
    {
        SettingsStore.saveBooleanCommit(AppConfig.appContext, "G_fist_loadui_view", uiViewFirst);
    }

    public static boolean isFirstLoadUiView()
    {
        return SettingsStore.getBooleanPref(AppConfig.appContext, "G_fist_loadui_view", false);
    }

    public static void setFirstShowView(Activity activity, final boolean uiViewFirst)
    {
        // The key ends with the activity's simple class name, so each Activity class has its own
        // flag: MainActivity gives "G_fist_show_viewMainActivity".
        SettingsStore.saveBooleanAsync(AppConfig.appContext, "G_fist_show_view" + activity.getClass().getSimpleName(), uiViewFirst);
    }

    public static boolean isFirstShowView(Activity activity)
    {
        // Reads true for any activity class whose flag was never stored.
        return SettingsStore.getBooleanPref(AppConfig.appContext, "G_fist_show_view" + activity.getClass().getSimpleName(), true);
    }

    public static String getSecurePrivacyDialogShow(final Context context)
    {
        // Reads "0" until setSecurePrivacyDialogShown stores "1".
        return SettingsStore.getStringPrefOrDefault(context, "secureprivacydialogshow", "0");
    }

    public static void setSecurePrivacyDialogShown(final Context context)
    {
        SettingsStore.saveStringAsync(context, "secureprivacydialogshow", "1");
    }

    public static void setDefaultValue(String value)
    {
        putValue("", value);
    }

    public static void setDefaultValueInContext(final Context context, String value)
    {
        putValue("", value);
        SettingsStore.saveStringCommit(context, "", value);
    }

    public static String getDefaultString(Context context)
    {
        return SettingsStore.getStringPref(context, "");

    }

    public static void setContextValue(final Context context, String value)
    {
        SettingsStore.saveStringCommit(context, "", value);
    }

    public static String getContextString(Context context)
    {
        return SettingsStore.getStringPref(context, "");

    }

    public static void removeKey(String key)
    {
        // Removes the key through AppConfig.appContext; clearSaveToken relies on this to drop the
        // token.
        SettingsStore.removePref(AppConfig.appContext, key);
    }

    public static void setAccountAnalysisDistributinCheck(boolean setChecked)
    {
        putValue("account_analysis_distributin_check", setChecked);

    }

    public static boolean isAccountAnalysisDistributinCheck()
    {
        // Unlike most flags here, this one defaults to true when absent.
        return SettingsStore.getBooleanPref(AppConfig.appContext, "account_analysis_distributin_check", true);
    }

    public static boolean isTransShortSaleExpand()
    {
        return SettingsStore
                .getBooleanPref(AppConfig.appContext, "trans_short_sale_expand", false);
    }

    public static void setTransShortSaleExpand(boolean checked)
    {
        putValue("trans_short_sale_expand", checked);
    }

    public static void setFirstUser(boolean firstUser)
    {
        putValue("first_user", firstUser);
    }

    public static void setCurrentUserNumber(String user)
    {
        putValue("current_user_number", user);
    }

    public static String getCurrentUserNumber()
    {
        // Reads the same contextless key that setCurrentUserNumber writes with putValue.
        return getStringValue("current_user_number");
    }

    /** The cached user info; logout writes "" into it. */
    public static void setUserInfoCache(String value)
    {
        putValue("user_info_cache", value);
    }

    public static void setStockEnterpriseRelativeList(String relative)
    {
        PreferenceStore.getDefault().putString2("stock_enterprise_relative_list", relative);
    }

    public static String getStockEnterpriseRelativeList()
    {
        return PreferenceStore.getDefault().getString("stock_enterprise_relative_list", "");
    }

    public static void setUserCenterDefaultFuncs(String funcs)
    {
        PreferenceStore.getDefault().putString2("user_center_default_funcs", funcs);
    }

    public static String getUserCenterDefaultFuncs()
    {
        // Returns null when absent, whereas getStockEnterpriseRelativeList returns an empty
        // string.
        return PreferenceStore.getDefault().getString("user_center_default_funcs", null);
    }

    public static String getStringValue(String key)
    {
        // Contextless read used by getSaveToken and getCurrentUserNumber to reach values written
        // by putValue.
        return SettingsStore.getStringDefault(key);
    }

    public static <T> void putValue(String key, T value)
    {
        // Generic, so booleans, ints and strings from the setters above are all handed to
        // SettingsStore.saveValue as they are.
        SettingsStore.saveValue(key, value);
    }

    public static void setFingerPointToken(String key, Map<String, String> token)
    {
        // Each caller key gets its own entry: key "abc" is stored as "finger_point_tokenabc", and
        // getFingerPointToken reads the same composed key.
        SettingsStore.saveMap("finger_point_token" + key, token);
    }

    public static Map<String, String> getFingerPointToken(String key)
    {
        return SettingsStore.readMap("finger_point_token" + key);
    }
    /** Set at start-up while this version runs for the first time; cleared once the login page has closed. */
    public static boolean isFirstLaunch()
    {
        // Boolean.TRUE.equals makes a null field read as false.
        return Boolean.TRUE.equals(AppConfig.isFirstLaunch);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch)
    {
        // Only assigns the AppConfig field and persists nothing, so the value lasts only as long
        // as that field.
        AppConfig.isFirstLaunch = firstLaunch;
    }

    /** The guide marks a first user ("HSZQfirstuser") before it hands over to login. */
    public static boolean isFromGuide(Context context)
    {
        // Only the exact string "1" counts; a missing value reads false.
        return "1".equals(SettingsStore.getStringPref(context, "HSZQfirstuser"));
    }
}
