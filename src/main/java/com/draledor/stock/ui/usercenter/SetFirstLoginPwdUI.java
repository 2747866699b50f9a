/*
 * Lets a signed-in user set a first login password. The user requests an SMS code for the
 * account's mobile number, types the code and the password twice, and submits. A successful code
 * request starts a background countdown thread, which posts a message to the activity's handler
 * about once a second; the handler updates the resend label. The two threads coordinate through
 * the shared fields running, resendEnabled, countdownSeconds and sendingCode. Submission happens
 * only after both passwords pass validation. On success the account is marked as having a
 * password, and when the intent carried an unbind type, that third-party account is unbound before
 * the screen closes.
 */
package com.draledor.stock.ui.usercenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.OpResult;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.helper.SensorsHelper;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.network.ResponseCallback;
import app.network.BeanCallback;

import org.greenrobot.eventbus.EventBus;

import net.melberio.AccountApi;

public class SetFirstLoginPwdUI extends BaseActivity {

    private TextView phoneNumberView;
    private TextView resendCodeView;
    private EditText firstPwdEdit;
    private EditText secondPwdEdit;
    private EditText authCodeEdit;
    private Button commitButton;
    /**
     * Created on the first successful code request and never replaced or cleared; later requests
     * reuse it by resetting the shared counters.
     */
    private CountdownThread countdownThread;
    private ProgressDialog progressDialog;
    private ImageView firstEyeView;
    private ImageView secondEyeView;
    /**
     * Read from the intent extra "unbindtype"; when non-blank, a successful password set is
     * followed by unbinding this type.
     */
    private String unbindType;

    /**
     * While true the countdown thread posts a tick each second. The handler clears it once the
     * countdown reaches zero, which pauses the ticks without ending the thread.
     */
    private boolean resendEnabled = true;
    /**
     * Seconds left before the code can be requested again; only the handler decrements it, and
     * resendCode resets it.
     */
    private int countdownSeconds = 60;
    /**
     * Volatile because the main thread writes it and the countdown thread reads it on every loop;
     * setting it to false makes the thread return.
     */
    private volatile boolean running = true;
    /**
     * Blocks overlapping code requests; it stays true from a request until that request fails or
     * its countdown finishes.
     */
    private boolean sendingCode = false;

    /**
     * True while the first password field masks its text; each tap on its eye icon flips it.
     */
    private boolean firstPwdHidden = true;
    private boolean secondPwdHidden = true;


    /**
     * Runs after a successful code request. It shows a toast, rearms the countdown at 60 seconds,
     * and starts the thread only if none exists yet, so a later request just restarts ticking on
     * the existing thread.
     */
    private void resendCode() {
        UiUtil.showToast(getActivity(), getString(R.string.code_issend));
        this.resendEnabled = true;
        this.running = true;
        this.countdownSeconds = 60;
        try {
            if (this.countdownThread == null) {
                this.countdownThread = new CountdownThread();
                this.countdownThread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a cancelable progress dialog, then sends the country code, the displayed phone number,
     * the code and both passwords. Each callback returns early when isLive() is false, so nothing
     * touches the UI of a dead activity.
     */
    private void submitPassword() {
        progressDialog = ProgressDialog.show(
                getActivity(),
                "",
                getString(R.string.is_connecting),
                true, true);

        AccountApi.initPassword(
                HSUserManager.instance.getContryCode(),
                getPhoneNumberValue(),
                getAuthCodeValue(),
                getFirstPwdValue(),
                getSecondPwdValue(),
                new BeanCallback<BaseBean>() {

            @Override
            public void reportError(String errorCode, String errorMsg, @Nullable Exception ex) {
                if (!isLive()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UiUtil.showToast(getActivity(), errorMsg);
                SensorsHelper.INSTANCE.trackSetPassword(false);
            }

            @Override
            public void onResult(BaseBean bean) {
                if (!isLive()) {
                    return;
                }
                // Stops the countdown thread so it ends on its next check instead of ticking after
                // success.
                if (countdownThread != null && countdownThread.isAlive()) {
                    running = false;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                HSUserManager.instance.setPwdNotSet(false);
                UiUtil.showToast(getActivity(), getString(R.string.toast_pwdset_ok));

                // With an unbind type, unbindAccount closes the screen from its own callbacks;
                // without one, the screen closes here.
                if (TextFormatUtils.isNonBlank(unbindType)) {
                    SetFirstLoginPwdUI.this.unbindAccount(unbindType);
                } else {
                    getActivity().finish();
                }
                SensorsHelper.INSTANCE.trackSetPassword(true);
            }
        });
    }

    private String getAuthCodeValue() {
        return authCodeEdit.getText().toString().trim();
    }

    private String getPhoneNumberValue() {
        return phoneNumberView.getText().toString().trim();
    }

    /**
     * Trimmed before both validation and submission, so spaces at either end are never part of the
     * password.
     */
    private String getFirstPwdValue() {
        return firstPwdEdit.getText().toString().trim();
    }

    private String getSecondPwdValue() {
        return secondPwdEdit.getText().toString().trim();
    }

    /**
     * Ignores calls while a request or its countdown is still in progress. On success resendCode
     * starts the countdown; on failure the flag is cleared so the user can retry at once.
     */
    private void requestSmsCode(String mobile, String countryCode) {
        if (sendingCode) {
            return;
        }
        sendingCode = true;
        AccountApi.requestInitPasswordCode(mobile, countryCode, new ResponseCallback<SmsIdBean>(true) {
            @Override
            public void reportError(String errorCode, String errorDesc, @Nullable Exception ex) {
                super.reportError(errorCode, errorDesc, ex);
                sendingCode = false;
            }

            @Override
            public void onResult(SmsIdBean bean) {
                resendCode();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setfirstpwd_ui);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        this.resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetFirstLoginPwdUI.class);
                // The number comes from the user manager, not from the phone view, although
                // submitPassword reads the view.
                SetFirstLoginPwdUI.this.requestSmsCode(
                        HSUserManager.instance.getMobile(),
                        HSUserManager.instance.getContryCode());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        firstEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SetFirstLoginPwdUI.class);
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it; the icon and flag switch together so the
                // next tap does the opposite.
                if (firstPwdHidden) {
                    firstPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    firstEyeView.setImageResource(R.drawable.pwd_hide);
                    firstPwdHidden = false;
                } else {
                    firstPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    firstEyeView.setImageResource(R.drawable.pwd_display);
                    firstPwdHidden = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        secondEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SetFirstLoginPwdUI.class);
                if (secondPwdHidden) {
                    secondPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondEyeView.setImageResource(R.drawable.pwd_hide);
                    secondPwdHidden = false;
                } else {
                    secondPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondEyeView.setImageResource(R.drawable.pwd_display);
                    secondPwdHidden = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetFirstLoginPwdUI.class);
                // Both entries go to the validator with the limits 6 and 20; the request is sent
                // only when it succeeds, and otherwise its message is shown.
                OpResult verifyResult = InputValidator.validateNewPassword(getFirstPwdValue(), getSecondPwdValue(), 6, 20);
                if (verifyResult.isSuccess()) {
                    submitPassword();
                } else {
                    UiUtil.showToast(getContext(), verifyResult.getMessage());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Both outcomes finish the activity, so the screen always closes after the unbind attempt.
     * When the response is non-null and the type is "3", the bound flag in WeiboConfig is cleared
     * and an event is posted on the default EventBus for other listeners.
     */
    private void unbindAccount(final String bindType) {
        //解绑第三方
        AccountApi.unbindThird(bindType, new BeanCallback<BaseBean>(true) {
            @Override
            public void reportError(String s, String s1, @Nullable Exception e) {
                super.reportError(s, s1, e);
                getActivity().finish();
            }

            @Override
            public void onResult(BaseBean bean) {
                if (bean != null) {
                    if ("3".equals(bindType)) {
                        WeiboConfig.setWeiboBound(Boolean.FALSE);
                        EventBus.getDefault().post(WeiboConfig.unbindWeiboSuccessEvent);
                    }
                    UiUtil.showToast(getContext(), getString(R.string.toast_unbinded));
                }
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the countdown thread return on its next check, within about a second, so it stops
        // posting ticks for a destroyed activity.
        this.running = false;
    }

    private void initViews() {
        unbindType = getIntent().getStringExtra("unbindtype");
        this.phoneNumberView = this.findViewById(R.id.phone_number);
        this.authCodeEdit = this.findViewById(R.id.et_input_authcode);
        this.firstPwdEdit = this.findViewById(R.id.edit_first_pwd);
        this.secondPwdEdit = this.findViewById(R.id.edit_second_pwd);
        this.resendCodeView = this.findViewById(R.id.tv_resend_authcode);
        this.firstEyeView = this.findViewById(R.id.first_eye);
        this.secondEyeView = this.findViewById(R.id.second_eye);
        this.commitButton = this.findViewById(R.id.commitbtn);

        HSUserManager userManager = HSUserManager.instance;
        String phoneNumber = userManager.getMobile();
        // The label is left as laid out when the stored mobile number is empty.
        if (!phoneNumber.isEmpty()) {
            phoneNumberView.setText(phoneNumber);
        }
    }

    /**
     * Created during activity construction with no looper argument, so it binds to the main
     * thread's looper and can update the views.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // Only 1005, the code the countdown thread posts, is handled. For example, starting at
            // 60, the first tick shows 59 and disables the label, and the tick at 1 shows 0. The
            // next tick finds 0 and re-enables the label, roughly 61 seconds after the start.
            if (msg.what == 1005) {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    SetFirstLoginPwdUI.this.resendCodeView.setText(countdownSeconds + getString(R.string.resendcodebysecend));
                    SetFirstLoginPwdUI.this.resendCodeView.setClickable(false);
                } else {
                    // Clearing resendEnabled pauses the ticks, and clearing sendingCode lets
                    // requestSmsCode run again.
                    resendEnabled = false;
                    SetFirstLoginPwdUI.this.resendCodeView.setClickable(true);
                    SetFirstLoginPwdUI.this.resendCodeView.setText(getString(R.string.resend_code));
                    sendingCode = false;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    @Instrumented
    class CountdownThread extends Thread {
        @Override
        public void run() {
            // Loops until running is false, posting a tick each second only while resendEnabled is
            // true and otherwise just sleeping. The thread therefore outlives one countdown and
            // can serve the next. An interrupt during sleep is printed and the loop goes on.
            while (true) {
                if (running) {
                    if (true == resendEnabled) {
                        Message msg = new Message();
                        msg.what = 1005;
                        Handler handler = myHandler;
                        if (!Objects.nonNull(handler)) {
                            handler.sendMessage(msg);
                        } else {
                            AsynchronousInstrumentation.sendMessage(handler, msg);
                        }
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.logContextPageStart(this,"初始设置登录密码页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this,"初始设置登录密码页面");
    }
}
