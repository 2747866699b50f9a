/*
 * Builds the broker queue for one stock code: queue pushes arrive on an EventBus background
 * thread, become BrokerEntity rows, are stored in newData under a mutex and are posted per side
 * through pushData. When checkMode is "A", buildPreferBrokers weaves order-book levels from
 * stallBean into the rows on every path. Full merges of both sides go to liveData, either when
 * checkMode is set or through the merge mediator. code must be set before the first push, because
 * pushes for other codes are dropped and the quote-availability check is cached on first use.
 */
package com.hs.quotes.detail.broker.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.dordevo.quotes.bean.PreferBrokerEntity
import com.dordevo.quotes.util.CommonBrokerUtil
import com.draledor.common.tools.TextFormatUtils

import broker.BrokerMapping

import app.push.notify.BrokerQueueNotifyData

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import router.ProviderHub

class BaseBrokerVM(application: Application) : AndroidViewModel(application) {
    val liveData = MutableLiveData<BrokerBean>()
    private val brokerPushData = MutableLiveData<BrokerBean>()

    // 券商数据变化
    val pushData = MutableLiveData<Pair<Int, List<BrokerEntity?>>>()
    /**
     * Holds the latest raw rows per side and is written only under mutex. Its lists are cleared
     * and refilled in place, so a side whose list is null here never stores pushes.
     */
    var newData = BrokerBean()
    var stallBean: MutableLiveData<StallBean?> = MutableLiveData()
    private val mutex: Mutex = Mutex()
    /**
     * Emits true each time either source writes a merged bean to liveData; as a MediatorLiveData
     * it only listens to its sources while it is itself observed.
     */
    val merge :MediatorLiveData<Boolean>

    init {
        merge = MediatorLiveData<Boolean>().apply {
            // 监听 stallBean 变化
            addSource(stallBean) { stall ->
                brokerPushData.value?.let { brokerBean ->
                    val mergedData = mergeBrokers(brokerBean)
                    liveData.value = mergedData
                    value = true
                }
            }
            // 监听 brokerPushData 变化
            addSource(brokerPushData) { brokerBean ->
                // 只有在 stallBean 不为 null 时才更新
                if (stallBean.value != null) {
                    val mergedData = mergeBrokers(brokerBean)
                    liveData.value = mergedData
                    value = true
                }
            }
        }
    }

    /**
     * Only "A" makes buildPreferBrokers insert order-book rows; any other value passes the rows
     * through unchanged. The setter re-merges newData with setValue, so it must run on the main
     * thread.
     */
    var checkMode: String = "B"
        set(value) {
            field = value
            refreshNewData()
        }
    fun reset() {

    }
    /**
     * Evaluated once, on the first isCodeEmpty call, so later changes to code are not seen.
     */
    private val codeEmptyLazy = lazy { checkCodeEmpty() }
    // 合并券商数据
    private fun mergeBrokers(brokerBean: BrokerBean): BrokerBean {
        val askBrokerList = brokerBean.askBrokerList
        val bidBrokerList = brokerBean.bidBrokerList

        val entity = BrokerBean()

        if (!askBrokerList.isNullOrEmpty()) {
            val entities = buildPreferBrokers(0, ArrayList(askBrokerList))
            entity.askBrokerList = ArrayList()
            entity.askBrokerList?.addAll(entities)
        }
        if (!bidBrokerList.isNullOrEmpty()) {
            val entities = buildPreferBrokers(1, ArrayList(bidBrokerList))
            entity.bidBrokerList = ArrayList()
            entity.bidBrokerList?.addAll(entities)
        }
        return entity
    }

    private fun refreshNewData(){
        val liveData = mergeBrokers(newData)
        this.liveData.value = liveData
    }

    /**
     * Runs in viewModelScope under mutex; the parameter shadows the stallBean field, hence the
     * qualified access. The new levels are copied into the current stallBean value in place, which
     * notifies no observer, and the matching side of newData is then rebuilt and posted. Nothing
     * happens if the push is null, if its side has no rows yet, or if it carries no levels.
     */
    fun updatePushStallData(stallBean: StallBean?) {
        viewModelScope.launch {
            mutex.withLock {
                stallBean ?: return@withLock

                // 更新盘口数据
                if (stallBean.isBid == true) {
                    // 买盘
                    val oldData = newData.bidBrokerList
                    if (oldData.isNullOrEmpty()) return@withLock

                    val newStall = stallBean.bidLevelList
                    if (newStall.isNullOrEmpty()) return@withLock


                    // If stallBean holds no value, the levels are not kept, and buildPreferBrokers
                    // then returns the rows unchanged.
                    this@BaseBrokerVM.stallBean.value?.let { it.bidLevelList = ArrayList(newStall) }

                    // 最后只需要处理盘口的变化(卖5->卖4)就可以了
                    val entities = buildPreferBrokers(1, ArrayList(newData.bidBrokerList))
                    pushData.postValue(Pair(1, entities))
                } else {
                    val oldData = newData.askBrokerList
                    if (oldData.isNullOrEmpty()) return@withLock

                    val newStall = stallBean.askLevelList
                    if (newStall.isNullOrEmpty()) return@withLock


                    this@BaseBrokerVM.stallBean.value?.let { it.askLevelList = ArrayList(newStall) }

                    // 最后只需要处理盘口的变化(卖5->卖4)就可以了
                    val entities = buildPreferBrokers(2, ArrayList(newData.askBrokerList))
                    // Posted as side 2, which buildPreferBrokers treats as the ask side, as it
                    // does any side other than 1.
                    pushData.postValue(Pair(2, entities))
                }
            }
        }
    }

    private fun checkCodeEmpty(): Boolean {
        return ProviderHub.isQuotesAvailable(code)
    }

    private fun isCodeEmpty(): Boolean {
        return codeEmptyLazy.value
    }
    var code: String = ""
    /**
     * 接收券商队列数据
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBrokerQueue(wrapper: BrokerQueueNotifyData) {
        // EventBus calls this on a background thread, which is why results go out through
        // postValue and the mutex is taken with runBlocking.
        if (wrapper.message == null) {
            reset()
            return
        }
        val notify = wrapper.message
        if (code != notify.stockCode) return

        val side = TextFormatUtils.parseIntOrZero(notify.side)
        // Spread rows carry the side's sign: for example, side 1 with itemOriginal 3 gives "-3",
        // and side 2 gives "+3".
        val symbol = if (side == 1) "-" else "+"

        val originalList = notify.brokerQueueItemNotifyList
        val room = BrokerMapping.selectLanguage()

        val list: MutableList<BrokerEntity> = ArrayList()
        for (item in originalList) {
            val type = item.type
            val itemOriginal = item.item

            val item = BrokerEntity()

            item.type = type
            item.itemOriginal = itemOriginal

            // A positive "S" value becomes a signed level label, while an "S" with 0 leaves item
            // and name unset. Every other row gets a broker label and a name, looked up by key or
            // by id depending on the cached isCodeEmpty result.
            if ("S" == type && itemOriginal > 0) {
                item.item = symbol + itemOriginal
            } else if ("S" == type && itemOriginal == 0) {

            } else {
                item.item = CommonBrokerUtil.itemOf(itemOriginal)

                if (isCodeEmpty()) {
                    item.name = room.getNameByKey(itemOriginal)
                } else {
                    item.name = room.getName(itemOriginal)
                }
            }

            list.add(item)
        }

        // 更新原始数据
        runBlocking {
            mutex.withLock {
                if (side == 1) {
                    // 更新买方
                    newData.bidBrokerList?.clear()
                    newData.bidBrokerList?.addAll(list)
                } else {
                    // 更新卖方
                    newData.askBrokerList?.clear()
                    newData.askBrokerList?.addAll(list)
                }
            }
        }

        val entities = buildPreferBrokers(side, list)

        pushData.postValue(Pair(side, entities))
    }


    /**
     * In mode "A", when the side has levels, this returns a new list headed by a "T" row for level
     * 0, with each labelled "S" row replaced by a "T" row for level itemOriginal. For example,
     * levels [L0, L1, L2] and rows [S "+1", B, S "+2"] give [T(L0), T(L1), B, T(L2)]. Otherwise
     * the input list itself is returned.
     */
    private fun buildPreferBrokers(side: Int, list: List<BrokerEntity?>): List<BrokerEntity?> {
        if (checkMode != "A") return list

        // 1.取出当前档的盘口数据
        // A模式
        val stallDetailList: ArrayList<StallDetailBean>? =
            if (side == 1) {
                // 买入档
                if (stallBean.getValue()?.bidLevelList.isNullOrEmpty()) null
                else ArrayList(stallBean.getValue()!!.bidLevelList)
            } else {
                // 卖出档
                if (stallBean.getValue()?.askLevelList.isNullOrEmpty()) null
                else ArrayList(stallBean.getValue()!!.askLevelList)
            }

        if (stallDetailList.isNullOrEmpty()) return list


        // 2.列表结构变更
        val entities: MutableList<BrokerEntity?> = ArrayList()
        // 首条插入当前档的盘口数据
        val preferItem = PreferBrokerEntity()
        preferItem.type = "T"
        preferItem.entity = stallDetailList.getOrNull(0)
        entities.add(preferItem)

        list.forEach {
            if (it?.type != "S" || it.item.isNullOrEmpty()) {
                entities.add(it)
            } else {
                val tail = PreferBrokerEntity()
                // getOrNull stops an itemOriginal past the last level, or the -1 used for null,
                // from throwing; the row then holds no level.
                tail.entity = stallDetailList.getOrNull(it.itemOriginal ?: -1)
                tail.itemOriginal = it.itemOriginal
                tail.type = "T"
                entities.add(tail)
            }
        }
        return entities
    }
}
