/*
 * Checks the current account's phone number by SMS code as the first step of changing it. The
 * screen shows the stored number masked and sends a code through AccountApi.loginByMobile. After a
 * successful send it runs a 60-second countdown: CountdownThread posts message 1005 to myHandler
 * once a second while canResend is true, and the handler updates the resend label. Submitting
 * sends the typed code with AccountApi.sendModifyMobile, and a 0000 reply passes the returned
 * token to UpdatePhoneNumUI and finishes this screen. The flags canResend, countingDown and
 * requesting are shared by the thread, the handler and the network callbacks.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.RigitCheckcodeBean;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.network.BeanCallback;

import okhttp3.Call;

import net.melberio.AccountApi;

public class UpdatePhoneNumTopUI extends BaseActivity{
    private TextView userNumberText;
    private EditText codeInput;
    private TextView resendText;

    private Button submitButton;

    private TextView cannotVerifyText;

    /**
     * While true, the thread keeps posting ticks. The handler clears it when the count reaches 0,
     * which stops the ticks but not the thread.
     */
    private boolean canResend = true;
    /**
     * Reset to 60 on each successful send and lowered by one on each tick.
     */
    private int countdownSeconds = 60;
    /**
     * Loop condition of CountdownThread. It is cleared only in onDestroy.
     */
    private boolean countingDown = true;
    /**
     * Created and started on the first successful send, then reused. Later sends only reset the
     * flags it reads.
     */
    private CountdownThread countdownThread;
    /**
     * Guards requestSmsCode against overlapping calls. After a successful send it stays true until
     * the countdown reaches 0, so the resend label cannot start a new request during those 60
     * seconds.
     */
    private boolean requesting = false;

    private ProgressDialog progressDialog = null;

    private SmsIdBean smsIdBean;

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper.
     * Example after a send: the first tick shows 59, the 60th tick shows 0, and the 61st finds 0,
     * makes the label clickable again and clears requesting and canResend.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            switch (msg.what) {
                case 1005:
                    if (countdownSeconds > 0) {
                        --countdownSeconds;
                        resendText.setText(countdownSeconds + getString(R.string.resendcodebysecend));
                        resendText.setClickable(false);
                    } else {
                        canResend = false;
                        resendText.setClickable(true);
                        resendText.setText(getString(R.string.resend_code));
                        requesting = false;
                    }
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Called only after a 0000 send result. The flags are reset before the null check because on
     * later sends the existing thread is still looping and resumes posting ticks as soon as
     * canResend is true again.
     */
    private void startResendTimer() {
        UiUtil.showToast(getActivity(), getString(R.string.code_issend));

        canResend = true;
        countingDown = true;
        countdownSeconds = 60;
        try {
            if (countdownThread == null) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read fresh on every call rather than cached, so a number that changes on HSUserManager is
     * picked up by the next click.
     */
    private String getMobile() {

        HSUserManager instance = HSUserManager.INSTANCE;
        return instance.getMobile();
    }

    /**
     * 返回输入验证码
     *
     */
    private String getInputCode() {
        // Trimmed, so spaces around the code are not sent and a code made only of spaces fails the
        // submit check.
        return codeInput.getText().toString().trim();
    }

    /**
     * A network failure or server error clears requesting at once so the user can retry. Only a
     * 0000 result keeps it set through the countdown.
     */
    private void requestSmsCode(String id) {
        if (requesting) {
            return;
        }
        requesting = true;
        AccountApi.loginByMobile("", getMobile(), id, "", "","3",
                new BeanCallback<SmsIdBean>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requesting = false;
                    }

                    @Override
                    public void handleFailure(String code, String msg) {
                        requesting = false;
                        UiUtil.showErrorMessage(code, msg);
                    }

                    @Override
                    public void onResult(SmsIdBean obj) {
                        requesting = false;
                        smsIdBean = obj;
                        // On any other response code the message from the server is shown and no
                        // countdown starts.
                        if (smsIdBean.ro.respCode.equals("0000")) {
                            startResendTimer();
                            codeInput.requestFocus();
                            UiUtil.showSoftInputFor(codeInput);
                        } else {
                            requesting = false;
                            UiUtil.showToast(getContext(), smsIdBean.ro.respMsg);
                        }
                    }
                });
    }


    /**
     * Must run before bindClickListeners, which uses resendText and submitButton found here.
     */
    private void initViews() {
        codeInput = findViewById(R.id.et_input_authcode);
        userNumberText = findViewById(R.id.user_number_tv);
        cannotVerifyText = findViewById(R.id.cannot_verificate_mobile_tv);

        HSUserManager manager = HSUserManager.INSTANCE;
        if (manager.getCurrentUser() != null) {//如果账户未被注销
            boolean isChina = manager.getContryCode().equals("CHN");
            if (isChina) {
                // Masking example: a CHN account with 13812345678 shows 138****5678. Elsewhere,
                // 4412345678 shows 441234****. A blank number shows a single space, and without a
                // current user the label keeps its layout text.
                userNumberText.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ? manager.getMobile().substring(0, 3) + "****" + manager.getMobile().substring(manager.getMobile().length() - 4): " ");
            } else {
                userNumberText.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ? manager.getMobile().substring(0, manager.getMobile().length() - 4) + "****" : " ");
            }
        }
        resendText = findViewById(R.id.tv_resend_authcode);
        submitButton = findViewById(R.id.commitbtn);

        cannotVerifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpdatePhoneNumTopUI.class);
                showCallDialog(AppConfigBean.getCommons().customerServicePhone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }


    /**
     * The progress dialog is cancelable and is dismissed on every callback path. A null result
     * only dismisses it.
     */
    private void verifyCode() {//验证输入的验证码，正确后携带 token 进入修改手机号页面
        progressDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.is_connecting), true, true);
        AccountApi.sendModifyMobile("", getMobile(),
                "4", getInputCode(), "", "","","",
                new BeanCallback<RigitCheckcodeBean>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (progressDialog != null) progressDialog
                                .dismiss();
                    }

                    @Override
                    public void handleFailure(String code, String msg) {
                        if (progressDialog != null) progressDialog
                                .dismiss();
                        UiUtil.showErrorMessage(code, msg);
                    }

                    @Override
                    public void onResult(RigitCheckcodeBean obj) {
                        if (progressDialog != null) progressDialog
                                .dismiss();
                        if (obj != null) {
                            if (obj.ro.respCode.equals("0000")) {
                                    // The token from this check is the only data handed to
                                    // UpdatePhoneNumUI.
                                    AppUtil.startActivityWithExtras(getActivity(), UpdatePhoneNumUI.class, new String[][]{{"token", obj.token}});
                                    ((Activity) getContext()).finish();
                            } else {
                                UiUtil.showToast(getContext(), obj.ro.respMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Both listeners re-read the stored number, so a missing number blocks both sending and
     * submitting with the same toast.
     */
    private void bindClickListeners() {
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpdatePhoneNumTopUI.class);
                if (TextFormatUtils.isNonBlank(getMobile())) {
                    // The second guard against double requests is inside requestSmsCode, not here,
                    // so repeated taps are still tracked as clicks.
                    requestSmsCode("4");
                } else {
                    userNumberText.requestFocus();
                    UiUtil.showToast(getContext(), getString(R.string.toast_getnumber_err));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpdatePhoneNumTopUI.class);
                if (TextFormatUtils.isNonBlank(getMobile())) {
                    if (TextFormatUtils.isNonBlank(getInputCode())) {
                        verifyCode();
                    } else {
                        codeInput.requestFocus();
                        UiUtil.showToast(getContext(), getString(R.string.toast_code_isnonull));
                    }
                } else {
                    UiUtil.showToast(getContext(), getString(R.string.toast_getnumber_err));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 展示拨打电话对话框
     */
    private void showCallDialog(String mobile) {
        // The message text always uses the configured customer-service phone, while the dial
        // action uses the mobile argument. The one caller passes that same configured value.
        DialogWidget dialog = new DialogWidget(getContext());
        dialog.addNoTitleView(getString(R.string.error_call_info, AppConfigBean.getCommons().customerServicePhone), true);
        dialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, UpdatePhoneNumTopUI.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setRightButton(getString(R.string.c_call), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, UpdatePhoneNumTopUI.class);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_updatephonenum_top_ui);

        initViews();
        bindClickListeners();
    }

    /**
     * Loops every 1000 ms until countingDown is false. It never touches views; it only posts
     * message 1005 so the handler does the UI work.
     */
    @Instrumented
    class CountdownThread extends Thread {
        @Override
        public void run() {

            // An exception from sleep is printed and the loop simply continues, so only the flag
            // ends the thread.
            while (countingDown) {
                if (true == canResend) {
                    Message msg = new Message();
                    msg.what = 1005;
                    if (!Objects.nonNull(myHandler)) {
                        myHandler.sendMessage(msg);
                    } else {
                        AsynchronousInstrumentation.sendMessage(myHandler, msg);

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

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.logContextPageStart(this, "修改手机号码第一步页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this, "修改手机号码第一步页面");
    }

    /**
     * Clearing the flag lets CountdownThread leave its loop after its current sleep. No interrupt
     * is sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countingDown = false;
    }
}
