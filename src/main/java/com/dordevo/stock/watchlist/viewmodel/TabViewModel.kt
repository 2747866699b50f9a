/*
 * Bridges watch-list notifications, live-status queries and stored group preferences into LiveData
 * for the tab UI. Once registered with WatchList as a DataTypeListener, its type-change callbacks
 * are split into group and stock events. registerWatchList and unregisterWatchList should be
 * called in pairs so the listener is removed again. requestLiveStatus and loadGroupSetting fetch
 * asynchronously and publish their results to liveStatus and groupSetting.
 */
package com.dordevo.stock.watchlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.listener.DataTypeListener
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.bean.LiveStatusBean
import com.dordevo.stock.watchlist.bean.UserGroupSetting
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.draledor.common.tools.CollectionUtils2
import com.draledor.stock.bean.trans.PrefQueryBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.UserPrefStore
import kotlinx.coroutines.launch

class TabViewModel : ViewModel(), DataTypeListener {

    /**
     * 自选列表事件
     */
    val stockChanged = MutableLiveData<Int>()

    /**
     * 自选港美股分组切换事件
     */
    val groupChanged = MutableLiveData<Int>()

    val liveStatus = MutableLiveData<LiveStatusBean>()

    /**
     * 港美股自选分组设置
     */
    val groupSetting = MutableLiveData<UserGroupSetting>()

    override fun onTypeChanged(changedType: Int) {
        // 0: group switched, anything else: stocks changed
        if (changedType == 0) {
            groupChanged.setValueAnyway(changedType)
        } else {
            stockChanged.setValueAnyway(changedType)
        }
    }

    fun requestLiveStatus(liveId : String) {
        // Launched in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        // If convertOf yields null, liveStatus keeps its previous value.
        viewModelScope.launch {
            API.singleSocialApi()
                .queryLiveStatus(liveId)
                .convertOf<LiveStatusBean>()
                ?.apply {
                    liveStatus.value = this
                }
        }
    }

    fun registerWatchList() = WatchList.register(this)

    fun unregisterWatchList() = WatchList.unRegister(this)

    fun loadGroupSetting() {
        UserPrefStore.getInstance().whenLoaded {
            updateGroupSetting(it)
        }
    }

    private fun updateGroupSetting(bean: PrefQueryBean) {
        val list = bean.data
        // An empty or missing list returns before publishing, so observers keep the previous
        // setting.
        if (CollectionUtils2.isEmptyCollection(list)) return
        val result = UserGroupSetting()
        // Items of other types are ignored. A later item with the same type overwrites an earlier
        // one: "21"=a followed by "21"=b leaves hkGroupChecked as b.
        for (prefItem in list) {
            when {
                prefItem.type == "21" -> result.hkGroupChecked = prefItem.value
                prefItem.type == "22" -> result.usGroupChecked = prefItem.value
            }
        }
        groupSetting.value = result
    }

    fun reloadWatchList() {
        WatchList.reset()
        PrefHeaderManager.updatePrefHead()
    }
}
