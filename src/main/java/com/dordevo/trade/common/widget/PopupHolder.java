/*
 * Keeps one static popup window shared by all callers; dismissPopup closes it and does nothing
 * while the field is null.
 */
package com.dordevo.trade.common.widget;

import android.widget.PopupWindow;

import com.welvilio.sdk.agent.engine.external.Instrumented;

/**
 * <p>Description: Popup容器</p>
 *
 */
@Instrumented
public class PopupHolder {

    private static PopupWindow popup;

    public static void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

}
