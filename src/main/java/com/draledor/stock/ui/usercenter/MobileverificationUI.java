/*
 * Shows the user's phone number or email, partly masked, and lets them ask for a verification code
 * before going on to the code-entry screen. onCreate reads the login type, name and password
 * extras, then fills the fields from AppConfig values, falling back to the signed-in user's
 * country code and mobile. It then wires the send button and a "cannot verify" link that offers to
 * dial customer service. A successful send opens MobileCodeverificationUI with the three extras
 * passed on unchanged. The requesting flag is shared by the click path and the network callbacks,
 * so no second request starts while one is pending.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;

import app.network.BeanCallback;

import app.loading.LoadingDialog;

import app.quotes.AppConfig;

import net.melberio.AccountApi;

import okhttp3.Call;

public class MobileverificationUI extends BaseActivity {
    // 发送验证码按钮
    private Button sendCodeButton;

    // 用户的类型电话或邮箱
    private String loginType = "";
    // 邮箱号
    private String email = "";
    private String mobile = "";
    private String countryCode = "";

    private TextView cannotVerifyView;

    /**
     * Replaced in onCreate by the "logintype" extra, which is null if the extra is absent. It is
     * forwarded as-is to the next screen.
     */
    private String loginTypeExtra = "1";
    private String inputName;
    private String inputPass;

    // 电话或邮箱显示的具体代号
    private TextView userNumberView;

    // 请求状态
    private boolean requesting = false;

    /**
     * 请求验证码
     */
    private void requestVerifyCode(String eventType) {
        // Every callback path clears this flag (onFailure, handleFailure and onResult), so the
        // button works again after any outcome.
        if (requesting) {
            return;
        }

        requesting = true;
        // Each of the three callbacks dismisses this loading dialog. Only handleFailure shows an
        // error message to the user.
        LoadingDialog.showDataProcessing(this);
        // 发送验证码
        AccountApi.sendVerifyCode(countryCode, mobile, eventType, email, loginType, "3",
                new BeanCallback<BaseBean>(true) {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requesting = false;
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void handleFailure(String errorCode, String errorMsg) {
                        requesting = false;
                        UiUtil.showErrorMessage(errorCode, errorMsg);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResult(BaseBean response) {
                        requesting = false;
                        // The app moves to the code-entry screen only after a successful response.
                        // The dialog is dismissed after that screen is started.
                        startVerificationActivity();
                        LoadingDialog.dismiss();
                    }
                });
    }

    private void initViews() {
        // These values are read from the AppConfig fields exactly as named. loginType "1" selects
        // the email flow, and any other value selects the phone flow.
        loginType = AppConfig.helpUrl;
        email = AppConfig.privacyUrl;
        mobile = AppConfig.logoUrl;
        // countryCode is always assigned from AppConfig.supportUrl inside this condition. If it or
        // mobile is blank and a token exists, both are replaced with the user manager's values.
        if (TextFormatUtils.isBlank(countryCode = AppConfig.supportUrl) || TextFormatUtils.isBlank(mobile)) {
            if (!LoginStateUtil.isTokenEmpty()) {
                countryCode = HSUserManager.instance.getContryCode();
                mobile = HSUserManager.instance.getMobile();
            }
        }

        userNumberView = findViewById(R.id.user_number_tv);
        //根据不同的情况添加手机或邮箱
        if (loginType.equals("1")) {
            if (TextFormatUtils.isNonBlank(email)) {
                if (email.indexOf("@") < 3) {
                    userNumberView.setText(TextFormatUtils.isNonBlank(email) ? email.substring(0, 1) + "****" + email.substring(email.indexOf("@")) : " ");
                } else {
                    userNumberView.setText(TextFormatUtils.isNonBlank(email) ? email.substring(0, 3) + "****" + email.substring(email.indexOf("@")) : " ");
                }
            }
        } else if (TextFormatUtils.isNonBlank(countryCode) && TextFormatUtils.isNonBlank(mobile)) {
            // For "CHN", the first 3 and last 4 digits stay: "13812345678" becomes "138****5678".
            // For other codes, the last 4 digits are dropped and masked: "5551234567" becomes
            // "555123****".
            if (countryCode.equals("CHN")) {
                userNumberView.setText(TextFormatUtils.isNonBlank(mobile) ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : " ");
            } else {
                userNumberView.setText(TextFormatUtils.isNonBlank(mobile) ? mobile.substring(0, mobile.length() - 4) + "****" : " ");
            }
        }

        cannotVerifyView = findViewById(R.id.cannot_verificate_mobile_tv);
        sendCodeButton = findViewById(R.id.send_code_btn);
        // This must run after sendCodeButton is assigned, because it sets the button's text.
        updateVerificationType(loginType);
    }

    private void setClickListeners() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求发送验证码
                if (loginType.equals("1")) {
                    if (TextFormatUtils.isNonBlank(email)) {
                        requestVerifyCode("16");
                    } else {
                        userNumberView.requestFocus();
                        UiUtil.showToast(getContext(), "邮箱获取失败");
                    }
                } else {
                    if (TextFormatUtils.isNonBlank(mobile)) {
                        requestVerifyCode("16");
                    } else {
                        userNumberView.requestFocus();
                        UiUtil.showToast(getContext(), (getString(R.string.toast_getnumber_err)));
                    }
                }
            }
        });
        cannotVerifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer service number comes from the shared commons config at click time.
                showCallDialog(AppConfigBean.getCommons().customerServicePhone);
            }
        });
    }

    private void showCallDialog(final String phone) {
        final DialogWidget dialog = new DialogWidget(getContext());
        // The message reads the number from config again, not from the phone parameter. Both come
        // from the same source.
        dialog.addNoTitleView(getString(R.string.error_call_info, AppConfigBean.getCommons().customerServicePhone), true);
        dialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.c_call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                // NEW_TASK lets the dialer start as its own task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //根据不同的类型更改显示样式
    private void updateVerificationType(String loginType) {
        if (loginType.equals("1")) {
            ((TextView) findViewById(R.id.verification_type_title)).setText(R.string.verificationAccountEmail);
            ((TextView) findViewById(R.id.verification_type_content)).setText(R.string.newemail_info);
            ((TextView) findViewById(R.id.cannot_verificate_mobile_tv)).setText(R.string.canveremail_info);
            sendCodeButton.setText(R.string.send_email_btn);
        } else {
            ((TextView) findViewById(R.id.verification_type_title)).setText(getString(R.string.verificata_titie));
            ((TextView) findViewById(R.id.verification_type_content)).setText(getString(R.string.newdevice_info));
            ((TextView) findViewById(R.id.cannot_verificate_mobile_tv)).setText(getString(R.string.cannot_ver_info));
            sendCodeButton.setText(getString(R.string.send_sms_tover));
        }
    }

    private void startVerificationActivity() {
        Activity activity = getActivity();
        // The extras are passed as key/value pairs under the same keys onCreate read them from.
        AppUtil.startActivityWithExtras(activity, MobileCodeverificationUI.class, new String[]{"logintype", loginTypeExtra}, new String[]{"inputname", inputName}, new String[]{"inputpass", inputPass});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginTypeExtra = getIntent().getStringExtra("logintype");
        inputName = getIntent().getStringExtra("inputname");
        inputPass = getIntent().getStringExtra("inputpass");
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_mobileverification_first_ui);
        initViews();
        setClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is paired with the logPageView call in onResume under the same page name, so each
        // visible period is recorded as one open and one close.
        EventTracker2.logPageClose(this, "验证手机第一步");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logPageView(this, "验证手机第一步");
    }
}
