/*
 * Holds the screener's index selection state: conditions fetched from the server, the indexes the
 * user has picked, and up to five recently removed ones as history. Changes go into the private
 * pickedList and historyList, and those same list objects are then posted to the LiveData fields,
 * so observers receive the mutable lists themselves. Both lists are saved as JSON under keys
 * ending in scopeId, so setScopeId must be called before loading or saving.
 */
package com.dordevo.screener.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.KeyValueStore
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.screener.bean.PickConditionBean
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.net.stockSelectionHQApi
import com.draledor.common.tools.ToastUtil

@Instrumented
class IndexFilterVM : ViewModel() {
    val indexEntries = MutableLiveData<List<PickIndexEntry>>()
    val pickedIndex = MutableLiveData<ArrayList<PickIndexEntry>>()
    val historyIndex = MutableLiveData<ArrayList<PickIndexEntry>>()

    private val pickedList = ArrayList<PickIndexEntry>()
    private val historyList = ArrayList<PickIndexEntry>()
    private var scopeId: Int = 0

    fun getScopeId() = scopeId

    fun setScopeId(value: Int) {
        this.scopeId = value
    }

    fun loadIndexEntries() {
        stockSelectionHQApi().queryPickConditions()
                .request(object : ResultObserver<ArrayList<PickConditionBean>>() {
                    override fun onResult(list: ArrayList<PickConditionBean>) {
                        val newList = ArrayList<PickIndexEntry>()
                        for (bean in list) {
                            // The selectRange and exchangeType conditions are skipped, and every
                            // other condition is converted with PickIndexEntry.parserEntry.
                            if (bean.key != "selectRange" && bean.key != "exchangeType") {
                                newList.add(PickIndexEntry.parserEntry(bean))
                            }
                        }
                        indexEntries.postValue(newList)
                    }

                    // On failure the server message is shown as a short toast and indexEntries is
                    // left unchanged.
                    override fun onFailed(code: String?, msg: String) {
                        super.onFailed(code, msg)
                        ToastUtil.showShortText(msg)
                    }
                })
    }

    fun loadHistory() {
        // Appends the cached history for the current scopeId to historyList; a null result leaves
        // both the list and the LiveData untouched.
        KeyValueStore.forCurrentUser().getListAsync("index_history_filter_cache_$scopeId", PickIndexEntry::class.java) {
            if (it != null) {
                historyList.addAll(it)
                historyIndex.postValue(historyList)
            }
        }
    }

    fun addPickedIndex(bean: PickIndexEntry) {
        val index = indexPick(bean, pickedList)
        // For tech factors, each picked entry whose target has the same key and name as the new
        // bean's target takes the new bean's targetEntry object.
        if (bean.isTechFactor) {
            for (beanT in pickedList) {
                if (beanT.targetEntry?.key == bean.targetEntry?.key && beanT.targetEntry?.name == bean.targetEntry?.name) {
                    beanT.targetEntry = bean.targetEntry
                }
            }
        }
        // New indexes go to the front, so the list runs newest first, while an existing match is
        // replaced in place.
        if (index == -1) {
            pickedList.add(0, bean)
        } else {
            pickedList[index] = bean
        }
        pickedIndex.postValue(pickedList)
        if (historyList.contains(bean)) {
            historyList.remove(bean)
            historyIndex.postValue(historyList)
            persistHistory()
        }
        persistPicked()
    }

    /**
     * Replaces the whole picked list without touching history or the cache.
     */
    fun addPickedIndex(indexes: List<PickIndexEntry>) {
        pickedList.clear()
        pickedList.addAll(indexes)
        pickedIndex.postValue(pickedList)
    }

    fun removePickedIndex(entity: PickIndexEntry) {
        //被选中的比较
        if (entity.isTechFactor) {
            for (beanT in pickedList) {
                if (beanT.targetEntry?.key == entity.targetEntry?.key && beanT.targetEntry?.name == entity.targetEntry?.name) {
                    beanT.targetEntry = entity.targetEntry
                }
            }
        }
        val index = indexPick(entity, pickedList)
        if (index != -1) {
            val pickedBean = pickedList.removeAt(index)
            pickedIndex.postValue(pickedList)
            // The removed entry moves to history, which may push out the oldest one.
            addToHistory(pickedBean)
            persistPicked()
        }
    }

    fun removeHistoryIndex(entity: PickIndexEntry) {
        if (historyList.contains(entity)) {
            historyList.remove(entity)
            historyIndex.postValue(historyList)
            // History no longer contains the entity at this point, so addPickedIndex skips its own
            // history step.
            addPickedIndex(entity)
            persistHistory()
        }
    }

    fun indexPick(entity: PickIndexEntry, list: ArrayList<PickIndexEntry>): Int {
        // A tech factor matches on its own key plus its target's key, so entries sharing both
        // occupy one slot; all other entries match by equals.
        return if (entity.isTechFactor) {
            for ((index, bean) in list.withIndex()) {
                if (entity.key == bean.key
                    && entity.targetEntry?.key == bean.targetEntry?.key
                ) {
                    return index
                }
            }
            -1
        } else {
            list.indexOf(entity)
        }
    }

    fun clearHistory() {
        historyList.clear()
        historyIndex.postValue(historyList)
        persistHistory()
    }

    private fun addToHistory(bean: PickIndexEntry) {
        if (!historyList.contains(bean)) {
            // History is capped at five: when it is full, the last and oldest entry is dropped
            // before the new one goes to the front, and an entry already present is not added
            // again.
            if (historyList.size >= 5) {
                historyList.removeAt(historyList.size - 1)
            }
            historyList.add(0, bean)
            historyIndex.postValue(historyList)
            persistHistory()
        }
    }

    fun movePickedToHistory() {
        // Each picked entry is put at the front in turn, so picked A, B, C leaves history starting
        // C, B, A; no duplicate check is made here, but the cap of five still holds.
        for (bean in pickedList) {
            if (historyList.size >= 5) {
                historyList.removeAt(historyList.size - 1)
            }
            historyList.add(0, bean)
        }
        historyIndex.postValue(historyList)
        pickedList.clear()
        pickedIndex.postValue(pickedList)
        persistPicked()
        persistHistory()
    }

    private fun persistPicked() {
        KeyValueStore.forCurrentUser().putAsync("index_filter_cache_$scopeId", FastJsonInstrumentation.toJSONString(pickedList))
    }

    private fun persistHistory() {
        KeyValueStore.forCurrentUser().putAsync("index_history_filter_cache_$scopeId", FastJsonInstrumentation.toJSONString(historyList))
    }
}
