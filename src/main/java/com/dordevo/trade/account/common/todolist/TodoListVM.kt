/*
 * Loads the to-do task list and a one-line summary into LiveData, but only if the user has not
 * dismissed the tip earlier that same day. loadInitData checks the stored close timestamp, then
 * registers on the event bus and refreshes. A refresh clears the timestamp and runs the query. A
 * BizNotifyBus event whose bizType parses to 2 starts the same refresh. When the query reports no
 * tasks, closeTodoTip stores the current time and unregisters, so later loads skip the request
 * until the day changes.
 */
package com.dordevo.trade.account.common.todolist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.trade.R
import com.dordevo.trade.account.todo.TaskBean
import com.dordevo.trade.account.todo.TaskListBean
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import user.settings.UserSettings

class TodoListVM(application: Application) : LoadDataVM(application) {

    private val taskListData = MutableLiveData<List<TaskBean>>()
    val taskListLD: LiveData<List<TaskBean>> = taskListData

    private val taskInfoData = MutableLiveData("")
    val taskInfoLD: LiveData<String> = taskInfoData

    /** 刷新待办列表（先重置关闭时间，再发起查询） */
    private fun refreshTodoList() {
        // Clearing the stamp first reopens the tip on every refresh. If the query then finds no
        // tasks, a fresh stamp is written again.
        UserSettings.getInstance().putValue(CLOSE_TIME_KEY, 0L)
        viewModelScope.launch { queryTodoList() }
    }

    /** 查询待办列表接口 */
    private suspend fun queryTodoList() {
        // A null result counts as zero tasks: the list gets null, the info text is empty and the
        // tip closes.
        val result: TaskListBean? = TradeApiFactory.marketDataApi().queryTodoList().convertOf()
        taskListData.setValueAnyway(result?.taskList)
        taskInfoData.setValueAnyway(buildTaskInfo(result))
        val quantity = result?.taskQuantity ?: 0
        // Zero tasks close the tip, which records today's time and stops listening for refresh
        // events.
        if (quantity <= 0) closeTodoTip()
    }

    /** 记录当前时间戳，标记今日已关闭提示 */
    private fun recordTipClosed() {
        UserSettings.getInstance().putValue(CLOSE_TIME_KEY, System.currentTimeMillis())
    }

    /** 根据任务数量构建提示文案 */
    private fun buildTaskInfo(result: TaskListBean?): String {
        val quantity = result?.taskQuantity ?: 0
        return when {
            // For example, a quantity of 3 formats the count string with "3". With a quantity of
            // 1, the first task appears as its bracketed title followed by its content. The count
            // comes from taskQuantity, so a quantity of 1 with an empty list still gives empty
            // text.
            quantity > 1 -> toResStr(R.string.ts_todo_record_count, quantity.toString())
            quantity == 1 -> {
                val firstTask = result?.taskList?.firstOrNull() ?: return ""
                "【${firstTask.title.orEmpty()}】${firstTask.content.orEmpty()}"
            }
            else -> ""
        }
    }

    /** 判断今日是否已经关闭过提示 */
    private fun isTipClosedRecently(): Boolean {
        val storedTime = UserSettings.getInstance().getValue(CLOSE_TIME_KEY, 0L)
        // Only a positive stamp from today counts. A value of 0 (reset by refreshTodoList) or a
        // stamp from an earlier day lets loadInitData proceed.
        if (storedTime > 0 && DateUtil2.isSameDay(storedTime, System.currentTimeMillis())) {
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // bizType is text, so a non-numeric value parses to 0 and is ignored.
        if (StringUtils2.parseIntOrZero(bus.bizType) == 2) {
            refreshTodoList()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with registerBus in loadInitData, so events stop reaching a cleared ViewModel.
        unregisterBus()
    }

    override fun loadInitData() {
        // 如果今日已经关闭过提示，不再发起接口请求，也不注册事件
        if (isTipClosedRecently()) return
        // Registering before the refresh means a notification that arrives during the query is
        // still handled.
        registerBus()
        refreshTodoList()
    }

    /** 关闭待办提醒，记录关闭时间戳 */
    fun closeTodoTip() {
        // Writing the stamp makes isTipClosedRecently true for the rest of the day, so
        // loadInitData skips both the request and registration.
        recordTipClosed()
        unregisterBus()
    }

    companion object {
        private const val CLOSE_TIME_KEY = "todo_tasks_tip_close_time"
    }
}
