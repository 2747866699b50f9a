/*
 * Full-screen, non-cancelable fingerprint prompt. Clicks on the icon, its background and its text
 * go to a listener that only records them, so they never reach the root. A click anywhere else on
 * the root goes to the action listener, which receives the root view. The dialog never dismisses
 * itself; that is left to the listener or the caller.
 */
package com.draledor.stock.ui.widget.dialogpop.fingerprint;

import android.view.View;
import android.view.WindowManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class FingerprintDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.common_fingerprint_dialog;
    }

    private View.OnClickListener actionListener;

    /**
     * The root's click handler passes the root as both arguments, so parentRoot and v are the same
     * view here.
     */
    @SensorsDataInstrumented
    private void onRootClick(View parentRoot, View v) {
        MethodInfo.onClickEventEnter(parentRoot, FingerprintDialog.class);
        if (actionListener != null) {
            actionListener.onClick(parentRoot);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Builds the dialog but does not show it; the caller must. Because it is not cancelable, back
     * presses and outside touches do not close it.
     */
    public static FingerprintDialog getInstance(View.OnClickListener listener) {
        FingerprintDialog fingerprintDialog = new FingerprintDialog();
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.setActionListener(listener);
        return fingerprintDialog;
    }

    /**
     * Package-private, so code outside this package can set the listener only through getInstance.
     */
    void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        // Replaces the 80% width from BaseDialog so the root fills the window and catches every
        // tap outside the inner views.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        //防止事件向下分发
        View.OnClickListener on = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FingerprintDialog.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        view.findViewById(R.CommonIdResources.cm_iv_fingerprint).setOnClickListener(on);
        view.findViewById(R.CommonIdResources.v_bg).setOnClickListener(on);
        view.findViewById(R.CommonIdResources.cm_tv_fingerprint).setOnClickListener(on);
        //点击了外部
        view.setOnClickListener(v -> onRootClick(view, v));
    }

}
