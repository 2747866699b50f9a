/*
 * Shows a change-password dialog after a first login and tracks whether the password prompt has
 * been shown. showFirstLoginPrompt reads and then removes the first-login flag from the activity's
 * intent. After 300 ms it shows a non-dismissable dialog whose button opens the change-password
 * route. The prompt flag is static, process-wide state set through setPasswordPromptShown and read
 * by shouldShowPasswordPrompt.
 */
package app.login2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.dordevo.trade.core.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Deprecated
public final class PasswordChangeGuide{

  private static Boolean passwordPromptShown = false;

  private PasswordChangeGuide() {
  }

  public static void showFirstLoginPrompt(final Activity activity) {
    Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    boolean firstLogin = intent.getBooleanExtra("extra_trans_first_login", false);
    // The flag is removed before the check, so repeated calls with the same intent show the dialog
    // only once.
    intent.removeExtra("extra_trans_first_login");
    if (!firstLogin){
      return;
    }
    // new Handler() binds to the calling thread's looper, so this must be called on a thread with
    // a Looper, normally the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        final DialogWidget dialogWidget = new DialogWidget(activity);
        dialogWidget.setDismissable(false);
        dialogWidget.addTitledView(ResourceUtils.getString(R.string.ts_change_pwd_dialog_title),ResourceUtils.getString(R.string.ts_change_pwd_dialog_msg), false);
        dialogWidget.setRightButton(ResourceUtils.getString(R.string.ts_change_pwd_dialog_btn), new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PasswordChangeGuide.class);
            dialogWidget.dismiss();
            ARouter.getInstance().build("/account/changePwd").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
          }
        });
        dialogWidget.show();
      }
    }, 300);
  }

  public interface DismissListener {
    void onDismiss();
  }

  public interface ResultCallback {
    void onResult(Boolean isPass);

    /**
     * The default does nothing; only implementers that override it receive results from
     * BooleanCallbackBridge.
     */
    default void onBoolean(boolean b) {
    }
  }

  public static boolean shouldShowPasswordPrompt() {
    // True only when the preference manager reports the tab unlocked and the prompt has not been
    // marked shown.
    return TransLoginPreferenceManager.INSTANCE.isTabUnlock() && !passwordPromptShown;
  }

  public static void setPasswordPromptShown(boolean shown) {
    passwordPromptShown = shown;
  }
}
