/*
 * Screen where the user types a six-digit trading password twice and submits it, either as an
 * initial password or as a reset. start packs the page mode and an optional token into the intent.
 * onCreate inflates the layout, initView reads those extras and shows the configured tip, and
 * bindEvents wires up the inputs. Each field gets a digit-only filter and a watcher that tracks
 * whether it is non-empty, and the confirm button is enabled only while both fields are. A click
 * checks the length and then equality, and submit chooses the API by page mode.
 */
package com.dordevo.trade.tradelogin.setpwd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api2.TradeApiFactory;
import api2.TradeRequests;
import app.bus.LoginEvent;
import app.network.BeanCallback;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.network.rx.HttpLoadStatusObserver;
import com.draledor.stock.config.AppSession;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Values for the from extra. Any value other than SET_INIT_PASSWORD_PAGE takes the reset
     * branch in submit.
     */
    public static final int FORGET_PASSWORD_PAGE = 1;
    public static final int SET_INIT_PASSWORD_PAGE = 2;

    private EditText pwdInput;
    private EditText pwdAgainInput;
    private TextView errorView;
    private Button confirmButton;
    /**
     * Passed to resetTradePassword. It is null when the activity is started through the
     * two-argument start.
     */
    private String token;
    private int from;
    /**
     * Set by the watchers: each flag is true while its field holds at least one character.
     */
    private boolean pwdValid, pwdAgainValid;

    private void initView() {
        // Falls back to FORGET_PASSWORD_PAGE when the extra is absent.
        from = getIntent().getIntExtra("from", FORGET_PASSWORD_PAGE);
        token = getIntent().getStringExtra("token");
        errorView = findViewById(R.id.error_message);
        confirmButton = findViewById(R.id.confirm_btn);
        // Each level of the config chain is null-checked. Without the config, the error view's
        // text is left unchanged.
        if (AppSession.appConfig != null && AppSession.appConfig.config != null &&
                AppSession.appConfig.config.commons != null) {
            errorView.setText(AppSession.appConfig.config.commons.tradePwdTip);
        }
    }

    private void addPwdWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = editText.getText().toString();
                // Tells the two fields apart by comparing hints, so this relies on the fields
                // having distinct, non-null hints.
                if (editText.getHint().equals(pwdInput.getHint())) {
                    if (content == null || content.length() <= 0) {
                        pwdValid = false;
                    } else {
                        pwdValid = true;
                    }
                } else if (editText.getHint().equals(pwdAgainInput.getHint())) {
                    if (content == null || content.length() <= 0) {
                        pwdAgainValid = false;
                    } else {
                        pwdAgainValid = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged has updated the flags, so the button's background and
                // enabled state match the current text.
                if (isInputValid()) {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.bg_button_theme_focused));
                    confirmButton.setEnabled(true);
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_with_theme_color));
                    confirmButton.setEnabled(false);
                    confirmButton.setClickable(false);
                }
            }
        });
    }

    private boolean isInputValid() {
        return pwdValid && pwdAgainValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // initView must run first, because bindEvents uses confirmButton, which initView assigns.
        initView();
        bindEvents();
    }

    private void bindEvents() {
        pwdInput = findViewById(R.id.etPwd);
        pwdAgainInput = findViewById(R.id.etPwdAgain);
        // Digit-only input, combined with the length check in onClick, means only exactly six
        // digits reach submit.
        pwdInput.setFilters(new InputFilter[]{digitsFilter});
        pwdAgainInput.setFilters(new InputFilter[]{digitsFilter});
        addPwdWatcher(pwdInput);
        addPwdWatcher(pwdAgainInput);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ResetPasswordActivity.class);
                // Length is checked before equality. Example: 123456 and 12345 show the six-digit
                // message, not the mismatch message.
                if (pwdInput.getText().toString().trim().length() == 6 && pwdAgainInput.getText().toString().trim().length()==6) {
                    if (isPasswordMatch()) {
                        submit();
                    } else {
                        UiUtil.showToast(getActivity(), getString(R.string.usr_pwd_again_not_match));
                    }
                } else {
                    UiUtil.showToast(getActivity(), getString(R.string.pwd_input6_number_pwd));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    // 判断前后密码是否一致
    private boolean isPasswordMatch() {
        String pwd = pwdInput.getText().toString().trim();
        String pwdAgain = pwdAgainInput.getText().toString().trim();
        // Both trimmed strings are already six characters long here, so equality means identical
        // digits.
        if (pwd.equals(pwdAgain)) {
            return true;
        }
        return  false;
    }

    /**
     * 数字输入限制
     */
    private InputFilter digitsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning source keeps the input and returning an empty string drops it, and the
            // empty-source case lets deletions through. A pasted 12a4 is rejected as a whole, not
            // just the letter.
            if (source.equals("") || source.toString().matches("[0-9]+")) {
                return source;
            } else {
                return "";
            }
        }
    };

    private void submit() {
        // Reads the second field, which onClick has already checked equals the first.
        String pwd = pwdAgainInput.getText().toString().trim();

        if (from == SET_INIT_PASSWORD_PAGE) {
            TradeApiFactory.tradeFinanceApi().setInitPassword(RsaUtils.encryptToBase64(pwd))
                    .execute(new HttpLoadStatusObserver<String>() {
                        @Override
                        public void onStart(@NonNull Disposable d) {

                        }

                        @Override
                        public void onResult(@NonNull String s) {
                            ToastUtil.showShortText(getString(R.string.toast_setpwd_ok));
                            // After setting the initial password, posts a LoginEvent on the
                            // default EventBus before closing the screen.
                            EventBus.getDefault().post(new LoginEvent());
                            getActivity().finish();
                        }

                        @Override
                        public void onFailed(String errorCode, String errorDesc) {
                            // On failure, shows the server's description and keeps the screen open
                            // for another try.
                            ToastUtil.showShortText(errorDesc);
                        }
                    });
        } else {
            // Reset mode passes the intent's token and the trimmed password as typed.
            TradeRequests.resetTradePassword(token, pwd, new BeanCallback<BaseBean>(true) {
                @Override
                public void onResult(BaseBean baseBean) {
                    // Only an ok result shows the success toast and closes the screen; otherwise
                    // this code leaves the screen open.
                    if (baseBean.ro.ok) {
                        UiUtil.showToast(getActivity(), getString(R.string.toast_resetpwd_ok));
                        getActivity().finish();
                    }
                }
            });
        }
    }

    public static void start(Context context, int from) {
        // Delegates with a null token, which the initial-password branch of submit never reads.
        start(context, from, null);
    }

    public static void start(Context context, int from, String token) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        // The keys from and token must match the keys initView reads.
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("token", token);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
