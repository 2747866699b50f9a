/*
 * Delete action for one row of RemindlistFragment. A tap opens a confirmation dialog with Cancel
 * and Confirm buttons. Each button gets its own listener, which holds this object to reach the
 * fragment and the row's bean.
 */
package com.draledor.stock.ui.remind;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.remind.RemindInfoBean;

import app.ui.click.SingleClickListener;

class DeleteRemindClick extends SingleClickListener {

    final RemindlistFragment fragment;
    final RemindInfoBean bean;

    DeleteRemindClick(RemindlistFragment remindlistFragment, RemindInfoBean e) {
        this.fragment = remindlistFragment;
        this.bean = e;
    }


    @Override
    public void onMultiClick(final View v) {
        // The dialog opens only when the row still has at least one reminder, so a tap on a row
        // with an empty reminds list does nothing.
        if (bean.reminds.size() > 0) {
            DialogWidget widget = new DialogWidget(fragment.getContext());
            widget.addNoTitleView(fragment.getString(R.string.remind_isdel_tv) + fragment.getString(R.string.remind_info1), true);
            widget.setLeftButton(fragment.getString(R.string.cancel), new CancelDeleteClick(this, widget));
            widget.setRightButton(fragment.getString(R.string.confirm), new ConfirmDeleteClick(this, widget));
            widget.show();
        }
    }
}
