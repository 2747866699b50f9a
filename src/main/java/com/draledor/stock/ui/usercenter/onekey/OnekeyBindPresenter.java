/*
 * Runs a one-key phone binding flow for a user who signed in through a third party. startAuthPage
 * registers callbacks and opens the phone-auth page. A token from that page is sent with the
 * stored third-party user to quickBindMobile. A valid, ok reply is shown in the view, the device
 * is then registered with bindDevice, and the auth page is released. AppSession.deviceBound is the
 * state shared with the rest of the app; it records whether that device registration succeeded.
 */
package com.draledor.stock.ui.usercenter.onekey;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.Options;
import app.log.Logger;
import app.network.BeanCallback;
import app.prefs.PassportApi;
import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import app.user.UserView;

import com.dordevo.auth.PhoneAuthHelper;
import com.dordevo.userinfo.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.DeviceIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.config.AppSession;

import org.jetbrains.annotations.NotNull;

public class OnekeyBindPresenter
{
    private final UserView view;
    private final PhoneAuthHelper authHelper;
    private final ThirdLoginUserBean thirdLoginUser;

    public OnekeyBindPresenter(Activity activity, ThirdLoginUserBean user, @NonNull UserView view)
    {
        // The options are read once here, so a later theme or language change does not reach this
        // helper instance.
        this.authHelper = new PhoneAuthHelper(activity, getAuthConfig());
        this.thirdLoginUser = user;
        this.view = view;
    }

    /**
     * Registers this device against the bound account, using the device token and phone details
     * from the bind reply plus the local device id, name and model; the result is kept only in
     * AppSession.deviceBound.
     */
    private void postOnekeyBind(String deviceToken, String countryCode, String mobile)
    {
        PassportApi.bindDevice(deviceToken, countryCode,
                mobile, AppConfig.deviceId, DeviceIds.getDeviceName(), DeviceIds.getDeviceModel(),
                "", "",
                new BeanCallback<BaseBean>(true)
                {
                    // Keeps the base error handling, then records that the device is not bound.
                    @Override
                    public void reportError(String code, String msg, @Nullable Exception ex)
                    {
                        super.reportError(code, msg, ex);
                        AppSession.deviceBound = false;
                    }

                    // Any successful reply marks the device bound; the returned bean is not
                    // inspected.
                    @Override
                    public void onResult(BaseBean data)
                    {
                        AppSession.deviceBound = true;
                    }
                });
    }

    /**
     * Exchanges the auth-page token, together with the third-party user, for a UserBean; every
     * failure path ends in view.showError and leaves the auth page open.
     */
    private void loadUser(String token)
    {
        PassportApi.quickBindMobile(token, new BeanCallback<UserBean>()
        {

            @Override
            public void reportError(String errno, String message, @Nullable @org.jetbrains.annotations.Nullable Exception ex)
            {
                view.showError(message);
            }

            @Override
            public void onResult(UserBean data)
            {
                // A missing body or missing result object gives the generic third-party-login
                // message, because there is no server text to show.
                if (data == null || data.ro == null)
                {
                    view.showError(ResourceUtils.getStringById(R.string.err_thirdlogin));
                    return;
                }
                // A well-formed reply with ok false shows the server's own respMsg instead.
                if (!data.ro.ok)
                {
                    view.showError(data.ro.respMsg);
                    return;
                }

                // The user is shown first, then the device is registered asynchronously, then the
                // auth page is released without waiting for that registration.
                view.showUser(data);
                postOnekeyBind(data.deviceToken, data.member.countryCode, data.member.mobile);
                dismissAuthPage();
            }
        }, thirdLoginUser);
    }


    @NotNull
    private Options getAuthConfig()
    {
        // Enabled follows the light theme and checked is true only when the language is exactly
        // "en_US"; mode 2 is used here, while the login presenter uses mode 1.
        Options options = new Options();
        boolean theean = ThemeMode.isLightTheme();
        options.setEnabled(theean);
        boolean islanguage = AppConfig.language.equals("en_US");
        options.setChecked(islanguage);
        options.setMode(2);
        return options;
    }


    public void startAuthPage()
    {
        // Clears any previous user so the view does not show stale data while the page is open.
        view.clearUser();
        // The callback must be set before checkAndOpenAuth, or the page's events would not reach
        // this presenter.
        authHelper.setCallback(new PhoneAuthHelper.AuthCallback()
        {

            @Override
            public void onSwitchAccount()
            {
                view.hideLoading();
            }

            @Override
            public void onCheckboxChanged(boolean checked)
            {
                // Only unchecking shows the protocol tip; checking the box does nothing here.
                if (!checked)
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_onekey_protocol_tip));
            }

            @Override
            public void onBindRequired()
            {
                Logger.debug("zjw", "postOnekeyBind onAuthPageSuccess");
                view.showLoading();
            }

            @Override
            public void onClose()
            {
                Logger.debug("zjw", "postOnekeyBind onClose");
                view.showEmpty();
            }

            @Override
            public void onTokenFailed(String error)
            {
                // Loading is shown before the error so the error is the last state the view gets.
                Logger.debug("zjw", "postOnekeyBind onTokenFailed");
                view.showLoading();
                view.showError(error);
            }

            @Override
            public void onTokenSuccess(String token)
            {

                Logger.debug("zjw", "postOnekeyBind onTokenSuccess");
                loadUser(token);
            }


        });
        // Opens the auth page with the service agreement and provision statement URLs from the app
        // config.
        authHelper.checkAndOpenAuth(AppConfigBean.getH5Url().serviceAgreement, AppConfigBean.getH5Url().provisionStatement);
    }


    /**
     * Releases the auth helper; it is called after a successful bind and may also be called by the
     * owner.
     */
    public void dismissAuthPage()
    {
        authHelper.releaseAuth();
    }
}
