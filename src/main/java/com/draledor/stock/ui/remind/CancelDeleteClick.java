/*
 * Click handler for the Cancel button of the delete-reminder confirmation dialog that
 * DeleteRemindClick builds. A tap only dismisses the dialog, and no delete request is sent.
 */
package com.draledor.stock.ui.remind;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.controls.dialog.DialogWidget;

@Instrumented
class CancelDeleteClick implements View.OnClickListener {
    final DeleteRemindClick deleteClick;
    final DialogWidget widget;

    CancelDeleteClick(DeleteRemindClick deleteRemindClick, DialogWidget widget) {
        this.deleteClick = deleteRemindClick;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.dismiss();
    }
}
