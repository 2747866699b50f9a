/*
 * Click handler that dismisses the EasyPopup it was given. PopupOpenListener attaches it to the
 * popup's background view, so tapping outside the list closes it.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;

import com.draledor.controls.popup.easy.EasyPopup;

import app.ui.click.SingleClickListener;

class PopupCloseListener extends SingleClickListener {
    final PopupOpenListener popupListener;
    final EasyPopup popup;

    PopupCloseListener(PopupOpenListener popupListener, EasyPopup popup) {
        this.popupListener = popupListener;
        this.popup = popup;
    }
    @Override
    public void onMultiClick(View view) {
        popup.dismiss();
    }
}
