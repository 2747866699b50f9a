/*
 * Supplies the shared dialog flow and the default behaviour for TradeUtil.TradeOperation
 * implementations. showOperationDialog asks the operation for a dialog through createDialog, which
 * BondCancelOperation and ConditionRevokeOperation delegate back to createOperationDialog. That
 * method builds either a custom-view dialog or a message dialog and wires its OK button to the
 * runner. The remaining methods return the defaults that operations delegate to: no view, a no-op
 * cancel, no confirmation and empty tips.
 */
package com.dordevo.trade.common.utils.tradeutil;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import callback.ResultCallback;

public final class TradeOperationHelper {
    public static void showOperationDialog(TradeUtil.TradeOperation operation, Context context, Runnable runnable, @Nullable ResultCallback resultCallback) {
        DialogWidget dialogWidget = operation.createDialog(context, runnable, resultCallback);
        // Without a dialog, the runner starts at once and resultCallback is never called.
        if (dialogWidget != null) {
            dialogWidget.setCanceledOnTouchOutside(true);
            dialogWidget.show();
        } else {
            runnable.run();
        }
    }

    public static DialogWidget createOperationDialog(TradeUtil.TradeOperation operation, Context context, Runnable runnable, @Nullable ResultCallback resultCallback) {
        View customView = operation.createView(context);
        DialogWidget dialogWidget = null;
        // A custom view takes precedence, and tips are read only when createView returned null. If
        // both are empty, no dialog is made.
        if (customView != null) {
            dialogWidget = new DialogWidget(context);
            dialogWidget.showCustomView("", true, true, customView);
        } else if (!TextUtils.isEmpty(operation.getTipsForDialog())) {
            dialogWidget = new DialogWidget(context);
            dialogWidget.addNoTitleView(operation.getTipsForDialog(), true);
            // Link movement lets clickable spans in the tips respond to taps.
            dialogWidget.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            dialogWidget.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (dialogWidget != null) {
            DialogWidget finalDialogWidget = dialogWidget;
            dialogWidget.setCancelButton();
            // OK dismisses the dialog first, then runs the runner, then reports true. The runner
            // may start the unlock flow instead of executing.
            dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.btn_ok), v -> {
                MethodInfo.onClickEventEnter(v, TradeUtil.TradeOperation.class);
                finalDialogWidget.dismiss();
                runnable.run();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });

            // Cancel reports false before dismissing and never runs the operation.
            dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel), v -> {
                MethodInfo.onClickEventEnter(v, TradeUtil.TradeOperation.class);
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
                finalDialogWidget.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }

        return dialogWidget;
    }

    /**
     * Returning no custom view sends createOperationDialog to its tips branch.
     */
    public static View createOperationView(TradeUtil.TradeOperation operation, Context context) {
        return null;
    }

    public static void noopCancel(TradeUtil.TradeOperation operation) {
    }

    public static boolean needsConfirm(TradeUtil.TradeOperation operation) {
        return false;
    }

    public static CharSequence getOperationTips(TradeUtil.TradeOperation operation) {
        return "";
    }
}
