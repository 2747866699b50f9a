/*
 * Non-cancelable dialog that shakes a tip text sideways on each resume and whenever shake() is
 * called. Its cancel view forwards clicks to the action listener without dismissing the dialog.
 * The animator is built in initView, so no shake can happen before the view exists.
 */
package com.draledor.stock.ui.widget.dialogpop.fingerprint;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 指纹识别 -- 识别失败dialog
 */
@Instrumented
public class FingerprintFailedDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.common_fingerprint_fail_dialog;
    }

    private View.OnClickListener actionListener;
    private ObjectAnimator shakeAnimator;

    @SensorsDataInstrumented
    private void onCancelClick(View cancelView, View v) {
        // The tracking entry receives cancelView and the tracking helper receives v. In this
        // dialog both are the same view.
        MethodInfo.onClickEventEnter(cancelView, FingerprintFailedDialog.class);
        if (actionListener != null) {
            actionListener.onClick(cancelView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void startShakeAnimation() {
        // Does nothing while the animator is still null (before initView) or while a shake is
        // already running, so repeated calls do not restart it midway.
        if (shakeAnimator != null && !shakeAnimator.isRunning()) {
            shakeAnimator.start();
        }
    }

    public static FingerprintFailedDialog getInstance(View.OnClickListener listener) {
        FingerprintFailedDialog fingerprintFailedDialog = new FingerprintFailedDialog();
        fingerprintFailedDialog.setCancelable(false);
        fingerprintFailedDialog.setActionListener(listener);
        return fingerprintFailedDialog;
    }

    /**
     * Lets callers replay the shake while the dialog is shown. It has no effect before the view is
     * created.
     */
    public void shake() {
        startShakeAnimation();
    }

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        params.width = UiUtil.dipToPxInt(268);
        // Height is 228 dp when English is selected and 218 dp otherwise; width is fixed at 268
        // dp.
        params.height = LanguageUtils.isEnglishSelected() ? UiUtil.dipToPxInt(228) : UiUtil.dipToPxInt(218);
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        final View cancelView = view.findViewById(R.CommonIdResources.cm_tv_fingerprint_cancel);
        cancelView.setOnClickListener(v -> onCancelClick(cancelView, v));

        // Moves the tip between +20 and -20 translation X. These values are pixels, not dp. At 500
        // ms per run with 2 repeats, it plays 3 times for 1.5 s in all.
        ObjectAnimator shake = shakeAnimator = ObjectAnimator.ofFloat(view.findViewById(R.CommonIdResources.cm_tv_fingerprint_tip2), View.TRANSLATION_X, 20.0F, -20.0F);
        shake.setDuration(500);
        shake.setRepeatCount(2);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume comes after initView, so the animator exists by now. The shake plays on first
        // display and each time the dialog resumes.
        startShakeAnimation();
    }
}
