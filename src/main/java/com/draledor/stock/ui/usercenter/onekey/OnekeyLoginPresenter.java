/*
 * Runs one-key phone login: the auth page supplies a token, and LoginController then logs in with
 * it under a 15-second timeout. Four outcomes can end an attempt: success, message, failure or
 * timeout. The finished flag lets only the first of them act; the rest do nothing. Each acting
 * outcome calls finishLogin, which cancels the pending timeout and releases the auth helper. Call
 * startAuthPage to begin; startLogin resets the flag for each new token.
 */
package com.draledor.stock.ui.usercenter.onekey;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.auth.Options;
import app.log.Logger;
import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import app.user.UserView;

import com.dordevo.auth.PhoneAuthHelper;
import com.dordevo.userinfo.R;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.login.LoginAction;
import com.draledor.stock.ui.login.LoginController;
import com.draledor.stock.ui.login.OneKeyLogin;

import org.jetbrains.annotations.NotNull;

public class OnekeyLoginPresenter {
    private final PhoneAuthHelper authManager;
    private final UserView view;

    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True once the current attempt has an outcome; startLogin sets it back to false.
     */
    private boolean finished = false;
    /**
     * Fires 15 seconds after startLogin; for example, if the login reply arrives at 16 seconds,
     * this has already set finished, so markFinished returns false and the late reply is ignored.
     */
    private final Runnable timeoutTask = new Runnable() {

        public void run() {
            if (finished)
                return;
            finished = true;
            Logger.debug("zjw", "Login onekey app login timeout");
            view.showCount(0);
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_onekey_login_failure));
            finishLogin();
        }
    };

    public OnekeyLoginPresenter(Activity activity, @NonNull UserView view) {
        this.authManager = new PhoneAuthHelper(activity, getAuthConfig());
        this.view = view;
    }

    /**
     * Wraps the token in a OneKeyLogin whose callbacks each claim the attempt through markFinished
     * before acting, so a timeout that already fired makes them no-ops.
     */
    private OneKeyLogin createLoginCallback(String token) {
        return new OneKeyLogin(token, new LoginAction.LoginCallback() {


            @Override
            public void onSuccess(UserBean user) {
                if (!markFinished()) {
                    return;
                }
                // The user is updated before finishLogin releases the auth page.
                view.updateUser(user);
                AppSettings.setThirdLoginType(5);
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_success));
                finishLogin();
            }

            @Override
            public void onMessage(String message) {
                if (!markFinished()) {
                    return;
                }
                // A plain message is treated as a failed attempt: the count is reset and the text
                // is shown as a toast.
                view.showCount(0);
                ToastUtil.showShortText(message);
                finishLogin();
            }

            @Override
            public void onFailure(String error, String message, Exception ex) {
                if (!markFinished()) {
                    return;
                }
                view.showCount(0);
                ToastUtil.showShortText(message);
                finishLogin();
            }
        });
    }

    /**
     * Ends the pending login and cancels the timeout; false if it had already ended.
     */
    private boolean markFinished() {
        if (finished)
            return false;
        finished = true;
        handler.removeCallbacks(timeoutTask);
        return true;
    }

    @NotNull
    private Options getAuthConfig() {
        // Same settings as the bind presenter except mode 1.
        Options options = new Options();
        boolean theme = ThemeMode.isLightTheme();
        options.setEnabled(theme);
        boolean islanguage = AppConfig.language.equals("en_US");
        options.setChecked(islanguage);
        options.setMode(1);
        return options;
    }

    private void startLogin(String token) {
        // Re-arms the guard, since an earlier attempt may have left finished true.
        finished = false;
        // Cancels any timeout still queued, so only one timeout is pending per attempt.
        handler.removeCallbacks(timeoutTask);
        // Delay of 15000 ms, which is 15 seconds.
        handler.postDelayed(timeoutTask, 15000l);
        LoginController.login(createLoginCallback(token));
    }

    /**
     * OneKey login
     */
    public void startAuthPage() {
        // Clears any earlier user before the page opens.
        view.clearUser();

        // Registered before checkAndOpenAuth so page events reach this presenter.
        authManager.setCallback(new PhoneAuthHelper.AuthCallback() {

            @Override
            public void onSwitchAccount() {
                view.showCount(0);
            }

            @Override
            public void onCheckboxChanged(boolean checked) {
                if (!checked)
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_onekey_protocol_tip));
                // The event is logged on every checkbox change, checked or unchecked.
                EventTracker2.logPair("LogIn_SignUP", "本机号码一键登录/注册点击数");
            }

            @Override
            public void onBindRequired() {
                Logger.debug("zjw", "Login onAuthPageSuccess");
                view.showLoading();
            }

            @Override
            public void onClose() {
                Logger.debug("zjw", "Login onClose");
                view.showEmpty();
            }

            @Override
            public void onTokenFailed(String error) {
                // Token failure shows a toast but does not call finishLogin, so the auth helper is
                // not released here.
                Logger.debug("zjw", "Login onTokenFailed");
                view.showLoading();
                view.showCount(0);
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_onekey_login_failure));
            }

            @Override
            public void onTokenSuccess(String token) {
                Logger.debug("zjw", "Login onTokenSuccess");
                // Only a token starts the timed login; the timeout is not running before this
                // point.
                startLogin(token);
            }


        });
        authManager.checkAndOpenAuth(AppConfigBean.getH5Url().serviceAgreement, AppConfigBean.getH5Url().provisionStatement);
    }

    public void finishLogin() {
        // Setting finished first makes any later login callback or timeout do nothing, even when
        // the owner calls this to abandon the attempt.
        finished = true;
        handler.removeCallbacks(timeoutTask);
        authManager.releaseAuth();
    }
}
