package com.dordevo.trade.account.todo

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.R
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import api2.TradeApiFactory
import user.settings.UserSettings
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodoRecordVM(application: Application) : LoadDataVM(application) {

    private val taskListData = MutableLiveData<List<TaskBean>>()
    val taskListLD: LiveData<List<TaskBean>> = taskListData
    private val taskInfoData = MutableLiveData<String>("")
    val taskInfoLD: LiveData<String> = taskInfoData


    private fun reloadTasks() {
        // This clears the stored close time, so isTipRecentlyClosed returns false until the tip is
        // closed again.
        UserSettings.getInstance().putValue("todo_tasks_tip_close_time", 0L)
        viewModelScope.launch {
            loadTodoList()
        }
    }

    private suspend fun loadTodoList() {
        val taskListBean: TaskListBean? = TradeApiFactory
            .marketDataApi()
            .queryTodoList()
            .convertOf()
        // The list is published even when the response is null.
        taskListData.setValueAnyway(taskListBean?.taskList)
        taskInfoData.setValueAnyway(buildTaskInfo(taskListBean))
        // A null or non-positive count closes the tip and unregisters from the bus.
        if ((taskListBean?.taskQuantity ?: 0) <= 0){
            dismissTip()
        }
    }

    private fun markTipClosed() {
        UserSettings.getInstance().putValue("todo_tasks_tip_close_time", System.currentTimeMillis())
    }

    private fun buildTaskInfo(taskListBean: TaskListBean?): String {
        val quantity = taskListBean?.taskQuantity ?: 0
        return when {
            // For example, a quantity of 3 fills the count string with "3".
            quantity > 1 -> toResStr(R.string.ts_todo_record_count, quantity.toString())
            // For a single task, the text is "【title】content" built from the first task, with a
            // missing title or content treated as empty. A missing list gives "".
            quantity == 1 -> taskListBean?.taskList?.firstOrNull()
                ?.let { "【${it.title ?: ""}】${it.content ?: ""}" } ?: ""
            else -> ""
        }
    }

    private fun isTipRecentlyClosed(): Boolean {
        val time = UserSettings.getInstance().getValue("todo_tasks_tip_close_time", 0L)
        // Zero means never closed. A time from earlier today returns true, which makes
        // loadInitData skip loading until the next day.
        return time > 0 && DateUtil2.isSameDay(time, System.currentTimeMillis())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // A bizType that cannot be parsed counts as 0, so it never triggers a reload.
        if (StringUtils2.parseIntOrZero(bus.bizType) == 2) {
            reloadTasks()
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterBus()
    }

    override fun loadInitData() {
        // Because it returns early, the bus is not registered and nothing is loaded.
        if (isTipRecentlyClosed())  return
        registerBus()
        reloadTasks()
    }

    /**
     * This saves the current time and unregisters, stopping later type-2 reloads.
     */
    fun dismissTip() {
        markTipClosed()
        unregisterBus()
    }

    companion object

}
