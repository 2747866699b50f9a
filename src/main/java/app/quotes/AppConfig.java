/*
 * Process-wide settings kept in public static fields, which other code reads and assigns directly,
 * with no accessors or synchronization. The values written here are only the starting defaults.
 */
package app.quotes;

import android.content.Context;
import android.graphics.Typeface;

public class AppConfig {
    public static String appName = "";
    public static String appVersionName = "";
    public static String platformCode = "1";

    public static int appVersionCode = 0;

    public static String deviceId = null;
    /** The device GUID the splash creates or refreshes. */
    public static String deviceUniqueId;

    /**
     * Once set, this holds a Context for the rest of the process; until then, readers see null.
     */
    public static Context appContext = null;

    public static String channelName;
    public static boolean isReleaseChannel;

    public static boolean isDebugMode;

    /**
     * The typefaces stay null until something assigns them.
     */
    public static Typeface typefaceLight;
    public static Typeface typefaceRegular;
    public static Typeface typefaceMedium;
    public static Typeface typefaceBold;
    public static Typeface typefaceNumeric;

    /**
     * These boxed Boolean flags, unlike the primitive ones, can also hold null if null is
     * assigned.
     */
    public static Boolean isFirstLaunch = false;

    public static Boolean isAgreedPrivacy = true;
    public static Boolean isNotificationOn = true;
    public static Boolean isAutoLogin = false;

    /**
     * The user and session strings start empty rather than null.
     */
    public static String userToken = "";
    public static String userId = "";
    public static String themeCode = "1";

    public static String language = "zh_CN";

    public static boolean isOfflineMode = false;

    public static String accountName = "";
    public static String passwordHint = "";

    /**
     * Base addresses for the remote interfaces. They are not final, so they can be replaced at
     * runtime.
     */
    public static String quoteBaseUrl = "https://interface.quotesapp.example";
    public static String extBaseUrl = "https://ext-interface.tradeapp.example";
    public static String hqBaseUrl = "https://hqinterface.tradeapp.example";
    public static String sessionKey = "";
    /** When set, the HSH5_SID cookie is written without a Domain attribute. */
    public static boolean omitCookieDomain;
    public static String deviceToken = "";
    public static String pushToken = "";

    public static String logoUrl = "";
    public static String supportUrl = "";
    public static String privacyUrl = "";
    public static String agreementUrl = "";
    public static String helpUrl = "";
}
