/*
 * Collects an ID number, an email and an SMS code, then asks the server to verify them for a
 * password reset; a non-blank token opens ResetPasswordActivity and finishes this screen. onCreate
 * looks up the views before wiring listeners, and three filled flags kept by a shared text watcher
 * decide whether the next button is enabled. Tapping the resend text requests an SMS code; on
 * success a single background thread posts a tick each second to myHandler, which counts down on
 * the UI thread and re-enables resending at zero. The thread and handler share tickEnabled,
 * threadRunning, countdownSeconds and destroyed.
 */
package com.dordevo.trade.tradelogin.setpwd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.trade.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.LabelClearEditRow;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.RigitCheckcodeBean;

import app.api2.AccountApi;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import api2.TradeRequests;

/**
 * 验证身份信息，通过后进入重置密码页面
 */
public class ValidateIDInformationActivity extends BaseActivity {

    private LabelClearEditRow idRow;
    private LabelClearEditRow emailRow;
    private LabelTextRow phoneRow;
    private LabelClearEditRow messageRow;
    private TextView resendText;
    private TextView helpText;
    private Button nextButton;
    private EditText idEditText;
    private EditText emailEditText;
    private EditText messageEditText;

    /**
     * Each flag is true while its field holds at least one character; the next button is enabled
     * only when all three are true.
     */
    private boolean idFilled;
    private boolean emailFilled;
    private boolean messageFilled;

    /**
     * Created at most once, on the first successful code request, and reused for later countdowns.
     */
    private CountdownThread countdownThread;
    private boolean resendLocked = false;
    /**
     * Loop condition for the countdown thread; cleared after successful verification so the thread
     * exits on its next wake.
     */
    private boolean threadRunning = true;
    private int countdownSeconds = 60;
    /**
     * When false the thread keeps sleeping but posts nothing, so the countdown freezes until
     * startCountdown sets it again.
     */
    private boolean tickEnabled = true;

    /**
     * Volatile because it is written on the UI thread in onDestroy and read by the countdown
     * thread's loop.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_information_validate);
        // initView must run first because bindListeners reads the row views it assigns.
        initView();
        bindListeners();
    }

    // 每秒向 myHandler 发送一次倒计时消息
    class CountdownThread extends Thread {
        public void run() {
            // The loop wakes once a second, so it exits within about a second after either flag
            // changes.
            while (threadRunning && !destroyed) {
                if (true == tickEnabled) {
                    Message message = new Message();
                    // The handler only reacts to this code.
                    message.what = 1005;
                    AsynchronousInstrumentation.sendMessage(myHandler, message);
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
     * Constructed without a Looper argument while the activity is created, so messages are handled
     * on the main thread and may touch views.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1005) {
                // After startCountdown sets 60, ticks show 59 down to 0 over sixty seconds; the
                // next tick takes the else branch, stops ticking and makes the text clickable.
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    resendText.setText(countdownSeconds + getString(R.string.resendcodebysecend));
                    resendText.setClickable(false);
                } else {
                    // 倒计时结束，允许重新发送验证码
                    tickEnabled = false;
                    resendText.setClickable(true);
                    resendText.setText(getString(R.string.resend_code));
                    resendLocked = false;
                }
            }
        }
    };

    /**
     * Called only after the server accepts the SMS request; resetting to 60 restarts the count,
     * and an existing thread resumes posting once tickEnabled is true.
     */
    private void startCountdown() {
        UiUtil.showToast(getActivity(), getString(R.string.ts_send_sms_code_success));
        tickEnabled = true;
        threadRunning = true;
        countdownSeconds = 60;
        try {
            // 倒计时线程只创建一次，之后通过 tickEnabled 重新启用
            if (null == countdownThread) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = editText.getText().toString();
                // The field is identified by comparing its hint with each field's hint, so this
                // relies on the three hints being distinct; with equal hints the first matching
                // branch wins.
                if (editText.getHint().equals(idEditText.getHint())) {
                    if (text != null && text.length() > 0) {
                        idFilled = true;
                    } else {
                        idFilled = false;
                    }
                } else if (editText.getHint().equals(emailEditText.getHint())) {
                    if (text != null && text.length() > 0) {
                        emailFilled = true;
                    } else {
                        emailFilled = false;
                    }
                } else if (editText.getHint().equals(messageEditText.getHint())) {
                    if (text != null && text.length() > 0) {
                        messageFilled = true;
                    } else {
                        messageFilled = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has updated the flag, so the button reflects the
                // current contents of all three fields.
                if (isAllFilled()) {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.bg_button_theme_focused));
                    nextButton.setEnabled(true);
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_with_theme_color));
                    nextButton.setEnabled(false);
                    nextButton.setClickable(false);
                }

            }
        });
    }

    private void requestSmsCode() {
        AccountApi.sendAuthCode(null, null, "3", "", "", "3", new BeanCallback<BaseBean>(true) {
            @Override
            public void onResult(BaseBean dataBean) {
                // A respCode of "0000" counts as success; clearing the code field also marks it
                // unfilled through the watcher, disabling the next button until a new code is
                // typed.
                if (dataBean.ro.respCode.equals("0000")) {
                    startCountdown();
                    messageEditText.setText("");
                } else {
                    resendLocked = false;
                    UiUtil.showToast(getContext(), dataBean.ro.respMsg);
                }
            }

            @Override
            public void reportError(String code, String message, @Nullable Exception exception) {
                super.reportError(code, message, exception);
                // resendLocked is cleared after the base handling on a failed request, as on a
                // rejected one.
                resendLocked = false;
            }
        });
    }

    private void bindListeners() {
        // Each row holds its own EditText with the id ltr_value, so the lookup is scoped to the
        // row view.
        idEditText = idRow.findViewById(R.id.ltr_value);
        emailEditText = emailRow.findViewById(R.id.ltr_value);
        messageEditText = messageRow.findViewById(R.id.ltr_value);
        addTextWatcher(idEditText);
        addTextWatcher(emailEditText);
        addTextWatcher(messageEditText);
        idEditText.getId();
        emailEditText.getId();
        messageEditText.getId();
        // During a countdown the handler keeps this text unclickable, which blocks repeat requests
        // until it reaches zero.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyIdentity();
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePhone1 = AppConfigBean.getCommons().customerServicePhone;
                // With no configured service number, tapping help does nothing.
                if (TextUtils.isEmpty(servicePhone1)) {
                    return;
                }
                DialogWidget dialog = new DialogWidget(getActivity());
                dialog.addNoTitleView(servicePhone1, true);
                TextView dialogMsg = dialog.findViewById(R.id.dialogMsg);
                dialogMsg.setTypeface(AppConfig.typefaceBold);
                dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                dialog.setCancelButton();
                dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_btn_call), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone1));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private boolean isAllFilled() {
        // The ternary returns the same value as the conjunction itself.
        return messageFilled && emailFilled && idFilled ? true : false;
    }

    private void verifyIdentity() {
        String email = emailEditText.getText().toString();
        String description = messageEditText.getText().toString();
        String identificationNumber = idEditText.getText().toString();
        // Sends the typed SMS code, email and ID number; if the returned token is blank the screen
        // simply stays open.
        TradeRequests.verifyPasswordReset(description, email, identificationNumber, new BeanCallback<RigitCheckcodeBean>(true) {
            @Override
            public void onResult(RigitCheckcodeBean bean) {
                if (StringUtils2.isNonBlank(bean.token)) {
                    // Clearing the flag ends the countdown thread on its next wake rather than
                    // interrupting it.
                    if (null != countdownThread && countdownThread.isAlive()) {
                        threadRunning = false;
                    }
                    // The token from verification is handed to the reset screen along with the
                    // value 1.
                    ResetPasswordActivity.start(getActivity(), 1, bean.token);
                    getActivity().finish();
                }
            }
        });
    }

    private void initView() {
        idRow = findViewById(R.id.row_id);
        emailRow = findViewById(R.id.row_email);
        phoneRow = findViewById(R.id.row_phone);
        messageRow = findViewById(R.id.row_message);
        resendText = findViewById(R.id.code_text);
        helpText = findViewById(R.id.help_text);
        nextButton = findViewById(R.id.btn_next_step);

        final HSUserManager userManager = HSUserManager.INSTANCE;
        if (null != userManager.getCurrentUser()) {
            // 手机号脱敏显示
            if (userManager.getContryCode().equals("CHN")) {
                // Mainland numbers keep the first three and last four digits, e.g. 13812345678
                // becomes 138****5678; others drop the last four, e.g. 91234567 becomes 9123****.
                // Both branches need a mobile of at least four characters, or substring throws.
                phoneRow.setText(userManager.getMobile().substring(0, 3) + "****" + userManager.getMobile().substring((userManager.getMobile().length() - 4)));
            } else {
                phoneRow.setText(userManager.getMobile().substring(0, userManager.getMobile().length() - 4) + "****");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting this stops the countdown thread's loop within about a second of the activity
        // being destroyed.
        destroyed = true;
    }
}
