/*
 * Reports stock reminder page events to SensorsTracker: views of the add and edit reminder pages
 * and clicks on their save and conditional-order buttons. Each method sends one fixed event ID and
 * display name, with a property map built from its arguments.
 */
package com.draledor.stock.ui.remind

import com.draledor.stock.tool.SensorsTracker

object ReminderTracker {
    @JvmStatic
    fun trackAddReminderSaveClick(stockID: String?, dataType: String?, reminderNum: Int?, noteNum: Int?) {
        // Nullable arguments go into the map as they are, with no defaults. Unlike the other
        // events, the save click also records the reminder and note counts.
        val props = mapOf(
            "Stock_ID" to stockID,
            "Reminder_Num" to reminderNum,
            "Note_Num" to noteNum
        )
        SensorsTracker.trackEventWithProps(
            "Stock_AddReminder_Page_Save_Click",
            "股票添加提醒界面保存按钮点击",
            props
        )
    }

    @JvmStatic
    fun trackAddReminderView(stockID: String?, dataType: String?) {
        val props = mapOf("Stock_ID" to stockID)
        SensorsTracker.trackEventWithProps(
            "Stock_AddReminder_Page_View",
            "股票添加提醒界面曝光",
            props
        )
    }

    @JvmStatic
    fun trackAddReminderConditionalOrderClick(stockID: String?, dataType: String?) {
        // Only this event puts dataType into its properties, under the Datatype key. The other
        // methods send Stock_ID alone or with counts.
        val props = mapOf(
            "Stock_ID" to stockID,
            "Datatype" to dataType
        )
        SensorsTracker.trackEventWithProps(
            "Stock_AddReminder_Page_ConditionalOrder_Click",
            "股票添加提醒界面条件单点击",
            props
        )
    }

    @JvmStatic
    fun trackEditReminderSaveClick(stockID: String?, dataType: String?) {
        val props = mapOf("Stock_ID" to stockID)
        SensorsTracker.trackEventWithProps(
            "Stock_EditReminder_Page_Save_Click",
            "股票编辑提醒界面保存按钮点击",
            props
        )
    }

    @JvmStatic
    fun trackEditReminderView(stockID: String?, dataType: String?) {
        val props = mapOf("Stock_ID" to stockID)
        SensorsTracker.trackEventWithProps(
            "Stock_EditReminder_Page_View",
            "股票编辑提醒界面曝光",
            props
        )
    }
}
