package com.draledor.stock.config;

import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.WeiboConfig;

import java.util.List;

/**
 * Process-wide mutable state. Only appConfig is volatile, so writes to the other fields carry no
 * visibility guarantee between threads.
 */
public class AppSession {

    public static String defaultText = "";
    public static boolean defaultFlagD = true;
    public static boolean defaultFlagE = true;
    public static boolean defaultFlagF = true;
    public static boolean defaultFlagG = true;
    public static int defaultLevel = 1;
    public static boolean defaultFlagI = true;
    public static boolean defaultFlagJ = true;
    public static List<String> keywordList = null;
    public static boolean defaultFlagL = false;
    public static boolean defaultFlagM = false;
    public static boolean defaultFlagN = true;
    public static boolean defaultFlagO = true;
    /** Set while a position share waits for the position list; the list reads and clears it once loaded. */
    public static boolean pendingShareCheck = false;
    /** Whether the community (SNS) is switched on in the app config. */
    public static boolean appSnsOn = false;
    /** Whether ads show this session; closing one clears it, so pages opened later skip the ad query. */
    public static boolean advertiseEnabled = true;

    public static volatile AppConfigBean appConfig = null;

    /**
     * 账户信息类
     */
    public static ForumUser forumUser = null;
    /** Whether the novice guide starts from the forum user's screen name and avatar. */
    public static boolean useForumScreenName = true;
    public static boolean useForumAvatar = true;
    /** Set when the web page's TRADE_INDEX action opens the transaction tab. */
    public static boolean fromTradeIndex = false;
    /** Whether this device is bound to the member (device bind answer); the third-party sign-up reads it. */
    public static boolean deviceBound = false;
    /** Whether the community guide bubbles are switched off (on until a setting turns them off). */
    public static boolean guideDisabled = false;
    /** Whether the first click on the community tab shows its guide. */
    public static boolean tabGuideEnabled = true;

    /**
     * Clears the weibo binding before dropping the user.
     */
    public static void clearSession() {
        resetWeiboSettings();
        forumUser = null;
    }

    public static void resetWeiboSettings() {
        WeiboConfig.setWeiboBound(false);
    }

}
