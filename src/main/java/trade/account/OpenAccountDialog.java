/*
 * Builds and shows an image dialog that invites the user to open a trade account. The message
 * depends on the isTransfer code. The right button closes the dialog and opens the trade home
 * through ProviderHub, and the cancel button only closes it. openAccount is public, so that
 * navigation can also be called without the dialog.
 */
package trade.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui.UiConstants;
import router.ProviderHub;

@Instrumented
public class OpenAccountDialog {
    public static void showOpenAccountDialog(Activity activity, int isTransfer) {
        int leftButtonResourceTitle;
        int content;
        // Only the message varies: 1 picks the transfer hint, 2 the deposit hint, any other value
        // the generic hint; the title is the same in every case.
        switch (isTransfer) {
            case 1:
                leftButtonResourceTitle = R.string.open_account_title;
                content = R.string.open_account_hint_trans;
                break;
            case 2:
                leftButtonResourceTitle = R.string.open_account_title;
                content = R.string.open_account_hint_deposit;
                break;
            default:
                leftButtonResourceTitle = R.string.open_account_title;
                content = R.string.open_account_hint;
                break;
        }

        DialogWidget widget = new DialogWidget(activity);
        Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.trans_open_account);
        // The title comes from leftButtonResourceTitle, despite its name.
        widget.showImageDialog(activity.getString(leftButtonResourceTitle), activity.getString(content), false, UiConstants.opencountImageHeader, drawable);
        // Dismissed before navigating so the dialog does not stay over the trade screen.
        widget.setRightButton(activity.getString(R.string.btn_open_account), v -> {
            MethodInfo.onClickEventEnter(v, OpenAccountDialog.class);
            widget.dismiss();
            openAccount(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        widget.setCancelClickListener(v -> {
            MethodInfo.onClickEventEnter(v, OpenAccountDialog.class);
            widget.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        widget.show();
    }

    public static void openAccount(Context context) {
        ProviderHub.openTradeHome(context);
    }
}
