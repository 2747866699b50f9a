/*
 * Holds the current user's profile bean in a lazily created singleton shared across the process.
 * getUserBean never returns null, because it creates an empty bean on demand. setUserBean keeps
 * the old bean's sid and token when the new bean has none, then replaces it.
 * refreshUserWithCallback fetches the profile from the account API only when logged in, stores it
 * through setUserBean and then notifies an optional callback. clear drops the bean, so the next
 * read starts from an empty one.
 */
package app.user.session;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.draledor.stock.bean.UserBean;

import app.network.BeanCallback;

import app.log.Logger;

import net.melberio.AccountApi;

import callback.ResultCallback;

public final class UserSession {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserSession instance;

    private UserBean userBean;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from each creating an instance.
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public static void clear() {
        getInstance().userBean = null;
    }

    @NonNull
    public UserBean getUserBean() {
        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }

    public boolean isLoggedIn() {
        return HSLoginStatus.INSTANCE.isUserMissing();
    }

    public void refreshUser() {
        refreshUserWithCallback(null);
    }

    public void setUserBean(UserBean userBean) {
        Logger.debug("==HSLOGIN==", "客户端设置用户信息 setUserBean() bean " + (userBean != null));
        // A null bean is ignored and the current bean stays in place. Clearing the bean goes
        // through clear instead.
        if (userBean != null) {
            UserBean oldBean = getUserBean();
            // Keep the current session credentials when the new bean has none.
            if (TextUtils.isEmpty(userBean.sid)) {
                userBean.sid = oldBean.sid;
            }
            if (TextUtils.isEmpty(userBean.token)) {
                userBean.token = oldBean.token;
            }
            this.userBean = userBean;
            Logger.debug("==HSLOGIN==", "客户端设置用户信息 setUserBean() userbean " + (this.userBean != null));
        }
    }

    public void refreshUserWithCallback(@Nullable ResultCallback<UserBean> callback) {
        // When the user is logged out, no request is sent and the callback is never invoked.
        if (!HSLoginStatus.INSTANCE.isLoggedIn()) return;
        AccountApi.loginByThird(new BeanCallback<UserBean>() {
            // Errors are ignored here: the bean stays unchanged and the callback is not called, so
            // a caller receives nothing on failure.
            @Override
            public void reportError(String url, String errorResponse, @Nullable Exception e) {
            }

            @Override
            public void onResult(UserBean userBean) {
                UserSession.this.setUserBean(userBean);
                HSUserManager.INSTANCE.setOldUserJson(getCacheKey());
                if (callback != null) {
                    callback.onResult(userBean);
                }
            }
        });
    }
}
