/*
 * Drives the screen where a user types an SMS code to confirm a phone number or account, then
 * binds the device and signs the user in. onCreate reads intent extras and AppConfig values in
 * initViews, masks the number for display and starts a 60-second resend countdown; bindListeners
 * then wires the code input, resend and service buttons. A completed code goes through
 * requestVerifyToken to get a token, submitVerification binds the device with it, and the stored
 * loginType chooses password login, third-party login or a plain page switch. A background
 * CountdownThread posts a message each second to myHandler on the main thread, and the two share
 * the fields secondsLeft, active, countdownEnabled and destroyed. smsSending keeps resend requests
 * from overlapping.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.userinfo.R;
import com.dordevo.widget.ViewFocusHelper;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.DeviceIds;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.RigitCheckcodeBean;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.login.MemberNumberLogin;
import com.draledor.stock.ui.login.LoginAction;
import com.draledor.stock.ui.login.LoginController;
import com.draledor.stock.ui.login.PasswordLogin;
import com.draledor.stock.ui.login.ThirdPartyLogin;
import com.draledor.stock.ui.widget.VerificationCodeInput;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.AppConfig;


import app.network.BeanCallback;

import net.melberio.AccountApi;

import okhttp3.Call;

import router.ProviderHub;

import app.user.session.TradeFlags;

import statistics.InputMethodHelper;

import thirdlogin.ThirdLoginHolder;

public class MobileCodeverificationUI extends BaseActivity {
    private VerificationCodeInput codeInput;
    private TextView serviceView;
    private TextView phoneView;
    private TextView resendButton;
    /**
     * One worker reused across resends while it is still alive; startCountdown replaces it once it
     * has exited.
     */
    private CountdownThread countdownThread;

    /**
     * While false the thread keeps looping but posts no ticks; the handler clears it when the
     * count runs out.
     */
    private boolean countdownEnabled = true;
    /**
     * Seconds shown on the resend button, lowered by one on each main-thread tick and reset to 60
     * by startCountdown.
     */
    private int secondsLeft = 60;
    /**
     * Loop condition for the countdown thread; clearing it, on expiry or after a verified code,
     * lets the thread leave its loop after its current sleep.
     */
    private boolean active = true;
    private String mobile = "";
    private String countryCode = "";
    private String account = "";
    private String accountType;
    private String bizType;
    /**
     * Written on the main thread in onDestroy and read by the countdown thread, hence volatile.
     */
    private volatile boolean destroyed = false;

    private String authCode;

    private SmsIdBean smsId;
    /**
     * Set while a resend request is in flight so repeated taps do not send a second SMS request.
     */
    private boolean smsSending = false;
    /**
     * Kept in a field so the network and login callbacks can dismiss it; each new request
     * overwrites it.
     */
    private ProgressDialog progressDialog = null;
    private String loginType = "";
    private String inputName;
    private String inputPassword ;


    /**
     * Shows the "code sent" toast and resets the countdown to 60; called once from initViews and
     * again after each resend the server accepts. Because active is set true before the isAlive
     * check, a thread still sleeping in its last iteration carries on instead of a second one
     * being started.
     */
    private void startCountdown() {
        UiUtil.showToast(getActivity(), getString(R.string.code_issend));
        countdownEnabled = true;
        active = true;
        secondsLeft = 60;
        try {
            // a finished countdown thread has left its loop, so a resend needs a new one
            if (countdownThread == null || !countdownThread.isAlive()) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds this device with the token from requestVerifyToken, then routes on loginType: "0" and
     * "1" both re-run the password login with the intent credentials, "2" resumes the third-party
     * login held in ThirdLoginHolder.pendingUser, and a blank type opens the temp page and closes
     * this screen. Any other non-blank type, or missing credentials or pending user, only
     * dismisses the progress dialog and leaves the screen open.
     */
    private void submitVerification(String scrNewToken) {
        // Stops here if the activity is no longer live, so no dialog is shown on a dead window.
        if (!isLive()) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.verificating_info), true, true);
        AccountApi.bindDevice(scrNewToken, countryCode, getMobileNumber(), AppConfig.deviceId,
                DeviceIds.getDeviceName(), DeviceIds.getDeviceType(), account,
                accountType, new BeanCallback<BaseBean>(true) {
                    @Override
                    public void onResult(BaseBean baseBean) {
                        if (progressDialog != null) progressDialog.dismiss();
                        // Set only on a successful bind, before any routing.
                        AppSession.defaultFlagJ = true;
                        if (TextFormatUtils.isNonBlank(loginType)) {
                            if (loginType.equals("0")) {
                                if (TextFormatUtils.isNonBlank(inputName) && TextFormatUtils.isNonBlank(inputPassword)) {
                                    loginWithPassword(countryCode, inputName, inputPassword, loginType);
                                }
                            } else if (loginType.equals("1")) {
                                if (TextFormatUtils.isNonBlank(inputName) && TextFormatUtils.isNonBlank(inputPassword)) {
                                    loginWithPassword(countryCode, inputName, inputPassword, loginType);
                                }

                            } else if (loginType.equals("2")) {
                                ThirdLoginUserBean loginBean = ThirdLoginHolder.pendingUser;
                                if (loginBean != null) {
                                    loginWithThirdParty(loginBean);
                                }
                            }
                        }else {
                            ProviderHub.openTempPage(getContext());
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void handleFailure(String errCode, String errInfo) {
                        if (progressDialog != null) progressDialog.dismiss();
                        UiUtil.showErrorMessage(errCode, errInfo);
                    }
                });
    }

    @NonNull
    private LoginAction createThirdPartyLoginTask(ThirdLoginUserBean loginBean, Dialog dialog) {
        return new ThirdPartyLogin(loginBean, new LoginAction.LoginCallback() {
            @Override
            public void onSuccess(UserBean user) {
                // The dialog and navigation are only touched while the activity is live; message
                // and failure callbacks below dismiss without this check.
                if (isLive()) {
                    dialog.dismiss();
                    if (user.bound) {
                        UserBean.Member member = user.member;
                        if (member == null || member.isUsStockNonProSub()) {
                            ProviderHub.openTempPage(getContext());
                            finish();
                        } else {
                            ProviderHub.getTempProvider().openTempHome(mThis);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
                ToastUtil.showShortTextIn(getActivity(), msg);
                dialog.dismiss();
            }

            @Override
            public void onFailure(String errCode, String errMsg, Exception e) {
                ToastUtil.showShortTextIn(getActivity(), errMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a loading dialog and passes the third-party action to LoginController; the dialog is
     * closed by that action's callbacks.
     */
    private void loginWithThirdParty(ThirdLoginUserBean loginBean) {
        Dialog dialog = com.draledor.controls.dialog.ProgressDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        dialog.show();
        LoginController.login(createThirdPartyLoginTask(loginBean, dialog));
    }

    private String getMobileNumber() {
        return mobile;
    }

    private String getAuthCode() {
        return authCode;
    }

    /**
     * Created when the activity is constructed, so it is tied to the main thread's looper and may
     * update the resend button. Each 1005 tick lowers secondsLeft; from 60 the first tick shows
     * 59, and the 61st tick, at 0, ends the countdown.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == 1005) {
                if (secondsLeft > 0) {
                    secondsLeft--;
                    resendButton.setText(secondsLeft + getString(R.string.resend_later));
                    resendButton.setClickable(false);
                } else {
                    // Countdown over: stops ticks and the thread loop, re-enables resend and
                    // clears smsSending so a new request can be sent.
                    countdownEnabled = false;
                    resendButton.setClickable(true);
                    active = false;
                    resendButton.setText(getString(R.string.resend_code));
                    smsSending = false;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    @Instrumented
    class CountdownThread extends Thread {
        @Override
        public void run() {
            while (!destroyed && active) {
                if (true == countdownEnabled) {
                    Message msg = new Message();
                    msg.what = 1005;
                    AsynchronousInstrumentation.sendMessage(myHandler, msg);//发送message信息
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server to send a new code of the given type; a "0000" response code clears the
     * entered digits and restarts the countdown, any other code shows the server's message.
     * smsSending is reset on every outcome so the button can be used again.
     */
    private void sendSmsCode(String smsType) {
        if (smsSending) return;
        smsSending = true;
        AccountApi.loginByMobile(countryCode, getMobileNumber(), smsType, account, accountType, "3", new BeanCallback<SmsIdBean>() {
            @Override
            public void onResult(SmsIdBean smsIdBean) {
                smsSending = false;
                smsId = smsIdBean;
                if (smsId.ro.respCode.equals("0000")) {
                    codeInput.clearcontent();
                    startCountdown();
                } else {
                    smsSending = false;
                    UiUtil.showToast(getContext(), smsId.ro.respMsg);
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {
                smsSending = false;
            }

            @Override
            public void handleFailure(String errCode, String errInfo) {
                smsSending = false;
                UiUtil.showErrorMessage(errCode, errInfo);
            }
        });
    }

    /**
     * Must run before bindListeners, which uses the views assigned here. Account, type and number
     * come from AppConfig fields, with country code and number taken from HSUserManager when
     * either is blank and a login token exists.
     */
    private void initViews() {
        loginType = getIntent().getStringExtra("logintype");
        inputName = getIntent().getStringExtra("inputname");
        inputPassword = getIntent().getStringExtra("inputpass");
        accountType = AppConfig.helpUrl;
        account = AppConfig.privacyUrl;
        bizType = AppConfig.agreementUrl;
        mobile = AppConfig.logoUrl;
        countryCode = AppConfig.supportUrl;

        codeInput = findViewById(R.id.et_input_authcode);
        serviceView = findViewById(R.id.tv_get_nocode);
        phoneView = findViewById(R.id.user_number_tv);
        ViewFocusHelper.requestFocusWhenReady(codeInput);
        if (TextFormatUtils.isBlank(countryCode) || TextFormatUtils.isBlank(mobile)) {
            if (!LoginStateUtil.isTokenEmpty()) {
                HSUserManager hsUserManager = HSUserManager.instance;
                countryCode = hsUserManager.getContryCode();
                mobile = hsUserManager.getMobile();
            }

        }

        if (accountType.equals("1")) {
            if (TextFormatUtils.isNonBlank(account)) {
                if (account.indexOf("@") < 3) {
                    phoneView.setText(TextFormatUtils.isNonBlank(account) ? (account.charAt(0) + "****" + account.substring(account.indexOf("@"))) : " ");
                } else {
                    phoneView.setText(TextFormatUtils.isNonBlank(account) ? (account.substring(0, 3) + "****" + account.substring(account.indexOf("@"))) : " ");
                }
            }

        } else {
            if (TextFormatUtils.isNonBlank(countryCode) && TextFormatUtils.isNonBlank(mobile)) {
                // For "CHN" the first three and last four digits stay, so "13812345678" shows
                // "138****5678"; other countries drop the last four, so "5551234567" shows
                // "555123****".
                if (countryCode.equals("CHN")) {
                    phoneView.setText(TextFormatUtils.isNonBlank(mobile) ? (mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4)) : " ");
                } else {
                    phoneView.setText(TextFormatUtils.isNonBlank(mobile) ? (mobile.substring(0, mobile.length() - 4) + "****") : " ");
                }
            }

        }

        // Assigned before startCountdown because each handler tick writes to this button.
        resendButton = findViewById(R.id.tv_resend_authcode);
        startCountdown();
    }

    /**
     * Stores the progress dialog in the field so the callbacks built by getLoginTypeByPassword can
     * dismiss it, then starts the chosen login.
     */
    private void loginWithPassword(String countryCode, String userName, String password, String logintype) {
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        progressDialog.show();
        LoginController.login(getLoginTypeByPassword(countryCode, userName, password, logintype));
    }

    /**
     * Sends the entered code with type "16" and the account, type and business values from
     * initViews; a non-null result stops the countdown and hands its token to submitVerification.
     * A null result does nothing, leaving the user on this screen.
     */
    private void requestVerifyToken() {
        AccountApi.sendModifyMobile(countryCode, getMobileNumber(), "16", getAuthCode(), "", account, accountType, bizType, new BeanCallback<RigitCheckcodeBean>(true) {
            @Override
            public void onResult(RigitCheckcodeBean rigitCheckcodeBean) {
                // Stops the countdown without resetting the button, since the flow is moving on.
                active = false;
                if (rigitCheckcodeBean != null) {
                    submitVerification(rigitCheckcodeBean.token);
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void handleFailure(String errCode, String errMsg) {
                UiUtil.showErrorMessage(errCode, errMsg);
            }
        });
    }

    private void bindListeners() {
        // Offers to dial the customer service number from the shared app config.
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MobileCodeverificationUI.class);
                showCallDialog(AppConfigBean.getCommons().customerServicePhone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String code) {

                // Each completed entry stores the code and starts a new verification request.
                authCode = code;
                requestVerifyToken();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MobileCodeverificationUI.class);
                // The resend always checks the mobile number, whatever the account type; a blank
                // number shows an error toast instead of sending.
                if (TextFormatUtils.isNonBlank(mobile)) {
                    sendSmsCode("16");
                } else {
                    phoneView.requestFocus();
                    UiUtil.showToast(getContext(), getString(R.string.toast_getnumber_err));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }


    /**
     * Shows a confirm dialog whose text names the config service number while the dial uses the
     * passed number; the only caller passes that same value.
     */
    private void showCallDialog(final String customerPhone) {
        final DialogWidget dialog = new DialogWidget(getContext());
        dialog.addNoTitleView(getString(R.string.error_call_info, AppConfigBean.getCommons().customerServicePhone), true);
        dialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MobileCodeverificationUI.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setRightButton(getString(R.string.c_call), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MobileCodeverificationUI.class);
                try {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call. A start failure is caught, and the dialog is dismissed either way.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();

    }

    public LoginAction getLoginTypeByPassword(String countryCode, String inputName, String inputPassword, String logintype) {
        // "0" builds a MemberNumberLogin and any other value a PasswordLogin. Both pass "1" and share
        // the same success handling.
        if (logintype.equals("0")) {
            return new MemberNumberLogin(countryCode, inputName, inputPassword, "1", new LoginAction.LoginCallback() {
                @Override
                public void onSuccess(UserBean user) {
                    // Saves the entered name through AppSettings, then opens the temp home when
                    // TradeFlags.needPopupSubscribe is set and the temp page otherwise, closing
                    // this screen in both cases.
                    if (progressDialog != null) progressDialog.dismiss();
                    AppSettings.setGpjyUserName(inputName);
                    if (TradeFlags.needPopupSubscribe) {
                        ProviderHub.getTempProvider().openTempHome(mThis);
                        finish();
                    } else {
                        ProviderHub.openTempPage(getContext());
                        finish();
                    }

                }

                @Override
                public void onMessage(String msg) {
                    // Server messages and failures only dismiss the dialog and report, leaving the
                    // screen open for another attempt.
                    if (progressDialog != null) progressDialog.dismiss();
                    UiUtil.showToast(getActivity(), msg);
                }

                @Override
                public void onFailure(String errCode, String errMsg, Exception e) {
                    if (progressDialog != null) progressDialog.dismiss();
                    UiUtil.showErrorMessage(errCode, errMsg);
                }
            });
        } else {
            return new PasswordLogin(countryCode, inputName, inputPassword, "1", new LoginAction.LoginCallback() {
                @Override
                public void onSuccess(UserBean user) {
                    // Same success path as the member-number branch: save the name, then choose
                    // the temp home or temp page by TradeFlags.needPopupSubscribe.
                    if (progressDialog != null) progressDialog.dismiss();
                    AppSettings.setGpjyUserName(inputName);
                    if (TradeFlags.needPopupSubscribe) {
                        ProviderHub.getTempProvider().openTempHome(mThis);
                        finish();
                    } else {
                        ProviderHub.openTempPage(getContext());
                        finish();
                    }

                }

                @Override
                public void onMessage(String msg) {
                    if (progressDialog != null) progressDialog.dismiss();
                    UiUtil.showToast(getActivity(), msg);
                }

                @Override
                public void onFailure(String errCode, String errMsg, Exception e) {
                    if (progressDialog != null) progressDialog.dismiss();
                    UiUtil.showErrorMessage(errCode, errMsg);
                }
            });
        }

    }

    /**
     * initViews runs before bindListeners because the listeners attach to views found there, and
     * it also starts the first countdown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilecodeverification_ui);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the countdown thread leave its loop after its current sleep.
        destroyed = true;
        InputMethodHelper.release(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs a page event under the same fixed label used in onResume.
        EventTracker2.logContextPageStart(this, "验证号码第二步页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this, "验证号码第二步页面");
    }
}
