/*
 * Shows a non-cancelable dialog describing an account status: show() inflates a layout, fills the
 * title and, when present, a list of reasons, and hands the dialog to DialogQueue instead of
 * showing it directly. The single button opens the status URL through ProviderHub and then
 * dismisses the dialog, with click tracking around it.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.home.AccountCheckStatusBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.ui.usercenter.adapter.UserStatusAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.ui2.DialogQueue;
import router.ProviderHub;

@Instrumented
public class AccountStatusDialog {
    /**
     * Set once through of(); show() does nothing while it is null.
     */
    public AccountCheckStatusBean status;

    private AccountStatusDialog(AccountCheckStatusBean status) {
        this.status = status;
    }

    public static AccountStatusDialog of(AccountCheckStatusBean status) {
        return new AccountStatusDialog(status);
    }

    /**
     * Opens status.url before dismissing; the MethodInfo enter and end calls bracket the click so
     * the tracking hooks see one complete event.
     */
    @SensorsDataInstrumented
    private void openUrlAndDismiss(Activity activity, DialogWidget dlg, View v) {
        MethodInfo.onClickEventEnter(v, AccountStatusDialog.class);
        ProviderHub.openLiveUrl(activity, status.url);
        dlg.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void show(Activity activity) {
        if (this.status != null) {
            // Inflated with the application context and no parent, so this runs even when activity
            // is null, though nothing is then shown.
            View contentView = XMLParseInstrumentation.inflate(AppGlobals.getContext(), R.layout.dialog_user_status_update, null);
            TextView title = contentView.findViewById(R.id.title);
            title.setText(status.title);
            List<String> reasons = status.reasons;
            // A null or empty reason list leaves the RecyclerView with no layout manager or
            // adapter.
            if (reasons != null && reasons.size() > 0) {
                RecyclerView recyclerView = contentView.findViewById(R.id.content_recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(new UserStatusAdapter(status.reasons));
            }
            if (activity != null) {
                DialogWidget dlg = new DialogWidget(activity);
                dlg.setCenteredContentView(contentView);
                // Looked up after setCenteredContentView because the button belongs to the
                // inflated content view.
                dlg.findViewById(R.id.to_submit).setOnClickListener(v -> AccountStatusDialog.this.openUrlAndDismiss(activity, dlg, v));
                dlg.setCancelable(false);
                // Queued with the value 90 rather than shown here; the queue decides when the
                // dialog appears.
                DialogQueue.getInstance().enqueue(90, dlg);
            }
        }
    }
}
