/*
 * Runs the first step of a login-password reset by phone: the user picks a number region, requests
 * an SMS code, types it in and submits. A successful SMS request starts a background thread that
 * posts a tick each second to a main-thread Handler, which counts the resend label down and then
 * re-enables it. The thread, the Handler, the SMS request and the submit callbacks share the flags
 * `tickEnabled`, `running` and `requestInFlight`. A successful submit opens `SetNewPwdUI` with the
 * region code, the number and the server token, then closes this screen. Analytics calls mark page
 * start and end, and each failed or abandoned attempt.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Activity;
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

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.RigitCheckcodeBean;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.countrylist.CountryselectActivity;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import net.melberio.AccountApi;
import app.network.BeanCallback;

import okhttp3.Call;

/**
 * 找回登录密码(发送短信验证码)
 */
public class FindpwdUI extends BaseActivity {
    private EditText usernameInput;
    private TextView numTypeInfoView;
    private LinearLayout numTypeLayout;
    private EditText authCodeInput;
    private TextView resendCodeView;
    private Button commitButton;

    /**
     * Created once, on the first successful SMS request, and then reused; later requests only
     * reset the shared flags that it reads.
     */
    private CountdownThread countdownThread;
    /**
     * Gates whether the thread posts ticks. It turns false once the countdown reaches zero and
     * turns true again on the next successful SMS request.
     */
    private boolean tickEnabled = true;
    private int countdownSeconds = 60;// 定义重新获取验证码的时间为60秒
    /**
     * Ends the thread's loop once it turns false, either after a successful reset or in
     * `onDestroy`.
     */
    private boolean running = true;// 倒计时是否运行
    /**
     * Three-letter region code sent with both requests. Only "CHN" gets full phone-number
     * validation; other codes are checked only for being non-blank.
     */
    private String countryCode = "CHN";// 默认手机号类型为中国
    /**
     * Blocks a second SMS request while one is pending or while a countdown runs. It is cleared on
     * network or server failure, on a non-"0000" reply, and when the countdown reaches zero.
     */
    private boolean requestInFlight = false;
    private SmsIdBean smsIdBean;

    /**
     * Shown only by `submitPasswordReset`. The SMS callbacks dismiss it just if a submit has
     * already set it.
     */
    private ProgressDialog progressDialog = null;

    // 采用Handler的消息机制动态更新重新发送验证码的文字
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // Each 1005 tick first decrements and then shows the value. Starting from 60, the
            // first tick shows 59, the sixtieth shows 0, and only the sixty-first takes the else
            // branch, which re-enables resending and clears `requestInFlight`. That is about 61
            // seconds in all.
            if (msg.what == 1005) {
                if (FindpwdUI.this.countdownSeconds > 0) {
                    FindpwdUI.this.countdownSeconds--;
                    FindpwdUI.this.resendCodeView.setText(countdownSeconds + getString(R.string.resendcodebysecend));
                    FindpwdUI.this.resendCodeView.setClickable(false);
                } else {
                    FindpwdUI.this.tickEnabled = false;
                    FindpwdUI.this.resendCodeView.setClickable(true);
                    FindpwdUI.this.resendCodeView.setText(getString(R.string.resend_code));
                    requestInFlight = false;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * 定义倒数60秒的线程，用以在点击多次获取验证按钮
     * 时，复用线程，使其只产生一个线程
     *
     */
    @Instrumented
    class CountdownThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when running turns false, which a successful reset or the
            // destruction of this screen does here. Until then the thread keeps waking every
            // second, even while no countdown is shown.
            while (running) {
                // While `tickEnabled` is false, the thread stays alive and keeps sleeping but
                // posts no ticks.
                if (tickEnabled == true) {
                    Message msg = new Message();
                    msg.what = 1005;
                    Handler handler = FindpwdUI.this.myHandler;
                    if (!Objects.nonNull(handler)) {
                        handler.sendMessage(msg);
                    } else {
                        AsynchronousInstrumentation.sendMessage(handler, msg);
                    }
                }
                // One-second sleep sets the countdown pace. An interrupt is only printed and the
                // loop continues, so `running` is the one way to stop it.
                try {
                    Thread.sleep(1000);// 线程休眠时间为一秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_ui);

        bindViews();
        setListeners();
    }

    /**
     * Called only from a "0000" SMS reply. It resets the countdown to 60 and re-arms both flags.
     * It never starts a second thread when `countdownThread` is already set.
     */
    private void startResendCountdown() {
        UiUtil.showToast(getActivity(), getString(R.string.code_issend));
        tickEnabled = true;
        running = true;
        countdownSeconds = 60;
        try {
            if (this.countdownThread == null) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getPhoneNumber() {
        return usernameInput.getText().toString().trim();
    }

    private String getAuthCode() {
        return authCodeInput.getText().toString().trim();
    }

    /**
     * Returns at once while `requestInFlight` is true. Repeated taps during a pending request or a
     * running countdown therefore send nothing.
     */
    private void sendSmsCode(String countryCodeArg, String type) {
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;

        // The fixed arguments are passed as they stand. The phone number is read again here from
        // the input rather than taken from the caller.
        AccountApi.loginByMobile(countryCodeArg, getPhoneNumber(), type, "", "", "3", new BeanCallback<SmsIdBean>() {

            @Override
            public void onFailure(Call call, Exception e) {
                requestInFlight = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showShortTextIn(getActivity(), getString(R.string.net_err));
            }

            @Override
            public void handleFailure(String errCode, String errMsg) {
                requestInFlight = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UiUtil.showErrorMessage(errCode, errMsg);
            }

            @Override
            public void onResult(SmsIdBean bean) {
                smsIdBean = bean;
                // "0000" is the success code used in both callbacks. On success `requestInFlight`
                // stays true until the countdown ends, so resending stays blocked for the whole
                // countdown.
                if (smsIdBean.ro.respCode.equals("0000")) {
                    FindpwdUI.this.startResendCountdown();// 启动点击获取验证按钮倒计时
                    authCodeInput.setText("");
                } else {
                    // A server-side rejection frees the button at once, so the user can retry
                    // without waiting.
                    requestInFlight = false;
                    UiUtil.showToast(getContext(), smsIdBean.ro.respMsg);
                }
            }
        });
    }

    private void bindViews() {
        usernameInput = findViewById(R.id.username);
        numTypeInfoView = findViewById(R.id.num_type_info);
        numTypeLayout = findViewById(R.id.num_type_layout);
        authCodeInput = findViewById(R.id.et_input_authcode);
        resendCodeView = findViewById(R.id.tv_resend_authcode);
        commitButton = findViewById(R.id.commitbtn);

        // Audit mode switches the default region from "CHN" to "HKG". That also means the submit
        // and resend handlers skip the strict mainland number check.
        if (!AppVariantUtil.isAuditMode()) {
            countryCode = "CHN";
            numTypeInfoView.setText(getString(R.string.china_phone_number));
        } else {
            countryCode = "HKG";
            numTypeInfoView.setText(getString(R.string.hk_phone_number));
        }
    }

    private void submitPasswordReset() {
        // The dialog is indeterminate and cancelable. Cancelling it only hides it; the request
        // still runs and its callback still fires.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        AccountApi.sendModifyMobile(countryCode, getPhoneNumber(), "2", getAuthCode(), "", "", "", "",
                new BeanCallback<RigitCheckcodeBean>(true) {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        super.onFailure(call, e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        SensorsHelper.INSTANCE.trackResetPassword(false);
                    }

                    @Override
                    public void handleFailure(String errCode, String errMsg) {
                        super.handleFailure(errCode, errMsg);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        SensorsHelper.INSTANCE.trackResetPassword(false);
                    }

                    @Override
                    public void onResult(RigitCheckcodeBean bean) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Stopping the countdown thread needs a "0000" reply and a live thread. A
                        // thread that never started or already stopped is left alone.
                        if (bean != null && bean.ro.respCode.equals("0000")
                                && countdownThread != null && countdownThread.isAlive()) {
                            FindpwdUI.this.running = false;
                        }
                        if (bean != null) {
                            if (bean.ro.respCode.equals("0000")) {
                                // The extras pass the region code, the trimmed phone number and
                                // the server token to `SetNewPwdUI`.
                                AppUtil.startActivityWithExtras(
                                        getActivity(),
                                        SetNewPwdUI.class,
                                        new String[]{"code", FindpwdUI.this.countryCode},
                                        new String[]{"mobile", getPhoneNumber()},
                                        new String[]{"token", bean.token});
                                ((Activity) getContext()).finish();
                                // Success is tracked only on this path. Every other submit
                                // outcome, and the back button, reports false.
                                SensorsHelper.INSTANCE.trackResetPassword(true);
                            } else {
                                UiUtil.showToast(getContext(), bean.ro.respMsg);
                                SensorsHelper.INSTANCE.trackResetPassword(false);
                            }
                        }

                    }
                });

    }

    private void setListeners() {
        numTypeLayout.setOnClickListener(new View.OnClickListener() {

            final String[] phoneTypeArray = getResources().getStringArray(R.array.phone_notype_array);

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FindpwdUI.class);
                Intent intent = new Intent();
                intent.setClass(FindpwdUI.this, CountryselectActivity.class);
                // Request code 10000 must match the check in `onActivityResult`.
                startActivityForResult(intent, 10000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        resendCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, FindpwdUI.class);
                String phoneNumber = getPhoneNumber();
                // A blank number only focuses the input and shows a toast; no request is sent.
                if (TextFormatUtils.isNonBlank(phoneNumber)) {
                    if (countryCode.equals("CHN")) {
                        // The mainland number is validated here; on failure the validator's
                        // `lastError` message is shown.
                        if (InputValidator.checkPhone(getActivity(), getPhoneNumber(), usernameInput)) {// 验证手机号码的合法性
                            sendSmsCode(countryCode, "2");
                        } else {
                            UiUtil.showToast(getContext(), InputValidator.lastError);
                        }
                    } else {
                        sendSmsCode(countryCode, "2");
                    }
                } else {
                    usernameInput.requestFocus();
                    UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, FindpwdUI.class);
                // The submit path repeats the same region rule. For "CHN" the number is validated
                // before the code is checked; other regions need just a non-blank number and code.
                // Each rejected case records a failed reset.
                if (countryCode.equals("CHN")) {
                    if (InputValidator.checkPhone(getContext(), getPhoneNumber(), usernameInput)) {// 验证手机号码的合法性
                        if (TextFormatUtils.isNonBlank(getAuthCode())) {
                            submitPasswordReset();
                        } else {
                            authCodeInput.requestFocus();
                            UiUtil.showToast(getContext(), getString(R.string.toast_inputcode));
                            SensorsHelper.INSTANCE.trackResetPassword(false);
                        }
                    } else {
                        UiUtil.showToast(getContext(), InputValidator.lastError);
                        SensorsHelper.INSTANCE.trackResetPassword(false);
                    }
                } else {
                    String phone = getPhoneNumber();
                    if (TextFormatUtils.isNonBlank(phone)) {
                        if (TextFormatUtils.isNonBlank(getAuthCode())) {
                            submitPasswordReset();
                        } else {
                            authCodeInput.requestFocus();
                            UiUtil.showToast(getContext(), getString(R.string.toast_inputcode));
                            SensorsHelper.INSTANCE.trackResetPassword(false);
                        }
                    } else {
                        UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                        SensorsHelper.INSTANCE.trackResetPassword(false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country picker must return both the request code and the result code 10000; any
        // other pair is ignored.
        if (requestCode == 10000 && resultCode == 10000) {
            String alpha3Code = data.getStringExtra("alpha3Code");
            String telCode = data.getStringExtra("telCode");
            String countryName = data.getStringExtra("name");
            // A blank `alpha3Code` keeps the earlier region and label. Otherwise the label reads
            // the picked name plus "  +" and the dialing code. For example "Hong Kong" and "852"
            // give "Hong Kong  +852".
            if (TextFormatUtils.isNonBlank(alpha3Code)) {
                numTypeInfoView.setText(countryName + "  +" + telCode);
                countryCode = alpha3Code;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back counts as a failed reset in analytics.
        SensorsHelper.INSTANCE.trackResetPassword(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end event pairs with the page-start event in `onResume` under the same page
        // name.
        EventTracker2.logContextPageEnd(this, "找回登录密码页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageStart(this, "找回登录密码页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the countdown thread leave its loop after its current sleep, so it stops posting
        // ticks once the screen is gone.
        running = false;
    }

}
