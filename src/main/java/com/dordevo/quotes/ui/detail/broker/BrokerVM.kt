/*
 * Keeps a stock's broker queue (ask and bid broker lists) and its price levels together for
 * display, and can insert price-level rows into the broker lists. A full snapshot comes from
 * queryTradingBroker2 and is stored both in brokerData and in newData. The merge mediator
 * republishes liveData once both the snapshot and the stallBean levels are present. Later broker
 * pushes from the event bus and level pushes through updatePushStallData change newData in place
 * under the mutex, and they post the merged list for one side to pushData. Call setStockInfo
 * before querying, because the code filters pushes by it and the hidden-name check reads it once,
 * lazily.
 */
package com.dordevo.quotes.ui.detail.broker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.push.notify.BrokerQueueNotifyData
import broker.BrokerMapping
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.bean.market.TradeBrokerBean
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.bean.quotation.TradeBrokerEntity
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.toInt
import com.draledor.stock.ui.market.util.HiddenUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Within this class, side 1 always means the bid list, and any other side value means the ask
 * list.
 */
class BrokerVM(application: Application) : AndroidViewModel(application) {

    /**
     * Stored by setSuccessCallBack and invoked with true after each non-null snapshot has been
     * applied.
     */
    private var successCallBack: ((Boolean) -> Unit)? = null

    private var stockType: Int = 0

    /**
     * 挂單數據源
     * */
    val liveData = MutableLiveData<TradeBrokerBean?>()

    /**
     * 經紀隊列接口返回的原始數據
     * */
    private val brokerData = MutableLiveData<TradeBrokerBean?>()
    /**
     * The first value is the side that was refreshed: 1 for bid, any other value for ask. The
     * second value is that side's merged list.
     */
    val pushData = MutableLiveData<Pair<Int, List<BrokerEntity>>>()
    /**
     * Working copy that push handlers mutate in place. After a query it is the same object as
     * brokerData's value.
     */
    var newData: TradeBrokerBean = TradeBrokerBean()

    /**
     * 最新報價的五檔數據
     * */
    var stallBean: MutableLiveData<StockTradeBean?> = MutableLiveData()
    private val mutex = Mutex()

    /**
     * 合併經紀隊列和五檔的數據
     * */
    val merge: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    /**
     * Mode "A" inserts price-level rows into the broker lists, and any other mode leaves them as
     * they are. Each assignment rebuilds liveData from newData.
     */
    var checkMode: String = "B"
        set(value) {
            field = value
            publishNewData()
        }
    /**
     * Evaluated on first use with the value of code at that moment, so it must come after
     * setStockInfo.
     */
    private val isHidden: Boolean by lazy {
        HiddenUtil.isGray(code)
    }
    var code = ""
    private var maxDepth = 40
    private var stallValue = 10

    /**
     * Each source recomputes liveData only when the other source already has a value. The
     * callbacks run only while merge has an active observer.
     */
    init {
        merge.addSource(stallBean) {
            brokerData.value?.let { box ->
                val mergeResult = mergeBrokerBean(box)
                liveData.value = mergeResult
                merge.value = true
            }
        }
        merge.addSource(brokerData) { bean ->
            if (stallBean.value != null) {
                // brokerData is assigned only with non-null beans in this class.
                val mergeResult = mergeBrokerBean(it = bean!!)
                liveData.value = mergeResult
                merge.value = true
            }
        }
    }

    private fun isSimplifiedName(): Boolean {
        return isHidden
    }

    /**
     * In mode "A", builds a new list that starts with a "T" row for level 0. It then copies the
     * broker entries, but each "S" entry with a non-empty item becomes a "T" row for the level at
     * its itemOriginal. For example, itemOriginal 3 takes level index 3, and an index past the end
     * gives a null entity.
     */
    private fun mergeBrokerEntities(side: Int, list: List<BrokerEntity>): List<BrokerEntity> {
        if (checkMode == "A") {
            val fixList = ArrayList<BrokerEntity>()
            val entities =
                if (side == 1) {
                    stallBean.value?.getBidLevelList().run {
                        if (this == null || this.isEmpty()) null
                        else ArrayList(this)
                    }
                } else {
                    stallBean.value?.getAskLevelList().run {
                        if (this == null || this.isEmpty()) null
                        else ArrayList(this)
                    }
                }
            // With no levels on this side, the broker list is returned unchanged, even in mode
            // "A".
            if (entities == null || entities.isEmpty()) return list
            val topEntity = TradeBrokerEntity().apply {
                type = "T"
                entity = entities.getOrNull(0)
            }
            fixList.add(topEntity)
            list.forEach {
                if (it?.type == "S" && !it.item.isNullOrEmpty()) {
                    val sameEntity = TradeBrokerEntity()
                    sameEntity.entity = entities.getOrNull(it.itemOriginal)
                    sameEntity.itemOriginal = it.itemOriginal
                    sameEntity.type = "T"
                    fixList.add(sameEntity)
                } else {
                    fixList.add(it)
                }
            }
            return fixList
        }

        return list
    }

    /**
     * Launched on the main-bound viewModelScope, so liveData.value is set on the main thread. The
     * mutex keeps it from reading newData while a push is rewriting it.
     */
    private fun publishNewData() {
        viewModelScope.launch {
            mutex.withLock {
                val mergeResult = mergeBrokerBean(newData)
                liveData.value = mergeResult
            }
        }
    }

    /**
     * 合併數據
     * */
    private fun mergeBrokerBean(it: TradeBrokerBean): TradeBrokerBean {
        // The lists are copied before merging so the source bean's lists are not changed. A side
        // that is null or empty keeps the new bean's default list.
        val askList = it.getAskBrokerList()
        val bidList = it.getBidBrokerList()
        return TradeBrokerBean().also { result ->
            if (askList != null && askList.isNotEmpty()) {
                val askMergeResult = mergeBrokerEntities(0, ArrayList(askList))
                result.setAskBrokerList(ArrayList())
                result.getAskBrokerList().addAll(askMergeResult)
            }

            if (bidList != null && bidList.isNotEmpty()) {
                val bidMergeResult = mergeBrokerEntities(1, ArrayList(bidList))
                result.setBidBrokerList(ArrayList())
                result.getBidBrokerList().addAll(bidMergeResult)
            }
        }
    }

    /**
     * 設置股票代碼和檔數
     * */
    fun setStockInfo(stockCode: String?, stockType: Int, stall: String?) {
        // A null stock code becomes an empty string, which will not match a pushed stock code
        // unless that code is empty too.
        code = stockCode ?: ""
        this.stockType = stockType
        stallValue = stall.toInt()
    }

    /**
     * Fetches the snapshot on IO, then does all the parsing and publishing on Main. A null
     * response changes nothing, and it neither calls the callback nor registers for pushes.
     */
    fun queryTradingBroker2() {
        val scope = viewModelScope
        scope.launch(Dispatchers.IO) {
            val bean = convertOf(ApiLocator.getFuturesApi().getTradingBroker(code))
            withContext(Dispatchers.Main) {
                if (bean != null) {
                    bean.getAskBrokerList()?.forEach {
                        if (it.type == "S") {
                            // An ask spread item such as "+3" yields itemOriginal 3, which
                            // mergeBrokerEntities uses as a level index. Bid items use "-" in the
                            // same way.
                            if (it.item.startsWith("+")) {
                                it.itemOriginal =
                                    it.item.replace("+", "").toInt()
                            }
                        }
                    }
                    bean.getBidBrokerList()?.forEach {
                        if (it.type == "S") {
                            if (it.item.startsWith("-")) {
                                it.itemOriginal =
                                    it.item.replace("-", "").toInt()
                            }
                        }
                    }
                    // Setting brokerData triggers the merge. Sharing the same bean as newData lets
                    // later pushes edit it.
                    brokerData.value = bean
                    newData = bean
                    getSuccessCallBack()?.invoke(true)
                    // 经济隊列註冊推送
                    registerPush()
                }
            }
        }
    }

    /**
     * 經紀隊列註冊推送
     * */
    fun registerPush() {
        // Subscribes only when AppConfig.isDisabled() returns true. Otherwise the snapshot is
        // shown without live updates.
        if (AppConfig.isDisabled()) TopicSubscriber.ofCode(StockCodeBean(code, stockType))
            .subscribe(this)
    }

    /**
     * 經紀隊列取消註冊推送
     * */
    fun unregisterPush() {
        TopicSubscriber.ofCode(StockCodeBean(code, stockType))
            .unsubscribe(this)
    }

    /**
     * 五檔数据推送
     * */
    fun updatePushStallData(bean: StockTradeBean?) {
        // Runs on IO, so results go out with postValue. A null bean, an empty broker list for that
        // side, or empty pushed levels end the call with nothing posted.
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                if (bean == null) return@launch
                if (bean.isBid() == true) {
                    var buyList = newData.getBidBrokerList()
                    if (buyList.isNullOrEmpty()) return@launch
                    val bidList = bean.getBidLevelList()
                    if (bidList.isNullOrEmpty()) return@launch
                    // 先清空，再灌入新数据
                    stallBean.value?.getBidLevelList()?.clear()
                    stallBean.value?.getBidLevelList()?.addAll(bean.getBidLevelList())
                    buyList =
                        mergeBrokerEntities(1, ArrayList(newData.getBidBrokerList()))
                    pushData.postValue(Pair(1, buyList))

                } else {
                    var sellList = newData.getAskBrokerList()
                    if (sellList.isNullOrEmpty()) return@launch
                    val askList = bean.getAskLevelList()
                    if (askList.isNullOrEmpty()) return@launch
                    // 先清空，再灌入新数据
                    stallBean.value?.getAskLevelList()?.clear()
                    stallBean.value?.getAskLevelList()?.addAll(bean.getAskLevelList())
                    sellList =
                        mergeBrokerEntities(2, ArrayList(newData.getAskBrokerList()))
                    pushData.postValue(Pair(2, sellList))

                }
            }
        }
    }

    /**
     * 订阅经纪队列更新事件
     * */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBrokerQueue(wrapper: BrokerQueueNotifyData) {
        // A notification without a message triggers a full reload of the snapshot.
        if (wrapper.message == null) {
            queryTradingBroker2()
            return
        } else {
            val notify = wrapper.message
            if (code != notify.getStockCode()) {
                return
            }
            val side = StringUtils2.parseIntOrZero(notify.getSide())
            // Side 1 is bid, so its spread items get "-", and all other sides get "+". This
            // matches the prefixes parsed in queryTradingBroker2.
            val pre = if (side == 1) "-" else "+"
            val brokerItems = notify.getBrokerQueueItemNotifyList()
            val mapping = BrokerMapping.selectLanguage()
            val entities: MutableList<BrokerEntity> = ArrayList()
            for (item in brokerItems) {
                val type = item.getType()
                val name = item.getItem()
                val entity = BrokerEntity()
                entity.type = type
                entity.itemOriginal = name
                // An "S" entry with a positive value becomes a spread label such as "+2". An "S"
                // entry with 0 keeps no item or name. Every other entry is treated as a broker
                // number, with a display item and a name from the language mapping.
                if ("S" == type && name > 0) {
                    entity.setItem(pre + name)
                } else if ("S" != type || name != 0) {
                    entity.setItem(BrokerEntity.itemOf(name))
                    if (isSimplifiedName()) {
                        entity.setName(mapping.getNameByKey(name))
                    } else {
                        entity.setName(mapping.getName(name))
                    }
                }
                entities.add(entity)
            }

            // The event bus calls this on a background thread and the method is not suspending, so
            // it blocks here. The mutex makes the list swap wait for pending level merges and
            // republishes.
            runBlocking {
                mutex.withLock {
                    if (side == 1) {
                        newData.getBidBrokerList().clear()
                        newData.getBidBrokerList().addAll(entities)
                    } else {
                        newData.getAskBrokerList().clear()
                        newData.getAskBrokerList().addAll(entities)
                    }

                    // Merges the new entities directly; newData now holds the same items for this
                    // side.
                    val mergeList = mergeBrokerEntities(side, entities)
                    pushData.postValue(Pair(side, mergeList))
                }
            }
        }
    }

    /**
     * Set this before queryTradingBroker2, or the first snapshot will not reach the callback.
     */
    fun setSuccessCallBack(callBack: (Boolean) -> Unit) {
        successCallBack = callBack
    }

    fun getSuccessCallBack(): ((Boolean) -> Unit)? {
        return successCallBack
    }

}
