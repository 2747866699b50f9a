/*
 * Screen for changing the account's phone number: the user picks a region, requests an SMS code
 * and submits the new number with that code. initViews reads the token extra and sets the default
 * region from AppVariantUtil, bindListeners wires the region picker, resend and commit controls,
 * and both requests go through AccountApi with BeanCallback results. A background CountdownThread
 * and myHandler share tickEnabled, countingDown and secondsLeft to run a resend lockout on the
 * main thread. The requesting flag keeps one code request in flight, and onDestroy ends the thread
 * loop.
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
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.SmsIdBean;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.countrylist.CountryselectActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.network.BeanCallback;
import okhttp3.Call;
import net.melberio.AccountApi;
import app.user.session.UserSession;

public class UpdatePhoneNumUI extends BaseActivity {
    private TextView numTypeInfo;
    private LinearLayout numTypeLayout;
    private EditText phoneField, codeField;
    private Button commitButton;
    private TextView resendText;
    /**
     * While true the countdown thread posts a tick each second; the handler clears it when the
     * count runs out.
     */
    private boolean tickEnabled = true;
    /**
     * Reset to 60 by startCountdown; the handler lowers it by one per tick.
     */
    private int secondsLeft = 60;
    /**
     * Keeps the countdown thread looping; only onDestroy clears it.
     */
    private boolean countingDown = true;
    /**
     * Replaced in initViews by the "token" extra and sent with the phone change request.
     */
    private String token = "";
    private SmsIdBean smsId;
    private CountdownThread countdownThread;
    /**
     * Three-letter region code; "CHN" also turns on the local phone check in both click handlers.
     */
    private String countryCode = "CHN";
    /**
     * Set while a code request is pending; requestSmsCode returns early while it is true.
     */
    private boolean requesting = false;
    private final ProgressDialog progressDialog = null;

    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // Each 1005 tick shows one fewer second, so the first tick shows 59 and the sixtieth
            // shows 0; the next tick takes the else branch, stops further ticks and makes the
            // resend text clickable again, about 60 seconds after the first tick.
            if (msg.what == 1005) {
                if (secondsLeft > 0) {
                    secondsLeft--;
                    resendText.setText(secondsLeft + getString(R.string.resendcodebysecend));
                    resendText.setClickable(false);
                } else {
                    tickEnabled = false;
                    resendText.setClickable(true);
                    resendText.setText(getString(R.string.resend_code));
                    requesting = false;
                }

            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    @Instrumented
    class CountdownThread extends Thread {
        public void run() {
            while (countingDown) {
                if (true == tickEnabled) {
                    Message msg = new Message();
                    msg.what = 1005;
                    Handler handler = UpdatePhoneNumUI.this.myHandler;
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
            }
        }
    }

    /**
     * Resets the count to 60 and re-enables ticks; the thread is created only on the first call,
     * and later calls reuse it by turning tickEnabled back on.
     */
    private void startCountdown() {
        com.draledor.common.tools.UiUtil.showToast(getActivity(), getString(R.string.code_issend));
        tickEnabled = true;
        countingDown = true;
        secondsLeft = 60;
        try {
            if (countdownThread == null) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }

        } catch ( Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the token, region, number and entered code; only onResult refreshes the user session
     * and finishes this screen, while a server failure just shows its message.
     */
    private void submitPhoneChange(String areaType, String number) {
        AccountApi.modifyMobile(token, areaType, number, getCodeInput(), new BeanCallback<BaseBean>() {
            @Override
            public void onFailure(Call call, final Exception e) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }



            @Override
            public void handleFailure(final String code, final String msg) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                com.draledor.common.tools.UiUtil.showToast(getContext(), msg);
            }

            @Override
            public void onResult(BaseBean beanBase) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                ToastUtil.showShortText(getString(R.string.update_ok_relogin));
                UserSession.getInstance().refreshUser();
                ((Activity) getContext()).finish();
            }
        });
    }

    private String getPhoneInput() {
        return phoneField.getText().toString().trim();
    }
    private String getCodeInput() {
        return codeField.getText().toString().trim();
    }

    /**
     * Asks AccountApi to send a code to the typed number for the given region and operation; the
     * flag is set before the call and cleared on every outcome, so taps during a pending request
     * are ignored.
     */
    private void requestSmsCode(String district, String op) {

        if (requesting)
            return;

        requesting = true;

        AccountApi.loginByMobile(district, getPhoneInput(), op, "", "",
                "3", new BeanCallback<SmsIdBean>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requesting = false;
                    }

                    @Override
                    public void handleFailure(final String code, final String msg) {
                        requesting = false;
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        com.draledor.common.tools.UiUtil.showErrorMessage(code, msg);
                    }
                    @Override
                    public void onResult(SmsIdBean idBean) {
                        requesting = false;
                        smsId = idBean;
                        // A reply counts as sent only when respCode is "0000": the code box is
                        // cleared and the countdown starts; any other code shows respMsg.
                        if (smsId.ro.respCode.equals("0000")) {
                            codeField.setText("");
                            startCountdown();

                        } else {
                            requesting = false;
                            UiUtil.showToast(getContext(), smsId.ro.respMsg);
                        }
                    }
                });

    }

    private void initViews() {
        numTypeInfo = findViewById(R.id.num_type_info);
        numTypeLayout = findViewById(R.id.num_type_layout);
        phoneField = findViewById(R.id.username);
        token = getIntent().getStringExtra("token");
        codeField = findViewById(R.id.et_input_authcode);
        resendText = findViewById(R.id.tv_resend_authcode);
        commitButton = findViewById(R.id.commitbtn);

        // Audit mode defaults the region to "HKG", otherwise "CHN"; the region picker can replace
        // either.
        if(AppVariantUtil.isAuditMode()) {
            countryCode="HKG";
            numTypeInfo.setText(getString(R.string.hk_phone_number));
        }else {
            countryCode = "CHN";
            numTypeInfo.setText(getString(R.string.china_phone_number));
        }
    }

    private void bindListeners() {
        numTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
			public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, UpdatePhoneNumUI.class);
                Intent intent = new Intent();
                intent.setClass(UpdatePhoneNumUI.this,
                        CountryselectActivity.class);
                // Request code 10000 is matched, together with result code 10000, in
                // onActivityResult.
                UpdatePhoneNumUI.this.startActivityForResult(intent, 10000);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
			public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpdatePhoneNumUI.class);
                // Blank input focuses the phone field with a prompt; for "CHN" the number must
                // pass InputValidator.checkPhone, and otherwise InputValidator.lastError is shown,
                // while other regions are sent without a local check.
                if (TextFormatUtils.isNonBlank(getPhoneInput())) {
                    if(countryCode.equals("CHN"))
                    {
                        if (InputValidator.checkPhone(getActivity(),
                                getPhoneInput(), phoneField)) {
                            requestSmsCode(countryCode, "5");
                        } else {
                            com.draledor.common.tools.UiUtil.showToast(getContext(), InputValidator.lastError);

                        }
                    }
                    else {

                        requestSmsCode(countryCode, "5");
                    }
                } else {

                    phoneField.requestFocus();
                    com.draledor.common.tools.UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
			public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpdatePhoneNumUI.class);
                // Checks run in order: phone present, code present, then for "CHN" the phone
                // format; only then is the change submitted, so an empty code is never sent.
                if (TextFormatUtils.isNonBlank(getPhoneInput())) {
                    if (TextFormatUtils.isNonBlank(getCodeInput())) {
                        if(countryCode.equals("CHN")){
                            if (InputValidator.checkPhone(getContext(), getPhoneInput(), phoneField)) {
                                submitPhoneChange(countryCode, getPhoneInput());

                            } else {
                                com.draledor.common.tools.UiUtil.showToast(getContext(), InputValidator.lastError);
                            }
                        }
                        else {
                            submitPhoneChange(countryCode, getPhoneInput());
                        }
                    } else {

                        codeField.requestFocus();
                        com.draledor.common.tools.UiUtil.showToast(getContext(),getString(R.string.toast_code_isnonull));
                    }
                } else {
                    com.draledor.common.tools.UiUtil.showToast(getContext(), getString(R.string.toast_inputnumber));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the pick only when alpha3Code is non-blank; for example name "Alpha" and telCode
        // "99" show "Alpha  +99", and countryCode becomes the returned alpha3Code.
        if(requestCode==10000&&resultCode==10000){
            String alpha3Code=data.getStringExtra("alpha3Code");
            String telCode=data.getStringExtra("telCode");
            String namez=data.getStringExtra("name");
            if (TextFormatUtils.isNonBlank(alpha3Code)) {
                numTypeInfo.setText(namez+"  "+'+'+telCode);
                countryCode=alpha3Code;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephonenum_ui);
        initViews();
        bindListeners();
    }

    //修改手机号码第二步
    @Override
    protected void onPause() {
       super.onPause();
       EventTracker2.logContextPageStart(UpdatePhoneNumUI.this,"\u4fee\u6539\u624b\u673a\u53f7\u7801\u7b2c\u4e8c\u6b65\u9875\u9762");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(UpdatePhoneNumUI.this,"\u4fee\u6539\u624b\u673a\u53f7\u7801\u7b2c\u4e8c\u6b65\u9875\u9762");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the countdown thread leave its loop after its current sleep.
        countingDown = false;
    }
}
