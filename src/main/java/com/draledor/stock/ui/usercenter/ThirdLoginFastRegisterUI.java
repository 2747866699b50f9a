/*
 * Screen where a user who signed in through a third-party account links a phone number: the user
 * picks a region, requests an SMS code, enters it and submits, and LoginCallback handles the
 * reply. Requesting a code starts a background CountdownThread that posts a tick each second to
 * myHandler, which counts the resend label down from 60 and then re-enables the button. The fields
 * canResend, countdown, countdownActive and requestInProgress are shared by the click handlers,
 * the network callbacks, the thread and the handler. LoginCallback reads and stops the countdown
 * through the package-private accessors at the end.
 */
package com.draledor.stock.ui.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.DeviceIds;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventLogger;
import com.draledor.stock.ui.usercenter.countrylist.CountryselectActivity;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.AppConfig;
import app.network.BeanCallback;
import net.melberio.AccountApi;

import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ThirdLoginFastRegisterUI extends BaseActivity {
    private EditText usernameInput;
    private EditText authCodeInput;
    private TextView resendButton;
    private Button commitButton;
    private LinearLayout countryLayout;
    private TextView countryCodeText;
    /**
     * True while a countdown is running: the thread posts ticks only then, and the handler sets it
     * false when the count reaches zero.
     */
    private boolean canResend = true;
    /**
     * Seconds left before resend is allowed; reset to 60 by each successful code request.
     */
    private int countdown = 60;
    /**
     * Volatile because the countdown thread reads it in its loop while the UI thread and
     * LoginCallback write it; false ends the loop.
     */
    private volatile boolean countdownActive = true;
    private CountdownThread countdownThread;
    /**
     * Alpha-3 region code sent with the code and bind requests; it decides whether the phone
     * number gets full validation (only for CHN) or just a non-blank check.
     */
    private String regionCode = "CHN";
    private ThirdLoginUserBean thirdLoginUser;//第三方登录信息
    private SmsIdBean smsIdBean;
    /**
     * Guards against overlapping code requests; it stays true after a successful request until the
     * countdown reaches zero.
     */
    private boolean requestInProgress = false;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by the country row's click handler; the result code must
        // also be 10000 for the selection to be applied.
        if (10000 == requestCode && 10000 == resultCode) {
            String alpha3Code = data.getStringExtra("alpha3Code");
            String telCode = data.getStringExtra("telCode");
            // A blank alpha-3 code leaves the previous region and displayed prefix unchanged.
            if (TextFormatUtils.isNonBlank(alpha3Code)) {
                countryCodeText.setText("+" + telCode);
                regionCode = alpha3Code;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_register_ui);
        // Views must be found before listeners are bound to them.
        initViews();
        bindListeners();
        if (AppSettings.isFirstShowView(this)) {
            EventLogger.logWithParams("firstBoot", new String[][]{{"page", "Binding"}});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown thread's loop so it stops posting ticks after the screen is gone.
        setCountdownActive(false);
        if (AppSettings.isFirstLoadUiView()) {
            AppSettings.setFirstShowView(this, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a sticky Weibo bind result every time the screen stops, not only when it closes,
        // so later subscribers still receive the latest one.
        postWeiboBindEvent();
    }

    private void resetCountdown() {
        UiUtil.showToast(getActivity(), getString(R.string.code_issend));
        canResend = true;
        countdownActive = true;
        countdown = 60;
        // Only the first request starts a thread; later resends reuse the running loop, which
        // picks up the reset flags and count.
        try {
            if (countdownThread == null) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postWeiboBindEvent() {
        if (WeiboConfig.hasUserSetting()) {
            EventBus.getDefault().postSticky(WeiboConfig.bindWeiboSuccessEvent);
        } else {
            EventBus.getDefault().postSticky(WeiboConfig.bindWeiboFailEvent);
        }
    }

    void registerThirdLogin(String deviceToken, String regionCode, String username) {
        // The outcome is kept only in AppSession.deviceBound: true on success, false on error.
        AccountApi.bindDevice(deviceToken, regionCode, username, AppConfig.deviceId, DeviceIds.getDeviceType()
                , DeviceIds.getDeviceName(), "", "", new BeanCallback<BaseBean>(true) {
                    @Override
                    public void onResult(BaseBean bean) {
                        AppSession.deviceBound = true;
                    }

                    @Override
                    public void reportError(String status, String ns, @Nullable Exception exception) {
                        super.reportError(status, ns, exception);
                        AppSession.deviceBound = false;
                    }
                });
    }

    String getUsernameText() {
        // Trimmed, so surrounding spaces never reach validation or the server.
        return usernameInput.getText().toString().trim();
    }

    private String getAuthCodeText() {
        return authCodeInput.getText().toString().trim();
    }

    private void requestSmsCode(String thirdType) {
        // A second tap during a request or a running countdown is ignored.
        if (requestInProgress) {
            return;
        }
        requestInProgress = true;
        // Integer.parseInt throws NumberFormatException if the third-party type is not numeric.
        AccountApi.requestThirdBindCode(regionCode, getUsernameText(), Integer.parseInt(thirdType), thirdLoginUser, new BeanCallback<SmsIdBean>() {

            @Override
            public void onResult(SmsIdBean bean) {
                smsIdBean = bean;
                // Only respCode 0000 counts as sent: the SMS id is stored and the countdown
                // starts, leaving requestInProgress set; any other code clears it and shows the
                // server's message.
                if (smsIdBean.ro.respCode.equals("0000")) {
                    AppSession.defaultText = smsIdBean.smsId;
                    resetCountdown();
                } else {
                    requestInProgress = false;
                    UiUtil.showToast(getContext(), smsIdBean.ro.respMsg);
                }
            }

            @Override
            public void handleFailure(String status, String ns) {
                requestInProgress = false;
                UiUtil.showErrorMessage(status, ns);
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                requestInProgress = false;
                ToastUtil.showShortTextIn(getActivity(), getString(R.string.net_err));
            }
        });
    }

    @Instrumented
    class CountdownThread extends Thread {
        @Override
        public void run() {
            // Runs until countdownActive is cleared, waking once a second; while canResend is
            // false it sleeps without posting anything.
            while (countdownActive) {
                if (true == canResend) {
                    Message message = new Message();
                    message.what = 1005;
                    Handler handler = myHandler;
                    if (!Objects.nonNull(handler)) {
                        handler.sendMessage(message);
                    } else {
                        AsynchronousInstrumentation.sendMessage(handler, message);
                    }
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == 1005) {
                // Starting from 60, ticks one to sixty show 59 down to 0 with the button disabled;
                // the sixty-first tick finds 0, ends the countdown, enables resend and allows a
                // new request.
                if (countdown > 0) {
                    countdown--;
                    resendButton.setText(countdown + getString(R.string.resendcodebysecend));
                    resendButton.setClickable(false);
                } else {
                    canResend = false;
                    resendButton.setClickable(true);
                    resendButton.setText(getString(R.string.resend_code));
                    requestInProgress = false;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    private void initViews() {
        // The third-party login data comes from the launching intent under thirdLoginBean and is
        // passed to both the code request and the bind request.
        thirdLoginUser = (ThirdLoginUserBean) getIntent().getSerializableExtra("thirdLoginBean");
        usernameInput = findViewById(R.ViewIds.username);
        authCodeInput = findViewById(R.ViewIds.et_input_authcode);
        resendButton = findViewById(R.ViewIds.tv_resend_authcode);
        commitButton = findViewById(R.ViewIds.commitbtn);
        countryLayout = findViewById(R.ViewIds.num_type_layout);
        countryCodeText = findViewById(R.ViewIds.num_type_info);

        // Audit mode defaults to HKG with +852, otherwise CHN with +86, overriding the field's
        // initial value.
        if (AppVariantUtil.isAuditMode()) {//审核状态
            regionCode = "HKG";
            countryCodeText.setText("+852");
        } else {
            regionCode = "CHN";
            countryCodeText.setText("+86");
        }
    }

    private void submitThirdLogin() {
        // Cancelable progress dialog kept in progressDialog so LoginCallback can dismiss it on
        // either result.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        AccountApi.bindThirdAccount(regionCode, getUsernameText(), getAuthCodeText(), thirdLoginUser, new LoginCallback(ThirdLoginFastRegisterUI.this));
    }

    private void bindListeners() {
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ThirdLoginFastRegisterUI.class);
                Intent intent = new Intent();
                intent.setClass(ThirdLoginFastRegisterUI.this, CountryselectActivity.class);
                startActivityForResult(intent, 10000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ThirdLoginFastRegisterUI.class);
                // For CHN the number goes through InputValidator.checkPhone, whose failure text is
                // read from lastError; other regions only require a non-blank number.
                if (regionCode.equals("CHN")) {
                    if (InputValidator.checkPhone(getContext(), getUsernameText(), usernameInput)) {
                        requestSmsCode(getThirdLoginUser().getThirdType());
                    } else {
                        usernameInput.requestFocus();
                        UiUtil.showToast(getContext(), InputValidator.lastError);
                    }
                } else {
                    if (TextFormatUtils.isNonBlank(getUsernameText())) {
                        requestSmsCode(getThirdLoginUser().getThirdType());
                    } else {
                        UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ThirdLoginFastRegisterUI.class);
                // Submission needs a valid number and a non-blank code; whether a code was
                // requested is not checked, so a code typed without tapping resend is still
                // submitted.
                if (regionCode.equals("CHN")) { // 国内
                    if (InputValidator.checkPhone(getContext(), getUsernameText(), usernameInput)) {
                        if (TextFormatUtils.isNonBlank(getAuthCodeText())) {
                            submitThirdLogin();
                        } else {
                            authCodeInput.requestFocus();
                            UiUtil.showToast(getContext(), getString(R.string.toast_inputcode));
                        }
                    } else {
                        UiUtil.showToast(getContext(), InputValidator.lastError);
                    }
                } else { // 国外
                    if (TextFormatUtils.isBlank(getUsernameText())) {
                        UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                    } else if (TextFormatUtils.isNonBlank(getAuthCodeText())) {
                        submitThirdLogin();
                    } else {
                        authCodeInput.requestFocus();
                        UiUtil.showToast(getContext(), getString(R.string.toast_code_isnonull));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * The accessors below are package-private for LoginCallback, which uses them to stop the
     * countdown, read the login type and region, and dismiss the progress dialog.
     */
    CountdownThread getCountdownThread() {
        return countdownThread;
    }

    void setCountdownActive(boolean countdownActive) {
        this.countdownActive = countdownActive;
    }

    ThirdLoginUserBean getThirdLoginUser() {
        return thirdLoginUser;
    }

    String getRegionCode() {
        return regionCode;
    }

    ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
