/*
 * Drag callback whose canDrag always returns true, so the app bar can be dragged in every case.
 */
package com.dordevo.trade.placeorder.main.ui

import com.google.android.material.appbar.AppBarLayout

internal class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
}
