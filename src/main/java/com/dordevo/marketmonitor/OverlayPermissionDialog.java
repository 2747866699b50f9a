/*
 * Shows a yes/no explanation dialog while an overlay permission request waits. It implements the
 * permission library's Rationale. The dialog is built once, on the first call and with that call's
 * context, then reused. Each later call only replaces the stored executor and shows the dialog
 * again if it is hidden. "No" dismisses the dialog and cancels the request, and "Yes" continues
 * the request and then dismisses the dialog.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * 悬浮窗权限说明弹窗
 */
public class OverlayPermissionDialog implements Rationale<Void> {
    /**
     * Created lazily and bound to the context of the first showRationale call.
     */
    private DialogWidget dialog;

    /**
     * The executor of the most recent rationale request, used by the dialog buttons.
     */
    private RequestExecutor currentExecutor;

    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        // Stored before the dialog is built, because the button listeners are created only once
        // and must act on the newest request.
        currentExecutor = executor;
        if (dialog == null) {
            dialog = new DialogWidget(context);
            dialog.addNoTitleView(ResourceUtils.getStringById(R.string.txt_overlay_permission_tip), true);
            dialog.setLeftButton(ResourceUtils.getStringById(R.string.cm_no), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OverlayPermissionDialog.class);
                    dialog.dismiss();
                    currentExecutor.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_yes), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OverlayPermissionDialog.class);
                    currentExecutor.execute();
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // Skips show() when the dialog is already up, so repeated rationale calls do not show it
        // twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
