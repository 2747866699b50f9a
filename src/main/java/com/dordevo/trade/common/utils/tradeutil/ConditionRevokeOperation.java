/*
 * Revokes a conditional order and, for grid or combination conditions, also revokes the linked
 * condition detail. The constructor fixes the order's identity and raw trigger type, and
 * createView chooses the dialog content from that type. execute sends the cancel request through
 * TradeRequests. On success, a grid or combination order with a non-zero detailId goes on to the
 * portfolio API's detail revoke, and only that step's outcome reaches the callback; any other
 * order reports true at once. A failure at either step toasts the message and reports false.
 */
package com.dordevo.trade.common.utils.tradeutil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.trade.condorder.ConditionManager;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.UserPrefStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.BeanCallback;

import callback.ResultObserver;

import callback.ResultCallback;

import api2.TradeApiFactory;
import api2.TradeRequests;

@Instrumented
public class ConditionRevokeOperation implements TradeUtil.TradeOperation {

    private final String accountId;
    private final ResultCallback<Boolean> callback;
    private final String revokeId;
    private final String market;
    /**
     * Identifier of the linked condition detail. Zero means there is none, which makes both the
     * grid and combination checks false.
     */
    private final int detailId;
    /**
     * Raw value that is compared only after subtracting 1900000, in mapConditionType and in both
     * revokable checks.
     */
    private final int conditionTriggerType;
    /**
     * When true, grid and combination dialogs show a link to the condition detail page.
     */
    private final boolean showDetail;
    private final String code;

    public ConditionRevokeOperation(@NonNull ResultCallback<Boolean> callback, String revokeId, String accountId, String market, String code, int detailId, int conditionTriggerType, boolean showDetail) {
        this.callback = callback;
        this.revokeId = revokeId;
        this.accountId = accountId;
        this.market = market;
        this.code = code;
        this.detailId = detailId;
        this.conditionTriggerType = conditionTriggerType;
        this.showDetail = showDetail;
    }

    /**
     * Worked example: 1900006 gives 6, which becomes 10, while 1900016 gives 16 and is returned
     * unchanged. The result is the type handed to the detail page.
     */
    private int mapConditionType() {
        // 触发类型带有 1900000 的偏移，类型 6 映射为 10
        int mappedTriggerType = conditionTriggerType - 1900000;
        if (mappedTriggerType == 6) {
            mappedTriggerType = 10;
        }
        return mappedTriggerType;
    }

    @Override
    public void show(Context context, Runnable runnable, ResultCallback resultCallback) {
        TradeOperationHelper.showOperationDialog(this, context, runnable, resultCallback);
    }

    @Override
    public DialogWidget createDialog(Context context, Runnable runnable, ResultCallback resultCallback) {
        return TradeOperationHelper.createOperationDialog(this, context, runnable, resultCallback);
    }

    @Override
    public View createView(Context context) {
        View view = XMLParseInstrumentation.inflate(context, com.dordevo.trade.R.layout.trans_revoke_grid_cond_dialog, null);

        String tips;
        TextView contentTV = view.findViewById(com.dordevo.trade.R.id.contentTV);

        // Grid takes precedence over combination when choosing the tip text. Both need a non-zero
        // detailId.
        if (isGridRevokable() || isCombinationRevokable()) {
            tips = ResourceUtils.getStringById(isGridRevokable() ? com.dordevo.trade.R.string.ts_revoke_grid_condition_tip : com.dordevo.trade.R.string.ts_revoke_combination_condition_tip);
            contentTV.setText(tips);

            if (showDetail) {
                view.findViewById(com.dordevo.trade.R.id.viewDetailTV).setVisibility(View.VISIBLE);
                view.findViewById(com.dordevo.trade.R.id.viewDetailTV).setOnClickListener(v-> onDetailClick(context, v));
            }
        } else {
            // When the preference stored under key 83 is false (it defaults to true), no view is
            // built. getTipsForDialog is then empty, so the helper builds no dialog and runs the
            // operation directly.
            if (!UserPrefStore.getInstance().getBooleanOrDefault(83, true)) {
                return null;
            }
            tips = ResourceUtils.getStringById(com.dordevo.trade.R.string.ts_revoke_alert);
            contentTV.setText(tips);
        }
        return view;
    }

    @Override
    public void onCancel() {
        TradeOperationHelper.noopCancel(this);
    }

    @Override
    public void execute() {
        // only request detail after cancel if it's grid or combination condition
        submitRevoke(callback, revokeId, accountId, market, code);
    }

    /**
     * The market value arrives here as entrustType. execute passes the callback field in, so both
     * request steps report to the same callback.
     */
    private void submitRevoke(ResultCallback<Boolean> callback, String revokeId, String accountId, String entrustType, String code) {
        TradeRequests.cancelEntrust(accountId, entrustType, code, revokeId, new BeanCallback<BaseBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void reportError(String code, String msg, @Nullable Exception exception) {
                super.reportError(code, msg, exception);
                ToastUtil.showShortText(msg);
                callback.onResult(false);
            }

            @Override
            public void onResult(BaseBean bean) {
                // For grid and combination orders, the successful cancel is not reported yet; the
                // result waits for the detail revoke.
                if (isGridRevokable() || isCombinationRevokable()) {
                    // if cancel success, then look for detail
                    revokeDetail(TextFormatUtils.toStringOrEmpty(detailId), revokeId);
                } else {
                    callback.onResult(true);
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_revoke_success));
                }
            }
        });
    }

    /**
     * detailId arrives in the string form produced by TextFormatUtils. Success reports true and
     * then toasts the shared revoke success text. Failure reports false and then toasts the server
     * message.
     */
    private void revokeDetail(String detailId, String revokeId) {
        TradeApiFactory.portfolioApi().revokeConditionDetail(revokeId, detailId)
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onFailed(String reason, String errMsg) {
                        super.onFailed(reason, errMsg);
                        callback.onResult(false);
                        ToastUtil.showShortText(errMsg);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onResult(@NonNull Object baseBean) {
                        callback.onResult(true);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_revoke_success));
                    }
                });
    }

    /**
     * Opens the condition detail page with the mapped type, so a raw 1900006 opens as type 10. The
     * MethodInfo and Sensors calls wrap the click for tracking.
     */
    @SensorsDataInstrumented
    private void onDetailClick(Context context, View x) {
        MethodInfo.onClickEventEnter(x, ConditionRevokeOperation.class);
        ConditionManager.startDetail(context, mapConditionType(), revokeId, TextFormatUtils.toStringOrEmpty(Integer.valueOf(detailId)), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(x);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Always false via the helper, so TradeUtil skips the loading dialog before execute.
     */
    @Override
    public boolean isConfirmRequired() {
        return TradeOperationHelper.needsConfirm(this);
    }

    @Override
    public CharSequence getTipsForDialog() {
        // Empty text, so when createView returns null no dialog appears and the revoke proceeds
        // unconfirmed.
        return TradeOperationHelper.getOperationTips(this);
    }

    /**
     * True only for raw type 1900016 with a non-zero detailId.
     */
    private boolean isCombinationRevokable() {
        int conditionType = conditionTriggerType - 1900000;
        return conditionType == 16 && detailId != 0;
    }

    /**
     * True for raw types 1900006 or 1900010 with a non-zero detailId. Both map to type 10 in
     * mapConditionType.
     */
    private boolean isGridRevokable() {
        int conditionTypeCode = conditionTriggerType - 1900000;
        return (conditionTypeCode == 6 || conditionTypeCode == 10) && detailId != 0;
    }
}
