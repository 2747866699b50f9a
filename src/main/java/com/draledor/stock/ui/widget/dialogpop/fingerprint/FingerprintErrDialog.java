/*
 * Non-cancelable dialog with a single action text. When the boolean argument is true the text is
 * cm_trans_use_pwd, otherwise cancel. Clicking the text passes it to the action listener. The
 * dialog stays open until the listener or the caller dismisses it.
 */
package com.draledor.stock.ui.widget.dialogpop.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class FingerprintErrDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.common_fingerprint_err_dialog;
    }

    private View.OnClickListener actionListener;

    @SensorsDataInstrumented
    private void onCancelClick(TextView cancelView, View v) {
        MethodInfo.onClickEventEnter(v, FingerprintErrDialog.class);
        if (actionListener != null) {
            actionListener.onClick(cancelView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * The flag is stored in the arguments under "extra_is_trade" and read back in initView. The
     * dialog is created but not shown.
     */
    public static FingerprintErrDialog getInstance(boolean isTryDevice, View.OnClickListener listener) {
        FingerprintErrDialog fingerprintErrDialog = new FingerprintErrDialog();
        Bundle args = new Bundle();
        args.putBoolean("extra_is_trade", isTryDevice);
        fingerprintErrDialog.setArguments(args);
        fingerprintErrDialog.setCancelable(false);
        fingerprintErrDialog.setActionListener(listener);
        return fingerprintErrDialog;
    }

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        // Fixed width of 268 dp; the height follows the content.
        params.width = UiUtil.dipToPxInt(268);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        // Missing arguments and a missing key both count as false, which gives the cancel label.
        boolean isTryDevice = getArguments() != null ? getArguments().getBoolean("extra_is_trade", false) : false;
        final TextView cancelView = view.findViewById(R.CommonIdResources.cm_tv_fingerprint_cancel);
        cancelView.setText(isTryDevice ? R.string.cm_trans_use_pwd : R.string.cancel);
        cancelView.setOnClickListener(v -> onCancelClick(cancelView, v));

    }


}
