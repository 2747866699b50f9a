/*
 * Builds and shows a two-button prompt about calendar permissions.
 * CalendarReminderHelper.addReminder creates it and passes it into its b_2 request chain, which
 * later calls a with a list of permission names. The list itself is never read. The prompt appears
 * only when b_2.b returns true for READ_CALENDAR and WRITE_CALENDAR. The left button only closes
 * it, while the right button starts a second b_2 chain with an EmptyPermissionCallback before
 * closing.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wq.controls.R;
import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;

import java.util.List;

@Instrumented
class CalendarPermissionDialog implements a_2<List<String>> {
    final CalendarReminderHelper helper;
    final Context context;

    CalendarPermissionDialog(CalendarReminderHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void a(@NonNull List<String> list) {
        // If this check returns false, nothing is built or shown and the call has no effect.
        if (b_2.b(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            DialogWidget dlgWidget = new DialogWidget(context);
            dlgWidget.addTitledView(ResourceUtils.getStringById(R.string.txt_permission_request),
                    ResourceUtils.getStringById(R.string.txt_permission_calender), true);
            dlgWidget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel), view -> {
                // Each click handler is bracketed by MethodInfo enter and end, with the Sensors
                // click tracking between them, so keep that pairing when adding handlers.
                MethodInfo.onClickEventEnter(view, CalendarPermissionDialog.class);
                dlgWidget.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            });
            dlgWidget.setRightButton(ResourceUtils.getStringById(R.string.set_limit), view -> {
                MethodInfo.onClickEventEnter(view, CalendarPermissionDialog.class);
                // The second chain gets an EmptyPermissionCallback bound to this instance, and it
                // is started before the prompt is dismissed.
                b_2.f(context).b().e()
                        .a(new EmptyPermissionCallback(CalendarPermissionDialog.this))
                        .start();
                dlgWidget.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            });

            // show is reached only inside the check above, so a false result leaves no dialog on
            // screen.
            dlgWidget.show();
        }
    }
}
