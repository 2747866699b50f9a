/*
 * Runs the trade-unlock UI for a LoginHost. It chooses a password dialog or fingerprint identify
 * from the stored mode, runs the fingerprint login task, and reports to the host and to an
 * optional LoginResultCallback. The constructor builds the fingerprint objects, observes the host
 * lifecycle and subscribes to EventBus; release undoes these, and ON_DESTROY triggers it.
 * isFiltering blocks new login UI while one is open, and each closing path clears it through
 * resetFilter. kmpPending records whether the waiting callback still needs an answer.
 */
package com.dordevo.trade.tradelogin.login.vm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginData;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.dordevo.trade.R;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import com.draledor.common.tools.VibratorTool;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.draledor.stock.ui.widget.dialogpop.InputPasswordDialog;

import user.settings.UserSettings;

import app.login3.LoginDialogListener;
import app.login2.PasswordChangeGuide;
import app.loading.LoadingDialog;
import app.bus.event.FlagCount;
import app.log.Logger;
import app.fingerprint.FingerprintAuth;
import app.fingerprint.FingerprintBuilder;
import app.fingerprint.FingerprintCallback;
import app.trade.fingerprint.FingerprintStrategy;
import app.trade.fingerprint.StrategyBuilder;
import router.ProviderHub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此类用于加载交易登录相关弹框
 */
@Instrumented
public class TransLoginHelp implements LifecycleEventObserver {
    /**
     * Process-wide flag shared with TradeLoginActivity.start. It is true while a trade-login
     * screen launch is under way, and start returns early while it is set. Every write uses
     * compareAndSet.
     */
    public static java.util.concurrent.atomic.AtomicBoolean sIsLogin = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * kmpPending starts true only when a callback is given. initFingerprint needs host already
     * set, and it leaves the fingerprint objects null when host or its activity is missing.
     */
    public TransLoginHelp(LoginHost host,TransLoginHelp.LoginResultCallback loginCallback){
        this.host = host;
        this.loginCallback = loginCallback;
        this.kmpPending = loginCallback != null;
        this.settingsStore = UserSettings.getInstance();
        initFingerprint();
        registerLifecycle();
        // Registration requires the public @Subscribe method onLoginChange; release unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    //这里是密码登录相关逻辑
    //*************************************************************************************

    private boolean pwdVerified;

    /**
     * Rebuilt by rebuildFingerprint before each identify. It reports to pwdInputPanel as its
     * listener and to fingerprintCallback.
     */
    private FingerprintAuth fingerprintVerifier;

    /**
     * Its isVerifying() is read as "a password box has taken over the flow". onInvisible and
     * release use it to decide whether to cancel the waiting callback.
     */
    private FingerprintStrategy pwdInputPanel;

    private FingerprintCallback fingerprintCallback;

    /**
     * Cleared on each path that answers the callback or passes it on: cancel, password result, and
     * starting the login task. Nothing sets it true again after construction.
     */
    private boolean kmpPending;

    /**
     * Set from onPasswordEntered's requiresClose and consumed once by onLoginSuccess.
     */
    private boolean showCloseDialog;

    /**
     * Kept so a second dialog is not stacked while one is added, and so a FlagCount event can
     * dismiss it.
     */
    private InputPasswordDialog pwdDialog;

    private final com.dordevo.trade.tradelogin.login.vm.FingerprintLogin loginTask = new com.dordevo.trade.tradelogin.login.vm.FingerprintLogin();

    /**
     * Set when login UI starts (showPwdLogin, onRetryRequested). While set, canShowLogin refuses,
     * so repeated taps cannot stack dialogs.
     */
    private final AtomicBoolean isFiltering = new AtomicBoolean(false);

    /**
     * Becomes false in release; after that, the login result handlers skip all UI work.
     */
    private boolean isLive = true;

    private final UserSettings settingsStore;

    // 密码框关闭按钮监听
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    private void onPwdDialogCancel(android.view.View v) {
        // Close button of the password dialog. The agent enter and end calls bracket the body,
        // with analytics tracking just before the end. kmpPending is cleared before the host is
        // told, so a later cancelKmpLogin sends no second result. When host is null, kmpPending
        // stays as it was.
        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnter(v, TransLoginHelp.class);
        Logger.debug("BaseFingerprint", "showSoftInput>close");

        if (host != null) {
            kmpPending = false;
            host.onUserCancel();
        }

        resetFilter();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v);
        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnd();
    }

    // 右边按钮监听
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    private void onCloseDialogRightClick(final DialogWidget dialog, android.view.View v) {
        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnter(v, TransLoginHelp.class);
        // Sends the user to account security from the host activity, then closes the dialog.
        ProviderHub.openAccountSecurity(host.getTransActivity());
        dialog.dismiss();
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v);
        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnd();
    }

    private boolean isPwdMode() {
        // Stored mode 0, which is also the default when unset, means password mode. Any other
        // value means fingerprint.
        return settingsStore.getInt("KEY_MODE_TRADE_LOGIN", 0) == 0;
    }

    /**
     * 校验指纹登录是否超时
     *
     * @return true 超时，false no
     */
    private boolean isFingerprintTimeout() {
        // The expiry rule lives in loginTask.
        return loginTask.isFingerprintExpired();
    }


    private void detachLifecycle() {
        if (host != null && host.getLifecycle() != null) {
            host.getLifecycle().removeObserver(this);
        }
    }


    private void cancelKmpLogin() {
        // Answers (false, null) only when a callback exists and has not yet been answered.
        // kmpPending is cleared before the call, so a re-entrant call does nothing. Since it is
        // never set true again, this answer is sent at most once per instance.
        if (loginCallback != null && kmpPending) {
            HSKLog.INSTANCE.info(
                    "TradeLoginLock",
                    "cancelLoginKMP \u7ec8\u6b62\u6d41\u7a0b\u5e76\u6062\u590d KMP \u767b\u5f55\u534f\u7a0b",
                    null,
                    null,
                    null,
                    true
            );
            kmpPending = false;
            loginCallback.onResult(false, null);
        }
    }

    public void onInvisible() {
        // Runs on ON_STOP, and acts only in fingerprint mode with tab unlock off. Cancelling
        // identify and clearing the filter lets the UI show again on return.
        if (!TransLoginPreferenceManager.INSTANCE.isTabUnlock() && !isPwdMode()) {
            fingerprintVerifier.cancel();
            resetFilter();
            if (pwdInputPanel != null) {
                pwdInputPanel.dismissAll();
                if (!pwdInputPanel.isVerifying()) { //没有密码框接手流程，主动终止 VB 流程
                    HSKLog.INSTANCE.info(
                            "TradeLoginLock",
                            "onInvisible \u6307\u7eb9\u5f39\u7a97\u88ab\u5173\u95ed\u4e14\u65e0\u5bc6\u7801\u6846\u63a5\u624b\uff0c\u7ec8\u6b62\u6d41\u7a0b",
                            null,
                            null,
                            null,
                            true
                    );
                    cancelKmpLogin();
                }
            }

        }
    }

    public void onLoginFailed(String title, String msg) {
        // The filter and loading dialog are always cleared, but the error UI appears only while
        // live with an activity. Retry false reports failure to the host and answers the caller;
        // retry true reopens the password dialog; cancel goes to the host.
        Logger.debug("BaseFingerprint", "onLoginFailed");
        resetFilter();
        LoadingDialog.dismiss();
        if (host != null && isLive && host.getTransActivity() != null) {
            TransLoginErrTool.Companion.onLoginErr(host.getTransActivity(), title, msg, true, new TransLoginErrTool.onStatusCallback() {
                @Override
                public void onDialogShown() {
                }

                @Override
                public void onRetryLogin(boolean isRetry) {
                    if (!isRetry) {
                        if (host != null) {
                            host.onLoginResult(false);
                        }
                        TransLoginHelp.this.cancelKmpLogin();
                    } else {
                        String tips = com.draledor.common.tools.ResourceUtils.getStringById(com.dordevo.common.R.string.cm_input_trans_pwd);
                        TransLoginHelp.this.showPwdDialog(tips);
                    }
                }

                @Override
                public void onUserCancel() {
                    if (host != null) {
                        kmpPending = false;
                        host.onUserCancel();
                    }
                }
            });
        }
    }

    /**
     * Result channel for a waiting caller. In this class pwd is the entered password on success
     * and null on failure or cancel.
     */
    public interface LoginResultCallback {
        void onResult(boolean success, String pwd);
    }

    /**
     * UI owner of the flow. It supplies the lifecycle and activity and receives the outcome;
     * triggerLogin is called after showLoginDialog on an unlock tap.
     */
    public interface LoginHost {
        void onLoginResult(boolean success);

        void onUserCancel();

        Lifecycle getLifecycle();

        FragmentActivity getTransActivity();

        void triggerLogin();

    }

    private LoginHost host;

    private LoginResultCallback loginCallback;

    /**
     * compareAndSet(true, false) makes clearing an already clear flag a no-op, so every closing
     * path can call it freely.
     */
    private final void resetFilter() {
        Logger.debug("BaseFingerprint", "resetFilter");
        isFiltering.compareAndSet(true, false);
    }


    public void onLoginSuccess() {
        // With a waiting caller, the current TransLoginData, if any, is handed to
        // TransLoginManager before the UI is updated.
        if (loginCallback != null) {
            TransLoginData transLoginData = TransLoginDataManager.INSTANCE.getTransLoginData();
            if (transLoginData != null) {
                TransLoginManager.INSTANCE.saveAboutStatus(transLoginData);
                TransLoginManager.INSTANCE.afterLoginSwitchLV2(transLoginData, null);
            }
        }
        resetFilter();
        LoadingDialog.dismiss();
        if (host != null && isLive && host.getTransActivity() != null) {
            // One-shot prompt requested by a password entry with requiresClose.
            if (showCloseDialog) {
                showCloseDialog = false;
                showCloseFingerprintDialog();
            }
            // No vibration for a plain fingerprint success: pwdVerified is false after
            // showPwdLogin's fingerprint branch, and the mode is nonzero there.
            if (isPwdMode() || pwdVerified) {
                VibratorTool.vibrate2(host.getTransActivity(), host.getTransActivity().getLifecycle());
            }
            host.onLoginResult(true);
        }
    }

    /**
     * Confirm handler of InputPasswordDialog. With no callback, the password is not passed on from
     * here.
     */
    private void onPasswordConfirmed(String pwd, BaseDialog dialog) {
        dialog.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        pwdVerified = true;
        if (loginCallback != null) {
            kmpPending = false;
            loginCallback.onResult(true, pwd);
        }
    }

    private void startLoginTask() {
        // Cleared before the task starts, so cancelKmpLogin will not answer the callback that is
        // handed to loginTask below.
        kmpPending = false;
        // Token-missing is ignored here, so nothing is reported and the filter stays set on that
        // path.
        loginTask.loginWithFingerprint(new com.dordevo.trade.tradelogin.login.vm.FingerprintLogin.FingerprintCallback() {
            @Override
            public void onLoginSuccess(TransLoginData transLoginData) {
                TransLoginHelp.this.onLoginSuccess();
            }

            @Override
            public void onTokenMissing() {
            }

            @Override
            public void onFailed(String title, String msg) {
                onLoginFailed(title, msg);
            }
        }, loginCallback);
    }

    /**
     * Shows the dialog and then stores mode 0 whatever button is pressed, so the next showPwdLogin
     * uses the password dialog.
     */
    private void showCloseFingerprintDialog() {
        if (host == null) {
            return;
        }

        final DialogWidget dialog = new DialogWidget(host.getTransActivity());
        dialog.addTitledView(
                com.draledor.common.tools.ResourceUtils.getStringById(R.string.ts_fingerprint_close_dialog_title),
                com.draledor.common.tools.ResourceUtils.getStringById(R.string.ts_fingerprint_close_dialog_msg),
                true
        );
        dialog.setLeftButton(
                com.draledor.common.tools.ResourceUtils.getStringById(R.string.ts_fingerprint_close_dialog_left),
                new android.view.View.OnClickListener() {
                    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
                    public void onClick(android.view.View v) {
                        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnter(v, TransLoginHelp.class);
                        dialog.dismiss();
                        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        
                        com.welvilio.sdk.agent.engine.external.MethodInfo.onClickEventEnd();
                    }
                }
        );
        dialog.setRightButton(
                com.draledor.common.tools.ResourceUtils.getStringById(R.string.ts_fingerprint_close_dialog_right),
                v -> onCloseDialogRightClick(dialog, v)
        );
        dialog.show();
        UserSettings.getInstance().setInt("KEY_MODE_TRADE_LOGIN", 0);
    }


    /*
    separate the view from the VB
     */
    private LoginDialogListener dismissListener;

    private final void rebuildFingerprint() {
        // Without a host, the old verifier and panel are kept.
        if (host == null || host.getTransActivity() == null) { //host不存在，不要再重建了吧
            return;
        }
        if (fingerprintVerifier != null) {
            fingerprintVerifier.release();
        }

        if (pwdInputPanel != null) {
            pwdInputPanel.release();
        }

        // The panel is built first because the verifier takes it as its listener. Both are bound
        // to the current host activity.
        pwdInputPanel = new StrategyBuilder()
                .setContext(host.getTransActivity())
                .setFragmentManager(host.getTransActivity().getSupportFragmentManager())
                .setCallback(operateListener)
                .setLifecycleOwner(host.getTransActivity())
                .useFingerprintStrategy()
                .build();

        fingerprintVerifier = new FingerprintBuilder()
                .setListener(pwdInputPanel)
                .setCallback(fingerprintCallback)
                .build(host.getTransActivity());
    }

    /**
     * Callbacks must exist before rebuilding, because the builders take fingerprintCallback and
     * operateListener.
     */
    private final void initFingerprint() {
        if (host == null || host.getTransActivity() == null) {
            return;
        }
        initCallbacks();
        rebuildFingerprint();
    }

    private app.trade.fingerprint.FingerprintCallback operateListener;

    private void initCallbacks() {
        // Events from the fingerprint verifier. Success closes the UI and starts the login task;
        // cancel and error clear the filter; failure only logs and leaves the filter set.
        fingerprintCallback = new FingerprintCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("BaseFingerprint", "initCallback>onSuccess");
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                startLoginTask();
            }

            @Override
            public void onCancel() {
                Logger.debug("BaseFingerprint", "initCallback>onCancel");
                HSKLog.INSTANCE.info(
                        "TradeLoginLock",
                        "\u6307\u7eb9 onCancel\uff0c\u6d41\u7a0b\u79fb\u4ea4\u5bc6\u7801\u6846",
                        null,
                        null,
                        null,
                        true
                );
                if (fingerprintVerifier != null) {
                    fingerprintVerifier.cancel();
                }
                resetFilter();
            }

            @Override
            public void onHelp(String helpString) {
            }

            @Override
            public void onFailed() {
                HSKLog.INSTANCE.info(
                        "TradeLoginLock",
                        "\u6307\u7eb9 onFailed\uff0c\u6d41\u7a0b\u79fb\u4ea4\u5bc6\u7801\u6846",
                        null,
                        null,
                        null,
                        true
                );
            }

            @Override
            public void onError() {
                Logger.debug("BaseFingerprint", "initCallback>onErr");
                resetFilter();
                HSKLog.INSTANCE.info(
                        "TradeLoginLock",
                        "\u6307\u7eb9 onErr\uff0c\u6d41\u7a0b\u79fb\u4ea4\u5bc6\u7801\u6846",
                        null,
                        null,
                        null,
                        true
                );
            }
        };

        // Events from the password strategy panel: close, retry with fingerprint, or password
        // entered.
        operateListener = new app.trade.fingerprint.FingerprintCallback() {
            @Override
            public void onCancelled() {
                Logger.debug("BaseFingerprint", "mOnOperateListener>onClosePwd");
                Map<String, Object> flowExtra = new HashMap<>();
                // Logs whether the host was already released when the user closed the box.
                flowExtra.put("viewNull", host == null);
                HSKLog.INSTANCE.info("TradeLoginLock", "\u7528\u6237\u5173\u95ed\u5bc6\u7801\u6846\uff0c\u8d70\u53d6\u6d88\u6d41\u7a0b\u6062\u590d\u534f\u7a0b", flowExtra, null, null, true);
                resetFilter();
                if (host != null) {
                    kmpPending = false;
                    host.onUserCancel();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onRetryRequested() {
                // Retry builds a fresh pair, starts identify and sets the filter again.
                rebuildFingerprint();
                fingerprintVerifier.identify();
                isFiltering.compareAndSet(false, true);
            }

            @Override
            public void onPasswordEntered(@Nullable String pwd, boolean requiresClose) {
                // Same answer as onPasswordConfirmed. requiresClose is remembered for
                // onLoginSuccess.
                showCloseDialog = requiresClose;
                pwdVerified = true;
                if (loginCallback != null) {
                    kmpPending = false;
                    loginCallback.onResult(true, pwd);
                }
                // 消失
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        };
    }

    private void registerLifecycle() {
        if (host != null && host.getLifecycle() != null) {
            host.getLifecycle().addObserver(this);
        }
    }

    private boolean canShowLogin() {
        // No host, no activity or no token means no UI can answer the caller, so it is answered
        // false here.
        if (host == null || host.getTransActivity() == null || LoginStateUtil.isTokenEmpty()) {
            Logger.debug("BaseFingerprint", " return, activity is null  or guest ");
            Map<String, Object> flowExtra = new HashMap<>();
            flowExtra.put("reason", "viewOrActivityNullOrGuest");
            flowExtra.put("viewNull", host == null);
            flowExtra.put("activityNull", host == null || host.getTransActivity() == null);
            flowExtra.put("isGuest", LoginStateUtil.isTokenEmpty());
            HSKLog.INSTANCE.warn(
                    "TradeLoginLock",
                    "isNeedShowLogin \u88ab\u62e6\u622a\uff0c\u672a\u5f39\u51fa\u767b\u5f55 UI",
                    flowExtra,
                    null,
                    null,
                    true
            );
            cancelKmpLogin();
            return false;
        }

        // Refuses while UI is already open, but leaves the caller waiting for that UI to answer.
        if (isFiltering.get()) {
            Logger.debug("BaseFingerprint", " return, filter is true");
            Map<String, Object> flowExtra = new HashMap<>();
            flowExtra.put("reason", "filterIsTrue");
            flowExtra.put("inputHolding", pwdInputPanel != null && pwdInputPanel.isVerifying());
            HSKLog.INSTANCE.warn(
                    "TradeLoginLock",
                    "isNeedShowLogin \u88ab mIsFilter \u62e6\u622a\uff0c\u672a\u5f39\u51fa\u767b\u5f55 UI",
                    flowExtra,
                    null,
                    null,
                    true
            );
            return false;
        }

        return true;
    }

    private void showPwdDialog(final String tips) {
        if (host == null) {
            return;
        }


        // A new dialog is made only when none exists or the last one is not added. Only then is
        // the dismiss listener told onCancel.
        if (pwdDialog == null || !pwdDialog.isAdded()) {
            pwdDialog = InputPasswordDialog.showDialog(host.getTransActivity().getSupportFragmentManager(),
                    tips,
                    TransLoginHelp.this::onPasswordConfirmed
            ).setCloseListener(TransLoginHelp.this::onPwdDialogCancel);

            if (dismissListener != null) {
                dismissListener.onCancel();
            }
        }


    }

    private void openLoginActivity() {
        if (host == null) {
            return;
        }
        // Opens the login screen only when PasswordChangeGuide asks for it, with a null target
        // intent.
        if (PasswordChangeGuide.shouldShowPasswordPrompt()) {
            TradeLoginActivity.start(host.getTransActivity(), null);
        }
    }


    public void showLoginDialog() {
        Logger.debug("BaseFingerprint", "showLoginDialog start");
        // Tab unlock routes to the login activity, still gated by canShowLogin. Otherwise the
        // in-place password or fingerprint flow runs.
        if (TransLoginPreferenceManager.INSTANCE.isTabUnlock()) {
            if (canShowLogin()) {
                openLoginActivity();
                Logger.debug("BaseFingerprint", "showLoginDialog  to activity");
            }
        } else {
            showPwdLogin();
        }
    }

    public void showPwdLogin() {
        if (!canShowLogin()) {
            return;
        }
        // The filter is set before the branch. The password and fingerprint branches rely on later
        // dismiss, cancel or result paths to clear it, and the expired branch clears it through
        // onLoginFailed.
        isFiltering.compareAndSet(false, true);
        // Example: mode 0 shows the password dialog. A nonzero mode with expired fingerprint goes
        // straight to the failure flow. Otherwise a fresh fingerprint identify starts.
        if (isPwdMode()) {
            HSKLog.INSTANCE.info(
                    "TradeLoginLock",
                    "showPwdLogin \u5f39\u51fa\u5bc6\u7801\u8f93\u5165\u6846",
                    null,
                    null,
                    null,
                    true
            );
            showPwdDialog(com.draledor.common.tools.ResourceUtils.getStringById(com.dordevo.common.R.string.cm_input_trans_pwd));
        } else if (isFingerprintTimeout()) {
            //指纹已过期登录
            HSKLog.INSTANCE.info(
                    "TradeLoginLock",
                    "showPwdLogin \u6307\u7eb9\u767b\u5f55\u5df2\u8d85\u65f6\uff0c\u8d70\u767b\u5f55\u5931\u8d25\u6d41\u7a0b",
                    null,
                    null,
                    null,
                    true
            );
            this.onLoginFailed("112","");
            return;
        } else {
            // pwdVerified is reset so a fingerprint-only success does not vibrate. The rebuild
            // gives a verifier bound to the current activity before identify.
            pwdVerified = false;
            rebuildFingerprint();
            fingerprintVerifier.identify();
            Logger.debug("BaseFingerprint", "showLoginDialog  identify");
            HSKLog.INSTANCE.info(
                    "TradeLoginLock",
                    "showPwdLogin \u62c9\u8d77\u6307\u7eb9\u8bc6\u522b",
                    null,
                    null,
                    null,
                    true
            );
            if (dismissListener != null) {
                dismissListener.onCancel();
            }

        }

        Logger.debug("BaseFingerprint", "showLoginDialog end");

    }

    public void onMultiClick() {
        // Unlock tap. host.triggerLogin runs even when canShowLogin refused to show UI.
        Logger.debug("BaseFingerprint", "onMultiClick");
        Map<String, Object> flowExtra = new HashMap<>();
        flowExtra.put("isFilter", isFiltering.get());
        flowExtra.put("isTabUnlock", TransLoginPreferenceManager.INSTANCE.isTabUnlock());
        flowExtra.put("isPwdMode", isPwdMode());
        HSKLog.INSTANCE.info(
                "TradeLoginLock",
                "unlockClick \u7528\u6237\u70b9\u51fb\u4ea4\u6613\u89e3\u9501",
                flowExtra,
                null,
                null,
                true
        );
        showLoginDialog();
        host.triggerLogin();
    }

    /**
     * Delivered on the main thread. A false flag tears down the visible dialog and any identify
     * and clears the filter; a true flag is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onLoginChange(FlagCount event) { //flag 为 false 时取消弹框
        if (!event.isFlag()) {
            if (pwdDialog != null && pwdDialog.isVisible()) {
                pwdDialog.dismiss();
                pwdDialog = null;
            }
            if (fingerprintVerifier != null) {
                fingerprintVerifier.cancel();
            }
            resetFilter();
        }
    }

    /***
     * 登录vb 变量释放
     */
    public void release() {
        // While the password panel is verifying, it owns the flow, so the caller is not cancelled
        // here.
        boolean inputHolding = pwdInputPanel != null && pwdInputPanel.isVerifying();
        Map<String, Object> flowExtra = new HashMap<>();
        flowExtra.put("isFilter", isFiltering.get());
        flowExtra.put("isLive", isLive);
        flowExtra.put("inputHolding", inputHolding);
        flowExtra.put("kmpPending", kmpPending);
        HSKLog.INSTANCE.info(
                "TradeLoginLock",
                "TransLoginHelp release\uff0cUI \u8d44\u6e90\u91ca\u653e",
                flowExtra,
                null,
                null,
                true
        );
        if (!inputHolding) {
            cancelKmpLogin();
        }
        if (fingerprintVerifier != null) {
            fingerprintVerifier.release();
        }

        if (pwdInputPanel != null) {
            pwdInputPanel.release();
        }

        // From here the result handlers skip UI work, and a null host makes the host-guarded steps
        // return early.
        isLive = false;
        detachLifecycle();

        host = null;
        fingerprintVerifier = null;
        // Matches the constructor's register.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // 注册的 lifecycle 生命周期监听
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_STOP hides the fingerprint UI; ON_DESTROY stops observing and releases everything.
        // Other events are ignored.
        switch (event) {
            case ON_STOP:
                onInvisible();
                break;
            case ON_DESTROY:
                source.getLifecycle().removeObserver(this);
                release();
                break;
            default:
                break;
        }
    }

    /**
     * May be null. The listener is told onCancel when a dialog or identify starts and onDismiss
     * when the flow's UI closes.
     */
    public void setDismissListener(LoginDialogListener listener) {
        this.dismissListener = listener;
    }
}
