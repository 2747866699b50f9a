/*
 * Passes its flag and callback straight to QMUIRVItemSwipeAction, giving DTSwipeActions its own
 * type to report in callbacks.
 */
package com.dordevo.hs_design_token.widget.swipeactions

import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUIRVItemSwipeAction

class ItemSwipeAction(
    swipeDeleteWhenOnlyOneAction: Boolean, callback: QMUIRVItemSwipeAction.Callback
) : QMUIRVItemSwipeAction(
    swipeDeleteWhenOnlyOneAction, callback
) {
    companion object
}
