/*
 * Keeps process-wide static state for the weibo feature: event-name and preference-key strings,
 * list position counters, an in-memory string cache, and the bound and sync flags. The bound flag
 * goes into a static field and is also saved through AppSettings under the current user's number,
 * or under the guest key when there is no number. The sync flag has no field of its own. It is
 * read and written through SettingsStore under "SyncWeibo_" plus the forum user's id. The cache
 * map is created lazily and recreated if the field is ever null.
 */
package com.draledor.stock.weibo.bean;

import android.text.TextUtils;

import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.config.AppSession;

import router.ProviderHub;

import java.util.HashMap;

public class WeiboConfig {

    /**
     * 未登录时使用的默认用户 key
     */
    private static final String WEBIO_BAND_KEY_DEFAULT = "guest";

    public static String officialAccountId ="YOUR_OFFICIAL_ACCOUNT_ID";
    public static boolean imageLoaded = false;
    public static String postImageSuccessEvent = "POST_IDEA_IMG_SUCCESS";
    public static String postImageFailEvent = "POST_IDEA_IMG_FAIL";
    public static String bindWeiboSuccessEvent = "bind_weibo_succes";
    public static String unbindWeiboSuccessEvent = "unbind_weibo_succes";
    public static String bindWeiboFailEvent = "bind_weibo_fail";

    public static String topicEditorSuccessEvent = "topic_editor_success";

    public static String feedLoadImageTag = "TAG_WEIBO_FEED_LOAD_IMAGE";


    /**微吧是否绑定**/
    private static boolean weiboBound;

    public static String weiboUserId = "";
    public static String weiboUserName = "";

    /**时间线接口首次进入获取未读数使用**/
    public static String timeFeedFirstGetUnreadKey = "KEY_TIME_FEED_FIRST_GET_UNRED_NEW";

    /**聚焦消息首次实现红点**/
    public static String focusMessageFirstShowRedPointKey = "FOUCUS_WEIBO_MESSAGE_FIRST_SHOW_RED_POINT";

    /**聚焦消息实现红点**/
    public static String focusMessageShowRedPointKey = "FOUCUS_WEIBO_MESSAGE_SHOW_RED_POINT";

    public static int lastPosition = -1;
    public static int previousIndex = -1;

    /**字符串键值缓存**/
    private static HashMap<String,String> valueCache = new HashMap<>();

    /**是否同步微吧中**/
    private static boolean isSyncing = false;

    /**当前微吧圈子面板的名称**/
    public static String currentCircleName = "";

    public static int unreadCount = 0;

    public static int defaultSentinel = -1000;

    /**读取缓存值*/
    public static String getCachedValue(String key){
        // Reads go through getCacheMap, so they never hit a null map; an unknown key returns null.
        return getCacheMap().get(key);
    }

    /**
     * Rebuilds the map when the field is null, so both getCachedValue and putCachedValue always
     * get a usable map.
     */
    public static HashMap<String, String> getCacheMap(){
        if(valueCache==null) valueCache = new HashMap<String, String>();
        return valueCache;
    }

    public static void putCachedValue(String key,String val){
        getCacheMap().put(key,val);
    }

    /**
     * 是否开启同步讨论组中
     */
    public static boolean isWeiboSyncEnabled(){
        // Without a forum user there is no key to read, so sync counts as off.
        if (AppSession.forumUser != null) {
            return SettingsStore.getBooleanPref(AcpApplication.getInstance(),
                    "SyncWeibo_" + AppSession.forumUser.id,
                    false);
        }
        return false;
    }

    /**
     * 判断当前用户有没有记录的微吧绑定设置
     */
    public static boolean hasUserSetting(){
        // The key is picked the same way as in setWeiboBound: the user's number, or "guest" when
        // it is null or empty. This way a logged-out read finds what a logged-out write stored.
        String userId = ProviderHub.getUserinfoProvider().getHsNo();
        if(TextUtils.isEmpty(ProviderHub.getUserinfoProvider().getHsNo())){
            userId = WEBIO_BAND_KEY_DEFAULT;
        }
        return AppSettings.isWeiboBandType(AcpApplication.getInstance(), userId);
    }

    /**
     * 保存微吧绑定状态
     * @param isBound
     */
    public static void setWeiboBound(Boolean isBound){
        // The static flag is set first, then saved under the user key chosen below.
        weiboBound = isBound;
        String userId = ProviderHub.getUserinfoProvider().getHsNo();
        if(TextUtils.isEmpty(ProviderHub.getUserinfoProvider().getHsNo())){
            userId = WEBIO_BAND_KEY_DEFAULT;
        }
        AppSettings.setWeiboBandType(AcpApplication.getInstance(), weiboBound,userId);
    }

    public static void setSyncing(boolean isSyncing) {
        WeiboConfig.isSyncing = isSyncing;
    }

    /**
     * 设置是否同步讨论组发布
     * @param isSync
     */
    public static void setSyncWeiboEnabled(boolean isSync) {
        // With no forum user this does nothing, so the choice is not saved anywhere.
        if (AppSession.forumUser != null) {
            SettingsStore.saveBooleanCommit(AcpApplication.getInstance(),
                    "SyncWeibo_" + AppSession.forumUser.id, isSync);
        }
    }
}
