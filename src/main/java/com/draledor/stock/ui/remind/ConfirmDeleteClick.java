/*
 * Click handler for the Confirm button of the delete-reminder dialog. It first closes the dialog,
 * then asks the owning list fragment to delete the row's stock by its code and data type, and that
 * fragment reloads the list once the delete succeeds.
 */
package com.draledor.stock.ui.remind;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.controls.dialog.DialogWidget;

@Instrumented
class ConfirmDeleteClick implements View.OnClickListener {
    final DeleteRemindClick deleteClick;
    final DialogWidget widget;

    ConfirmDeleteClick(DeleteRemindClick deleteRemindClick, DialogWidget widget) {
        this.deleteClick = deleteRemindClick;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.dismiss();
        deleteClick.fragment.deleteRemindInfo(deleteClick.bean.stockCode, String.valueOf(deleteClick.bean.dataType));
    }
}
