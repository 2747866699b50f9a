/*
 * Contract for clearing bracket condition reminders and adding reminder views.
 */
package com.dordevo.trade.placeorder.interf

import android.view.View

interface IBracketCondRemind {

    fun clearBracketCondRemind()

    fun addBracketCondRemindView(view: View)
}
