/*
 * Static helpers that move the app between signed-in and signed-out states. A successful login
 * enters through onLoginSuccess, which hands the response JSON to HSUserManager. applyLoginInfo
 * then copies that manager's current user into UserSession, saves its token, scopes settings and
 * the HTTP cache to its session id and member ID, and fires analytics. A numeric login type is
 * finally mapped to a login event. The logout and login-error paths clear that same shared state
 * through clearUserCaches and clearFileCaches. All state lives in other singletons and static
 * fields; the class itself keeps only loginFlag.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSLoginType;
import com.hs.kmp.biz.login_vb.HSUserBean;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.loginstrategy.HSSafeLoginManager;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.PathConfig;
import com.draledor.network.http.HttpCache;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.stock.bean.LoginErrorBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.net.api.UserExtInfoApi;
import com.draledor.stock.tool.DividendRecordManager;
import com.draledor.stock.tool.CachedValueLoader;
import com.draledor.stock.tool.EventLogger;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.adapter.UserBeanAdapter;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.api2.WhiteListManager;
import app.log.Logger;
import app.quotes.AppConfig;
import app.user.session.TradeFlags;
import app.user.session.UserSession;
import codec.TextCodec;
import common.json.BackgroundTasks;
import common.json.JsonParser;
import event.ForumUserEvent;
import router.ProviderHub;
import user.settings.UserSettings;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class LoginHelper {
    /** The login flag that the guess view clears when it finds no token. */
    private static boolean loginFlag;

    /**
     * Only writes the flag; nothing in this class reads it back.
     */
    public static void setLoginFlag(boolean flag) {
        loginFlag = flag;
    }

    /**
     * 清除用户相关缓存
     */
    public static void clearUserCaches() {
        // Undoes what applyLoginInfo sets: the context default value (the session id), the context
        // value (the member ID) and the per-member HTTP cache directory are all reset to null.
        AppSettings.setDefaultValueInContext(AppGlobals.getContext(), null);
        AppSettings.setContextValue(AppGlobals.getContext(), null);
        HttpCache.setDirectory(null);
    }

    public static void logout() {
        // The session is cleared before the caches and the other stores, and the user info cache
        // is blanked last, so every store the login path filled is reset by the time this returns.
        UserSession.clear();
        clearUserCaches();
        clearFileCaches();

        AppSession.clearSession();
        WhiteListManager.clearWhiteList();
        UserExtInfoApi.clearUserExtInfo();
        LoginStateUtil.postLogout();
        CachedValueLoader.reset();

        TradeFlags.reset();

        AppUtil.clearWebViewCache(AppConfig.appContext);

        AppSettings.setMarkOfTimeOut(AppConfig.appContext);

        EventTracker2.flush();
        DividendRecordManager.setDividendUnread(false);

        AppSettings.setUserInfoCache("");
    }

    public static void clearFileCaches() {
        // Removes the token directory on disk and the token that saveToken stored through
        // AppSettings, so no saved token is left after logout.
        FileUtil2.deleteRecursively(new File(PathConfig.getUserTokenPath()));
        AppSettings.clearSaveToken();
    }

    public static void launchLogin(boolean cancellable) {
        launchLoginPage(cancellable, false);
    }

    public static void launchLoginPage(final boolean cancellable, final boolean isSecond) {
        // With no current activity there is nothing to show the login page on, so the call is
        // dropped silently rather than queued.
        if (AppGlobals.getCurrentActivity2() == null) {
            return;
        }
        ProviderHub.getLoginActions().launchLogin(false, cancellable, null, isSecond, false, true, () -> null);
    }

    public static void onLoginResponse(String result, String loginError) {
        // Only this exact result code triggers parsing of the error payload; every result,
        // including this one, then falls through to the full logout below.
        if ("20222".equals(result)) {
            LoginErrorBean loginErrorBean = JsonParseUtil.parseObject(loginError, LoginErrorBean.class);
            // Fields are copied only when mobile and countryCode are both present; email, uid and
            // authWay_1 are not checked and are copied as they are.
            if (loginErrorBean != null && loginErrorBean.mobile != null && loginErrorBean.countryCode != null) {
                AppConfig.logoUrl = TextCodec.convert(loginErrorBean.mobile, TextCodec.DEFAULT, null);
                AppConfig.supportUrl = loginErrorBean.countryCode;
                AppConfig.privacyUrl = TextCodec.convert(loginErrorBean.email, TextCodec.DEFAULT, null);
                AppConfig.agreementUrl = loginErrorBean.uid;
                AppConfig.helpUrl = loginErrorBean.authWay_1;
            }
        }
        // The login manager is logged out and the safe-login state reset before the local session
        // and caches are cleared.
        HSUserManager.instance.logout();
        HSSafeLoginManager.INSTANCE.reset();

        UserSession.clear();
        clearUserCaches();
        clearFileCaches();
    }

    public static void clearAutoLoginToken() {
        HSUserManager userManager = HSUserManager.instance;
        // Overwrites the auto-login token of the current member with an empty string instead of
        // deleting the entry.
        userManager.updateAutoLoginTokenForMember(userManager.getMemberID(), "");
    }


    public static void saveToken(String token) {
        // A null or empty token returns early, so any token saved before stays in both stores.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        HSUserManager.instance.setAutoLoginToken(token);

        AppSettings.setSaveToken(token);
    }

    public static void saveForumUser(ForumUser forumUser) {
        if (forumUser == null) {
            return;
        }

        // The user is held in memory, serialized to JSON and passed with the current member's
        // user-info file path to a background task, and then a ForumUserEvent is posted; a null
        // user changes nothing.
        AppSession.forumUser = forumUser;
        String info = FastJsonInstrumentation.toJSONString(forumUser);
        BackgroundTasks.runInBackground(PathConfig.getUserInfoFile(HSUserManager.instance.getMemberID()), info);
        EventBus.getDefault().post(new ForumUserEvent(forumUser));
    }

    public static void applyLoginInfo(Context context, HSUserBean user, int loginType) {
        Logger.debug("==HSLOGIN==", "设置KMP平台用户的用户信息 setHSUserLoginInfo() userBean " + JsonParser.toJsonString(user));

        //保存并设置用户会话信息
        UserBean userBean = UserBeanAdapter.INSTANCE.adapterHSUser(user);
        // The HS user is first converted into the app's UserBean, so the session holds the adapted
        // copy rather than the platform bean.
        UserSession.getInstance().setUserBean(userBean);

        notifyLoginRefresh();

        TradeFlags.refreshFlagsIfNeeded();
        TradeFlags.requestFlags();

        HSUserManager instance = HSUserManager.instance;
        // The token comes from the login manager, not from the user argument; if it is empty,
        // saveToken leaves the old one in place.
        saveToken(instance.getToken());
        // The white list is cleared before it is preloaded, so entries from a previous user are
        // not reused.
        WhiteListManager.clearWhiteList();
        WhiteListManager.preloadWhiteList();
        LoginStateUtil.postLoginChanged(loginType);
        //标记使用当前会话id
        AppSettings.setDefaultValueInContext(context, instance.getSid());
        //设置当前用户编号
        AppSettings.setContextValue(context, instance.getMemberID());
        // The HTTP cache directory is keyed by member ID, so each member gets its own cache;
        // clearUserCaches sets it back to null.
        HttpCache.setDirectory(instance.getMemberID());

        //添加用户注册事件信息
        if (user.isRegistered()) {
            // The registration events fire only for a newly registered user; the login event below
            // fires on every call.
            EventTracker2.logPair("register_finished", "注册完成");
            EventLogger.logSimple("register");
        }

        EventLogger.logSimple("login");

        EventTracker2.resetSession();

        // The quote status is taken from user settings so that it follows the user who has just
        // logged in.
        HttpConfigurations.get().notifyStatusEnd(null, UserSettings.getInstance().getQuoteStatus());

        //设置用户手机号码
        AppSettings.setCurrentUserNumber(instance.getMobile());
    }

    public static void notifyLoginRefresh() {
        //通知刷新H5页面
        EventBus.getDefault().post("refresh_web_view");

        //设置sid过期时间（12小时后）
        PreferenceStore.getDefault().putLong2("SID_EXPIRES", System.currentTimeMillis() + 43200000L);
    }

    //登录成功后设置用户会话信息
    public static void onLoginSuccess(Context context, String text, int type) {
        HSUserManager userManager = HSUserManager.instance;
        // The raw login JSON is stored first; getCurrentUser is read only after that, and if it
        // returns null the call stops here with the JSON already set.
        userManager.setOldUserJson(text);
        HSUserBean userBean = userManager.getCurrentUser();
        if (userBean != null) {
            applyLoginInfo(context, userBean, type);

            //KMP登录成功
            HSLoginType loginType;
            // Types 2 to 6 map to their own login types; every other value, for example 1 or 7,
            // falls back to LOGIN_PHONE.
            switch (type) {
                case 2:
                    loginType = HSLoginType.LOGIN_FINGER;
                    break;
                case 3:
                    loginType = HSLoginType.LOGIN_PHONE_PWD;
                    break;
                case 4:
                    loginType = HSLoginType.LOGIN_THIRD_PARTY;
                    break;
                case 5:
                    loginType = HSLoginType.LOGIN_AUTO;
                    break;
                case 6:
                    loginType = HSLoginType.LOGIN_ONEKEY;
                    break;
                default:
                    loginType = HSLoginType.LOGIN_PHONE;
                    break;
            }
            HSLoginStatus.INSTANCE.sendLoginEvent(true, loginType, false, false);
        }
    }
}
