/*
 * Runs the account-and-security settings screen: a masked phone number, the avatar, links to
 * password, device, account, phone-number and third-party settings, account cancellation, and a
 * fingerprint-login switch. onCreate calls initViews, bindListeners and then setupFingerDialog.
 * Turning the switch on builds a fresh FingerprintHelper that reports back through the
 * AuthListener callbacks, and the fingerprint dialog stays open while it runs. Success is reported
 * to the server with MemberApi.saveTouchId(1). When the server answers, an on flag and a decrypted
 * token are stored under the user's mobile number. An error sets fingLock and stores the off flag,
 * and onResume rebuilds the checkbox from the stored flag.
 */
package com.dordevo.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.annotation.Redirect;
import com.dordevo.settings.sensor.SettingSensorManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.bean.fingerprint.TouchSaveBean;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.tool.FingerprintUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.FingerprintHelper;
import com.draledor.stock.ui.usercenter.SetFirstLoginPwdUI;
import com.draledor.stock.ui.usercenter.UpdatePhoneNumTopUI;
import com.draledor.stock.ui.usercenter.settting.ThirdPartySettingFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.BeanCallback;

import app.ui.click.SingleClickListener;

import net.ellazo.MemberApi;

import router.ProviderHub;

/**
 * Account and security settings screen, opened through the "/settings/accountSecurity" route. It
 * receives fingerprint results through FingerprintHelper.AuthListener, which it uses to turn
 * fingerprint login on or off.
 */
@Redirect(androidType = "/settings/accountSecurity",
        redirectType = "accountSecurity\n账号与安全")
@Route(path = "/settings/accountSecurity")
public class AccountSecurityUI extends BaseActivity implements FingerprintHelper.AuthListener {

    private ImageView headerImg;
    private TextView userMobileTv;
    private LinearLayout deviceManagerLayout;
    private LinearLayout updateLoginPwdLayout;
    private LinearLayout phonenumLayout;
    private LinearLayout unsubscribeLayout;
    private LinearLayout accountManagerLayout;

    private CheckBox cbFingerPrint;
    private View fingerPrintLine;
    private RelativeLayout fingerPrintRoot;
    private DialogWidget fingerPrintDialog;
    private TextView tvFingerTip;
    /**
     * Request codes that onActivityResult uses to tell results apart: 1001 comes back from the
     * device-credential screen that onError launches, 1002 from the system settings page that
     * openSystemSettings opens.
     */
    private final int FINGER_CREDENTIAL_REQUEST_ID = 1001;
    private final int SYSTEM_SETTING_REQUEST_ID = 1002;
    /**
     * Replaced on every switch-on and on return from system settings; onPause and the dialog's
     * cancel button null-check it because no helper exists until the first attempt.
     */
    private FingerprintHelper fingerprintHelper;
    /**
     * Both are created only by the first failed attempt, so every other callback null-checks them
     * before cancelling.
     */
    private Vibrator vibrator;
    private Animation shakeAnimation;

    /**
     * 设置项点击事件监听
     */
    private final SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.unsubscribe_accountset_layout) {
                // The cancellation page URL comes from the remote H5 config map under the key
                // "accountCancellation" and is cast to String.
                String url = (String) MainConfigBeanKt.getH5UrlConfigs().get("accountCancellation");
                ProviderHub.openWebPage(AccountSecurityUI.this.getActivity(), url);
                EventTracker2.logPair("Account_Cancellation_Click", "註銷賬戶");
                SettingSensorManager.trackAccountCancelClick();
            } else if (v.getId() == R.id.update_loginpwd_layout) {
                // When the user is not logged in, the password row does nothing.
                if (HSLoginStatus.INSTANCE.isLoggedIn()) {
                    // A user without a password first sees a dialog that leads to
                    // SetFirstLoginPwdUI; a user with one goes straight to ChangeLoginPwdUI.
                    if (HSUserManager.INSTANCE.isPwdNotSet()) {
                        final DialogWidget dialog = new DialogWidget(AccountSecurityUI.this.getActivity());
                        dialog.addTitledView(ResourceUtils.getStringById(R.string.plelseset_loginpwd),
                                ResourceUtils.getStringById(R.string.unset_loginpwd), true);
                        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel),
                                new View.OnClickListener() {

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        // Every click handler here opens with onClickEventEnter
                                        // and closes with onClickEventEnd, and the tracking call
                                        // runs between them; keep that pairing when editing a
                                        // handler.
                                        MethodInfo.onClickEventEnter(v, AccountSecurityUI.class);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                        dialog.setRightButton(ResourceUtils.getStringById(R.string.set_loginpwd),
                                new View.OnClickListener() {

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        MethodInfo.onClickEventEnter(view, AccountSecurityUI.class);
                                        dialog.dismiss();
                                        AppUtil.startActivity(AccountSecurityUI.this.getActivity(),
                                                SetFirstLoginPwdUI.class);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                        dialog.show();
                    } else {
                        AppUtil.startActivity(AccountSecurityUI.this.getActivity(),
                                ChangeLoginPwdUI.class);
                    }
                }
            } else if (v.getId() == R.id.device_manager) {
                AppUtil.startActivity(AccountSecurityUI.this.getActivity(), DeviceManagerUI.class);
            } else if (v.getId() == R.id.account_manager) {
                AppUtil.startActivity(AccountSecurityUI.this.getActivity(), AccountManagerUI.class);
            }
        }
    };
    /**
     * Set only by onError and never cleared in this class, so once set, every later attempt to
     * switch fingerprint login on is refused with the max-attempts toast.
     */
    private boolean fingLock = false;

    /**
     * Built once in onCreate and only shown after the cipher is ready. Its tip text view is handed
     * to each new FingerprintHelper, so this must run before any helper is created.
     */
    private void setupFingerDialog() {
        fingerPrintDialog = new DialogWidget(getActivity());
        @SuppressLint("InflateParams") View customView =
                XMLParseInstrumentation.inflate(this, R.layout.dialog_finger_point, null);
        // The custom view has to be attached to the dialog before the findViewById calls, because
        // the tip and cancel views are looked up through the dialog.
        fingerPrintDialog.showCustomView(null, false, false, customView);
        tvFingerTip = fingerPrintDialog.findViewById(R.id.tv_finger_tip);

        fingerPrintDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new SingleClickListener() {

            @Override
            public void onMultiClick(View view) {
                // Cancelling abandons authentication, so the switch goes back to unchecked and no
                // state is saved.
                if (fingerprintHelper != null) {
                    fingerprintHelper.cancel();
                }
                cbFingerPrint.setChecked(false);
                fingerPrintDialog.dismiss();
            }
        });
    }

    private void resetFingerManager() {
        // A new helper is built only on API 23 and above, wired to the dialog's tip text and to
        // this activity's callbacks, so each attempt starts without the previous helper's state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintHelper = null;
            fingerprintHelper = new FingerprintHelper(getContext(), tvFingerTip, this);
        }
    }

    private void initViews() {
        headerImg = (ImageView) findViewById(R.id.header_image);
        userMobileTv = (TextView) findViewById(R.id.user_moblie_tv);
        //设置
        updateLoginPwdLayout = (LinearLayout) findViewById(R.id.update_loginpwd_layout);
        phonenumLayout = (LinearLayout) findViewById(R.id.phonenumlayout);
        deviceManagerLayout = (LinearLayout) findViewById(R.id.device_manager);
        accountManagerLayout = (LinearLayout) findViewById(R.id.account_manager);
        cbFingerPrint = (CheckBox) findViewById(R.id.cb_fingerPrint);
        fingerPrintLine = findViewById(R.id.fingerPrint_line);
        fingerPrintRoot = findViewById(R.id.fingerPrint_root);

        //注销账户
        unsubscribeLayout = findViewById(R.id.unsubscribe_accountset_layout);

        updateLoginPwdLayout.setOnClickListener(clickListener);
        deviceManagerLayout.setOnClickListener(clickListener);
        accountManagerLayout.setOnClickListener(clickListener);
        unsubscribeLayout.setOnClickListener(clickListener);
        // The cancellation row is shown only while a login token is present.
        if (!LoginStateUtil.isTokenEmpty()) {
            unsubscribeLayout.setVisibility(View.VISIBLE);
        } else {
            unsubscribeLayout.setVisibility(View.GONE);
        }

        HSUserManager manager = HSUserManager.INSTANCE;
        // In CHN, the first three and last four digits are kept, so "13812345678" becomes
        // "138****5678". Elsewhere the last four are dropped and "****" appended, so "91234567"
        // becomes "9123****". A blank mobile shows a single space, and a null country code leaves
        // the text untouched.
        if (manager.getContryCode() != null) {
            if (manager.getContryCode().equals("CHN")) {
                userMobileTv.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ?
                        manager.getMobile().substring(0, 3)
                                + "****"
                                + manager.getMobile()
                                .substring(manager.getMobile().length() - 4) : " ");
            } else {
                userMobileTv.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ?
                        manager.getMobile().substring(0, manager.getMobile().length() - 4)
                                + "****" : " ");
            }
        }
        if (!TextUtils.isEmpty(manager.getAvatar())) {
            ImageLoaderHolder.getLoader().loadImage(headerImg,
                    manager.getAvatar(),
                    R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        }

        // The fingerprint row and its divider are shown only when fingerprint hardware is
        // detected.
        if (FingerprintUtil.isFingerprintHardwareDetected(this)) {
            fingerPrintLine.setVisibility(View.VISIBLE);
            fingerPrintRoot.setVisibility(View.VISIBLE);
        } else {
            fingerPrintLine.setVisibility(View.GONE);
            fingerPrintRoot.setVisibility(View.GONE);
        }

        cbFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AccountSecurityUI.class);
                // The lock is checked first, so after an error the click only unchecks the box
                // again and shows the max-attempts toast.
                if (fingLock) {
                    cbFingerPrint.setChecked(false);
                    ToastUtil.showShortText(getString(R.string.fingerprint_error_max));
                } else {
                    // isChecked already reflects the toggled state, so true here means the user is
                    // turning fingerprint login on.
                    if (cbFingerPrint.isChecked()) {
                        if (FingerprintUtil.isFingerprintLoginAvailable(getContext())) {
                            resetFingerManager();
                            // Authentication starts and the dialog appears only when initCipher
                            // returns true for the key name.
                            if (fingerprintHelper.initCipher(fingerprintHelper.getCipher(), "hs_keyName")) {
                                fingerprintHelper.authenticate(getContext());
                                fingerPrintDialog.show();
                            }
                        } else {
                            // When fingerprint login is unavailable, a prompt offers to open
                            // system settings instead.
                            showFingerSetTip();
                        }
                    } else {
                        // Switching off tells the server 0 and ignores the response; the local off
                        // flag and the token reset run straight away, whatever the server answers.
                        MemberApi.saveTouchId(0, new BeanCallback<TouchSaveBean>() {
                            @Override
                            public void reportError(String code, String desc, @Nullable Exception e) {
                                super.reportError(code, desc, e);
                            }

                            @Override
                            public void onResult(TouchSaveBean touchSaveBean) {

                            }
                        });
                        // The prefs map is keyed by the mobile number, the same layout
                        // onAuthenticated and onError write and onResume reads.
                        Map<String, String> fingerMap = new HashMap<>();
                        HSUserManager manager = HSUserManager.INSTANCE;
                        fingerMap.put(manager.getMobile(), FingerprintUtil.OFF_VALUE);
                        FingerprintUtil.saveFingerprintPrefs(manager.getMobile(), fingerMap);
                        AppSettings.setFingerPointToken(manager.getMobile(), null);

                        ToastUtil.showShortText(getString(R.string.fingerprint_set_close));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The trade settings fragment is added only for users with a fund account.
        // commitNowAllowingStateLoss attaches it synchronously, before initViews returns, and does
        // not throw if state has already been saved.
        if (HSAccountManager.INSTANCE.isOpenAccount(StatusType.FUND_ACCOUNT, null)) {
            Fragment tradeSettingFragment =
                    ProviderHub.getTradeProvider().getMeTradeSettingFragment(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, tradeSettingFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void bindListeners() {

        phonenumLayout.setOnClickListener(new SingleClickListener() {

            @Override
            public void onMultiClick(View v) {
                AppUtil.startActivity(getActivity(), UpdatePhoneNumTopUI.class);
            }
        });
        findViewById(R.id.tv_third_account_binding).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ThirdPartySettingFragment.Companion.start(AccountSecurityUI.this);
            }
        });
    }

    /**
     * Cancel unchecks the switch; the other button opens system settings for a result, so the
     * helper is rebuilt on return.
     */
    private void showFingerSetTip() {
        DialogWidget dialog = new DialogWidget(getContext());
        dialog.addNoTitleView(getString(R.string.fingerprint_set_tip), true);
        dialog.setLeftButton(getString(R.string.cancel), (view) -> onFingerCancelClick(dialog, view));
        dialog.setRightButton(getString(R.string.goto_set), (view) -> onFingerSetClick(dialog, view));
        dialog.show();
    }

    @SensorsDataInstrumented
    private void onFingerCancelClick(DialogWidget dialog, View view) {
        MethodInfo.onClickEventEnter(view, AccountSecurityUI.class);
        dialog.dismiss();
        cbFingerPrint.setChecked(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFingerSetClick(DialogWidget dialog, View view) {
        MethodInfo.onClickEventEnter(view, AccountSecurityUI.class);
        dialog.dismiss();
        openSystemSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void openSystemSettings() {
        // Opens the general settings page; request code 1002 makes onActivityResult rebuild the
        // helper.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(intent, SYSTEM_SETTING_REQUEST_ID);
    }

    @Override
    protected String getPageTitle() {
        return "账号与安全页";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The credential screen launched by onError needs no follow-up here: the switch was
        // already unchecked and fingLock stays set.
        if (requestCode == FINGER_CREDENTIAL_REQUEST_ID) {
            return;
        }
        if (requestCode == SYSTEM_SETTING_REQUEST_ID) {
            // 从系统设置返回后重新创建指纹校验
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The checkbox is not re-checked here; onResume, which runs after this, sets it
                // from the stored prefs.
                fingerprintHelper = null;
                fingerprintHelper = new FingerprintHelper(getContext(), tvFingerTip, this);
            }
        }
    }

    @Override
    public void onAuthenticated() {
        // Stops the failure feedback. On API 23 and above it saves the ids of the enrolled
        // fingerprints, closes the dialog and reports the switch-on to the server.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> fingerprints = FingerprintUtil.getEnrolledFingerprintIds(getActivity());
            FingerprintUtil.saveFingerprintIds(getActivity(), fingerprints);
        }
        fingerPrintDialog.dismiss();
        MemberApi.saveTouchId(1, new BeanCallback<TouchSaveBean>() {
            @Override
            public void reportError(String code, String desc, @Nullable Exception e) {
                // If the server rejects the switch-on, it is undone locally: the box is unchecked
                // and the off flag stored.
                super.reportError(code, desc, e);
                cbFingerPrint.setChecked(false);
                Map<String, String> fingerMap = new HashMap<>();
                HSUserManager manager = HSUserManager.INSTANCE;
                fingerMap.put(manager.getMobile(), FingerprintUtil.OFF_VALUE);
                FingerprintUtil.saveFingerprintPrefs(manager.getMobile(), fingerMap);
            }

            @Override
            public void onResult(TouchSaveBean touchSaveBean) {
                Map<String, String> fingerMap = new HashMap<>();
                HSUserManager manager = HSUserManager.INSTANCE;
                fingerMap.put(manager.getMobile(), FingerprintUtil.ON_VALUE);
                FingerprintUtil.saveFingerprintPrefs(manager.getMobile(), fingerMap);

                ToastUtil.showShortText(getString(R.string.fingerprint_set_open));
                Map<String, String> tokenMap = new HashMap<>();
                // The stored token is the touchId from the response, RSA-decrypted, keyed by the
                // mobile number.
                tokenMap.put(manager.getMobile(), RsaUtils.decryptToString(touchSaveBean.getTouchId()));
                AppSettings.setFingerPointToken(manager.getMobile(), tokenMap);
            }
        });

    }

    @Override
    public void onAuthenticationFailed() {
        // Each failure loads a new animation and fetches the vibrator into the fields, so later
        // callbacks can cancel them; the vibration lasts 500 ms.
        tvFingerTip.setText(getString(R.string.fingerprint_try_again));
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_login_shake);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        tvFingerTip.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
    }

    @Override
    public void onAuthenticationHelp() {
        // Stops any running failure feedback and puts the prompt text back.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        tvFingerTip.setText(getString(R.string.fingerprint_confirm));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security_ui);
        initViews();
        bindListeners();
        setupFingerDialog();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onError() {
        // Locks further attempts for this screen, then launches the lock-screen confirmation if
        // the device has a secure lock. The intent can be null, hence the check. It also closes
        // the dialog, unchecks the switch and stores the off flag.
        fingLock = true;
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (fingerprintHelper.getKeyguardManager().isKeyguardSecure()) {
            Intent intent = fingerprintHelper.getKeyguardManager()
                    .createConfirmDeviceCredentialIntent(null, null);
            if (intent != null) {
                startActivityForResult(intent, FINGER_CREDENTIAL_REQUEST_ID);
            }
        }
        fingerPrintDialog.dismiss();
        cbFingerPrint.setChecked(false);
        Map<String, String> fingerMap = new HashMap<>();
        HSUserManager manager = HSUserManager.INSTANCE;
        fingerMap.put(manager.getMobile(), FingerprintUtil.OFF_VALUE);
        FingerprintUtil.saveFingerprintPrefs(manager.getMobile(), fingerMap);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Cancels any running authentication when the screen leaves the foreground.
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
        EventTracker2.logContextPageStart(this, "账户安全页面");
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        EventTracker2.logContextPageEnd(this, "账户安全页面");
        // When the screen is not live, the refresh is skipped, but endResumeTrace still has to run
        // to pair with resumeActivity on every return path.
        if (!isLive()) {
            ActivityInfo.endResumeTrace(getClass().getName());
            return;
        }

        // Reads the flag map for the current mobile number; the loop keeps the value of the last
        // entry. A null or empty map leaves "", and the box is checked only when the value equals
        // ON_VALUE.
        Map<String, String> fingerPrefs = FingerprintUtil.getFingerprintPrefs(
                HSUserManager.INSTANCE.getMobile());
        String result = "";
        if (fingerPrefs != null) {
            for (Map.Entry<String, String> entry : fingerPrefs.entrySet()) {
                entry.getKey();
                result = entry.getValue();
            }
        }

        cbFingerPrint.setChecked(FingerprintUtil.ON_VALUE.equals(result));

        // Repeats the masking from initViews, so each time the screen resumes the shown number
        // follows the current HSUserManager values.
        HSUserManager manager = HSUserManager.INSTANCE;
        if (!manager.getContryCode().isEmpty()) {
            if (manager.getContryCode().equals("CHN")) {
                userMobileTv.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ?
                        manager.getMobile().substring(0, 3)
                                + "****"
                                + manager.getMobile()
                                .substring(manager.getMobile().length() - 4) : " ");
            } else {
                userMobileTv.setText(TextFormatUtils.isNonBlank(manager.getMobile()) ?
                        manager.getMobile().substring(0, manager.getMobile().length() - 4)
                                + "****" : " ");
            }
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
