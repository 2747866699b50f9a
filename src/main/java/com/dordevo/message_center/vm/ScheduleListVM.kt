/*
 * Loads one page of corporate-schedule messages through MessageRecordApi and posts the outcome to
 * scheduleList. Observers receive either the page bean or null.
 */
package com.dordevo.message_center.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordevo.message_center.MessageListActivity
import com.dordevo.message_center.MessageRecordApi
import com.dordevo.message_center.bean.MessageListtBean
import net.valnelor.JsonResponseCallback

/**
 * The corporate-schedule messages, a page at a time after the message sinceId; null after a failed request.
 */
class ScheduleListVM : ViewModel() {
    val scheduleList = MutableLiveData<MessageListtBean?>()

    fun loadScheduleList(sinceId: String, pageSize: Int) {
        // The request asks for MESSAGE_TYPE_SCHEDULE with version "2". Each call sets scheduleList
        // once, so a null bean in onResult looks the same to observers as a failure.
        MessageRecordApi.queryMessagesWithVersion(sinceId, pageSize, MessageListActivity.MESSAGE_TYPE_SCHEDULE, "2", null,
            object : JsonResponseCallback<MessageListtBean>() {
                override fun logError(errorCode: String, msg: String, e: Exception?) {
                    super.logError(errorCode, msg, e)
                    scheduleList.value = null
                }

                override fun onResult(bean: MessageListtBean?) {
                    scheduleList.value = bean
                }
            })
    }
}
