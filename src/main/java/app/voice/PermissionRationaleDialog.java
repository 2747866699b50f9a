/*
 * Implements the AndPermission Rationale callback by showing one reused DialogWidget that explains
 * a permission request before the request goes on. The left button dismisses the dialog and
 * cancels the pending request through the stored RequestExecutor. The right button continues the
 * request with execute() and then dismisses the dialog. dismissDialog lets an owner close the
 * dialog from outside; it does nothing before the first showRationale call, because the dialog
 * does not exist yet.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.platformcomm.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class PermissionRationaleDialog implements Rationale<Void> {

  private DialogWidget dialog;

  /**
   * The click listeners read this field at click time rather than capturing a parameter, which is
   * how one pair of listeners can serve every later request.
   */
  private RequestExecutor currentExecutor;

  @Override
  public void showRationale(Context context, final Void data, final RequestExecutor executor) {
    // The dialog and both listeners are built only on the first call. The dialog keeps the
    // context passed on that call; the buttons act on the executor of the latest call.
    currentExecutor = executor;
    if (dialog == null) {
      dialog = new DialogWidget(context);
      dialog.addTitledView(ResourceUtils.getString(R.string.txt_permission_request),
              ResourceUtils.getString(R.string.broadcast_permission), true);
      dialog.setLeftButton(ResourceUtils.getString(R.string.cm_permission_disagree),
              new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                  MethodInfo.onClickEventEnter(view, PermissionRationaleDialog.class);
                  dialog.dismiss();
                  currentExecutor.cancel();
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
                  MethodInfo.onClickEventEnd();
                }
              });
      dialog.setRightButton(ResourceUtils.getString(R.string.cm_permission_agree),
              new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                  MethodInfo.onClickEventEnter(view, PermissionRationaleDialog.class);
                  currentExecutor.execute();
                  dialog.dismiss();
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
                  MethodInfo.onClickEventEnd();
                }
              });
    }
    // If a second request arrives while the dialog is already up, the dialog is not shown again
    // and only the executor is swapped, so the visible dialog now answers the newer request.
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  public void dismissDialog() {
    Dialog current = dialog;
    if (current != null && current.isShowing()) {
      dialog.dismiss();
    }
  }
}
