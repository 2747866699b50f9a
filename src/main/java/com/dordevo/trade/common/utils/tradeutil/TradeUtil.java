/*
 * Gates a trade operation behind a confirmation dialog and the trade unlock state, running it once
 * the user confirms and the account is unlocked. A start method stores the operation and the
 * persistent flag, then posts showDialog to the UI thread. On confirm, the dialog calls
 * runOperation, which executes directly when unlocked or hands over to LoginBusHandler to unlock.
 * Each operation is built with loginResultCallback, so its final result flows into onLoginResult2,
 * which fires the success or failure callback and resets. The static active flag is set on
 * construction and cleared whenever resources are released.
 */
package com.dordevo.trade.common.utils.tradeutil;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.hs.kmp.biz.uiContext.ITransLoginCallback;
import com.dordevo.trade.common.widget.PopupHolder;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import com.dordevo.trade.tradelogin.login.vm.LoginHelperKt;
import com.draledor.controls.dialog.DialogWidget;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import handler.HandlerUtil;
import callback.ResultCallback;

import events.EventBusHelper;

import app.loading.LoadingDialog;

import app.bus.event.EnabledFlag;

/**
 * 交易相关的执行代码 , 点击交易前调用
 * 如果没有解锁，则先进行解锁登录，登录完成后再执行交易代码
 * 如果已经解锁，则直接执行交易代码
 */
public class TradeUtil implements LifecycleObserver {

    // 句柄是否存活
    public static boolean active = false;

    public static class TradeUtilHolder {
    }

    /**
     * Handed to every operation built by the start methods, so each operation's true or false
     * result ends up in onLoginResult2.
     */
    private ResultCallback<Boolean> loginResultCallback = isSuccess -> onLoginResult2(isSuccess);

    // 执行代码后的回调，但主要是执行失败后的回调
    private ResultCallback failureCallback;
    // 执行代码后的回调，但主要是执行成功后的回调
    private ResultCallback successCallback;
    // 登录成功后是否继续执行操作
    private boolean forceLogin;
    private Context context;
    private TradeOperation operation;
    /**
     * Created lazily on the first confirmed run. It is released in releaseResources, which also
     * unregisters it from EventBus and from the activity lifecycle.
     */
    private LoginBusHandler loginBusHandler;

    private TradeUtil(Context context, ResultCallback successCallback, ResultCallback failureCallback) {

        this.context = context;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        active = true;
    }

    /**
     * @param successCallback 成功后的回调
     */
    public static TradeUtil create(Context context, ResultCallback successCallback) {
        // The failure callback is always null for instances made here.
        TradeUtil tradeUtil = new TradeUtil(context, successCallback, null);

        return tradeUtil;
    }

    public static boolean isActive() {
        return active;
    }

    private void onLoginResult2(Boolean isSuccess) {
        PopupHolder.dismissPopup();

        // A null result counts as failure. The failure path resets without calling
        // successCallback.
        if (isSuccess == null || !isSuccess) {
            if (failureCallback != null) {
                failureCallback.onResult(false);
            }

            reset();
        } else {
            notifySuccess();
        }
    }

    /**
     * reset clears operation, so any later LoginBusHandler event finds no operation to run.
     */
    private void notifySuccess() {
        PopupHolder.dismissPopup();

        if (successCallback != null) {
            successCallback.onResult(true);
        }

        reset();
    }

    // 开始创建一个交易flow，先弹出确认对话框，确认后：
    // 1. 如果已经解锁，则直接执行交易方法
    // 2. 如果未解锁，则先解锁，根据 forceLogin 在登录成功后自动执行交易方法
    private void startOperation(boolean forceLogin, TradeOperation tradeOperation) {
        setupOperation(forceLogin, tradeOperation, null);
    }

    private void setupOperation(boolean forceLogin, TradeOperation tradeOperation, @Nullable ResultCallback<Boolean> anotherResultCallback) {
        operation = tradeOperation;
        this.forceLogin = forceLogin;

        showDialogAsync(anotherResultCallback);
    }

    /**
     * Does nothing if no operation is set. Otherwise the dialog is posted through
     * HandlerUtil.runOnUiThread.
     */
    private void showDialogAsync(@Nullable ResultCallback<Boolean> anotherCallback) {
        if (operation == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> showDialog(anotherCallback));
    }

    private void showDialog(ResultCallback anotherCallback) {
        // runOperation is the runner that the dialog's OK button invokes, or that runs at once if
        // the operation builds no dialog.
        operation.show(context, this::runOperation, anotherCallback);
    }

    /**
     * The handler is created before the unlock check, so it is registered for login events even
     * when already unlocked. It takes forceLogin as its persistent flag.
     */
    private void runOperation() {
        if (loginBusHandler == null) {
            loginBusHandler = new LoginBusHandler(forceLogin, context);
        }

        if (TradeLoginHelper.INSTANCE.isUnlockLocally()) {
            if (operation != null) {
                // The loading dialog is shown only for operations that require confirmation.
                // releaseResources dismisses it.
                if (operation.isConfirmRequired()) {
                    LoadingDialog.show(context);
                }
                operation.execute();
            }
        } else {
            loginBusHandler.tryUnlock();
        }
    }

    private void reset() {
        // releaseResources leaves operation set and only reset clears it, which lets onUserCancel
        // still call operation.onCancel after releasing.
        releaseResources();
        operation = null;
    }

    private void releaseResources() {
        active = false;
        LoadingDialog.dismiss();
        if (loginBusHandler != null) {
            EventBusHelper.unregister(loginBusHandler);
            // The handler added itself as an observer only when the context was a
            // FragmentActivity, which is also exactly when getTransActivity is non-null.
            if (loginBusHandler.getTransActivity() != null) {
                loginBusHandler.getTransActivity().getLifecycle().removeObserver(loginBusHandler);
            }
            loginBusHandler.dispose();
            loginBusHandler = null;
        }
    }

    public void startConditionCancel(boolean persistent, String revokeId, String code) {
        startOperation(persistent, new ConditionCancelOperation(revokeId, code, loginResultCallback));
    }

    public void startCancelBond(boolean persistent, String bondOrderId) {
        startOperation(persistent, new BondCancelOperation(context, bondOrderId, loginResultCallback));
    }

    /**
     * 执行撤单操作，对话框确认或取消后会回调 anotherCallback
     */
    public void startOperationWithResult(boolean persistent, String accountId, String revokeId, String code, @Nullable ResultCallback<Boolean> anotherCallback) {
        // This is the only start method that forwards a dialog callback; the others pass null.
        setupOperation(persistent, new FuturesCancelOperation(accountId, revokeId, code, loginResultCallback), anotherCallback);
    }

    public void startConditionRevoke(boolean persistent, String revokeId, String accountId, String market, String code, int detailId, int conditionTriggerType, boolean detailPrompt) {
        startOperation(persistent, new ConditionRevokeOperation(loginResultCallback, revokeId, accountId, market, code, detailId, conditionTriggerType, detailPrompt));
    }

    public void startConditionRelease(boolean persistent, String revokeId, String codeId) {
        startOperation(persistent, new ConditionReleaseOperation(revokeId, codeId, loginResultCallback));
    }


    /**
     * 管理与登录有关的事件
     */
    private class LoginBusHandler extends AndroidLoginCallbackImp implements LifecycleObserver {
        /**
         * Copied from forceLogin. When true, a successful login runs the stored operation
         * automatically.
         */
        private final boolean persistent;
        private Context context;
        /**
         * Unlock state cached at creation and refreshed by onTransLogin, which ignores events that
         * match it.
         */
        private boolean loggedIn;
        private ITransLoginCallback loginCallback2;

        public LoginBusHandler(boolean persistent, Context context) {
            this.persistent = persistent;
            this.context = context;
            loggedIn = TradeLoginHelper.INSTANCE.isUnlockLocally();

            EventBusHelper.register(this);
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).getLifecycle().addObserver(this);
            }
        }

        @Override
        public void setLoginCallback(@Nullable ITransLoginCallback callback) {
            loginCallback2 = callback;
        }

        @Nullable
        @Override
        public FragmentActivity getTransActivity() {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }

            return null;
        }

        @Nullable
        @Override
        public Lifecycle getUILifecycle() {
            if (getTransActivity() != null) {
                return getTransActivity().getLifecycle();
            }
            return null;
        }

        @Nullable
        @Override
        public ITransLoginCallback getLoginCallback() {
            return loginCallback2;
        }

        public void dispose() {
            attachLogin();
            context = null;
        }

        // 尝试解锁，如果偏好已开启则直接释放资源
        public void tryUnlock() {
            LoginHelperKt.executeIfUnlocked(context, false, this);
            if (isPreferenceEnabled()) {
                TradeUtil.this.releaseResources();
            }
        }

        public boolean isPreferenceEnabled() {
            return TransLoginPreferenceManager.INSTANCE.isTabUnlock();
        }

        @Override
        public void onLoginResult(boolean isSuccess) {
            // An automatic run needs a persistent flow, a stored operation and the tab-unlock
            // preference turned off; otherwise nothing runs here.
            if (isSuccess && persistent) {
                if (operation != null) {
                    if (!isPreferenceEnabled()) {
                        if (operation.isConfirmRequired()) {
                            LoadingDialog.show(context);
                        }

                        operation.execute();
                        TradeUtil.this.releaseResources();
                    }
                }
            }
        }

        @Override
        public void onUserCancel() {
            TradeUtil.this.releaseResources();
            if (operation != null) {
                operation.onCancel();
            }
        }



        @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
        public void onTransLogin(EnabledFlag event) {
            LoadingDialog.dismiss();
            // Events that match the cached state are ignored; for example, loggedIn true with an
            // enabled event does nothing.
            if (loggedIn == event.isEnabled())
                return;
            boolean newLoginState = TradeLoginHelper.INSTANCE.isUnlockLocally();
            loggedIn = newLoginState;
            // Losing the unlock restarts the unlock flow. A persistent flow with the preference
            // off keeps its handler so the operation can run later; otherwise resources are
            // released.
            if (!loggedIn) {
                LoginHelperKt.executeIfUnlocked(context, false, LoginBusHandler.this);
                if (persistent && !isPreferenceEnabled())
                    return;
                TradeUtil.this.releaseResources();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTransLoginFinish(TradeLoginActivity.ActivityDestroyedEvent event) {
            // If the login screen closes while still locked, the handler is disposed, which clears
            // its context.
            if (loggedIn)
                return;
            dispose();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void stop() {
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).getLifecycle().removeObserver(this);
            }
            dispose();
            TradeUtil.this.releaseResources();
        }
    }

    /**
     * 在未登录前预置的交易操作
     */
    @Instrumented
    public interface TradeOperation {
        /**
         * 显示操作视图，比如用了一个确认取消对话框
         *
         * @param operationRunner 显示框返回后，需要调用这个函数，来执行真正的操作
         * @param resultCallback  用户点击取消或确定后会执行这个成功，或失败
         */
        void show(Context context, Runnable operationRunner, @Nullable ResultCallback<Boolean> resultCallback);

        /**
         * Returning null makes TradeOperationHelper.showOperationDialog run the runner without a
         * dialog.
         */
        DialogWidget createDialog(Context context, Runnable operationRunner, @Nullable ResultCallback<Boolean> resultCallback);

        void onCancel();

        /**
         * A null view lets the helper fall back to getTipsForDialog.
         */
        View createView(Context context);

        void execute();

        /**
         * When true, TradeUtil shows a loading dialog just before execute.
         */
        boolean isConfirmRequired();

        CharSequence getTipsForDialog();
    }
}
