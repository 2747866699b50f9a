/*
 * Configures the phone-number login page. setupAuth replaces earlier XML and view registrations
 * with one custom layout driven by LoginViewDelegate, relays privacy-checkbox clicks to the
 * callback, and applies the config from buildUiConfig. The mode in Options picks login or bind
 * wording, and isEnabled() false switches to night colors. Call setPrivacyUrls before setupAuth,
 * because the URLs are copied into the config when it is built; the callback is only read at click
 * time.
 */
package com.dordevo.auth;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import app.auth.AuthActivityHelper;
import app.auth.Options;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class LoginUiConfigurator extends AuthActivityHelper {
    /**
     * Package-private so LoginViewDelegate can read the mode and the checked flag.
     */
    Options loginInfo;
    private String privacyUrl1;
    private String privacyUrl2;
    /**
     * LoginViewDelegate also reads this when its buttons are clicked; while it is null, those
     * events are dropped.
     */
    PhoneAuthHelper.AuthCallback authCallback;

    public LoginUiConfigurator(Activity activity, PhoneNumberAuthHelper helper, Options loginInfo) {
        super(activity, helper);
        this.loginInfo = loginInfo;
    }

    /**
     * Mode 1 selects the login text and any other mode gets the bind text. getSwitchButtonText
     * uses the same split.
     */
    private String getLoginButtonText() {
        if (loginInfo.getMode() == 1) {
            return getString2(R.string.auth_login_btn_text);
        }
        return getString2(R.string.auth_bind_btn_text);
    }

    final String getSwitchButtonText() {
        if (loginInfo.getMode() == 1) {
            return getString2(R.string.auth_switch_type);
        }
        return getString2(R.string.auth_bing_type);
    }

    /**
     * The privacy checkbox starts unchecked and the login-button toast is hidden. The SDK's
     * navigation bar, logo, slogan and switch-account link are hidden, while the custom layout
     * registered in setupAuth supplies its own close and switch controls.
     */
    private AuthUIConfig.Builder buildUiConfig() {
        AuthUIConfig.Builder config = new AuthUIConfig.Builder()
                .setAppPrivacyOne(getString2(R.string.auth_privacy_one), privacyUrl1)
                .setAppPrivacyTwo(getString2(R.string.auth_privacy_two), privacyUrl2)
                .setPrivacyState(false)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#3874DD"))
                .setPrivacyTextSize(14)
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyBefore(getString2(R.string.auth_privacy_before))
                .setPrivacyOffsetY(297)
                .setLogBtnToastHidden(true)
                .setPrivacyMargin(30)
                .setCheckedImgPath("cm_checkbox_check")
                .setUncheckedImgPath("cm_checkbox_normal")
                .setNumberSizeDp(20)
                .setNumFieldOffsetY(208)
                .setNumberColor(getColor2(R.color.auth_number_color))
                .setLogBtnText(getLoginButtonText())
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnTextSizeDp(16)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnHeight(44)
                .setLogBtnOffsetY(357)
                .setLogBtnBackgroundPath("auth_login_btn_bg_selector")
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setStatusBarColor(getColor2(R.color.auth_status_color))
                .setBottomNavColor(getColor2(R.color.auth_status_color))
                .setWebNavColor(getColor2(R.color.auth_status_color))
                .setWebNavTextColor(getColor2(R.color.auth_text_color))
                .setWebNavReturnImgPath("auth_web_back_icon")
                .setWebNavTextSizeDp(18);
        // night theme overrides
        if (!loginInfo.isEnabled()) {
            // These run after the day values, so each setter replaces the matching day setting.
            // Only the listed fields change; for example, the checked-checkbox image is the same
            // in both themes.
            config
                    .setLightColor(false)
                    .setNumberColor(getColor2(R.color.auth_number_color_night))
                    .setStatusBarColor(getColor2(R.color.auth_status_color_night))
                    .setBottomNavColor(getColor2(R.color.auth_status_color_night))
                    .setWebNavColor(getColor2(R.color.auth_status_color_night))
                    .setWebNavTextColor(getColor2(R.color.auth_text_color_night))
                    .setWebNavReturnImgPath("auth_web_back_icon_night")
                    .setUncheckedImgPath("cm_checkbox_normal_night")
            ;
        }
        return config;
    }

    /**
     * Adds isDefaultBg=1 to any existing query, so p?a=1 becomes p?a=1&isDefaultBg=1. The url must
     * be non-null for Uri.parse.
     */
    private String appendDefaultBg(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("isDefaultBg", "1");
        return builder.toString();
    }

    /**
     * The listener is detached before the page quits, so later token results no longer reach it.
     */
    final void closeLoginPage() {
        authHelper.setAuthListener(null);
        authHelper.quitLoginPage();
    }

    public void setupAuth() {
        // Removing earlier registrations first keeps repeated setupAuth calls from stacking
        // layouts.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.auth_ui_config_layout, new LoginViewDelegate(this))
                .build());
        authHelper.setUIClickListener((code, context, jsonString) -> {
            // 700002: the payload tells whether the privacy checkbox is checked
            if ("700002".equals(code)) {
                // A payload containing "false" reports unchecked. An empty payload, or one without
                // "false", reports checked.
                if (!TextUtils.isEmpty(jsonString) && jsonString.contains("false")) {
                    if (authCallback != null) {
                        authCallback.onCheckboxChanged(false);
                    }
                } else {
                    if (authCallback != null) {
                        authCallback.onCheckboxChanged(true);
                    }
                }
            }
        });
        authHelper.setAuthUIConfig(buildUiConfig().create());
    }

    public void setAuthCallback(PhoneAuthHelper.AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public void setPrivacyUrls(String privacyUrl1, String privacyUrl2) {
        this.privacyUrl1 = appendDefaultBg(privacyUrl1);
        this.privacyUrl2 = appendDefaultBg(privacyUrl2);
    }
}
