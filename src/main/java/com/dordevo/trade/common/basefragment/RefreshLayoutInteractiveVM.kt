/*
 * Shared view model that carries refresh, load-more, no-more and enable-load-more signals as
 * LiveData, so each side registers callbacks bound to a lifecycle. triggerRefresh publishes on
 * refreshEvent, which runs every callback added through addRefreshObserver. In this class the
 * other three streams are only observed. loadData is left empty.
 */
package com.dordevo.trade.common.basefragment

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

/**
 * 用于分发刷新联动的事件，包括几个方面：
 * 1.刷新事件
 * 2.加载更多事件
 * 3.是否“已无更多”
 * 4.是否可以加载更多
 */
class RefreshLayoutInteractiveVM(application: Application) : InitLoadVM(application) {

    private val refreshEvent = MutableLiveData<Boolean>()
    private val loadMoreEvent = MutableLiveData<Boolean>()
    private val noMoreEvent = LiveDataWrapper<Boolean>()
    private val enableLoadMoreEvent = LiveDataWrapper<Boolean>()

    fun triggerRefresh() {
        refreshEvent.setValueAnyway(true)
    }

    override fun loadData() {
        //用不到
    }

    fun addLoadMoreObserver(owner: LifecycleOwner, onLoadMore: () -> Unit) {
        // The Boolean payload is ignored. Because LiveData replays its latest value, an observer
        // added after an event still fires once when its owner becomes active.
        loadMoreEvent.observe(owner) {
            onLoadMore.invoke()
        }
    }

    fun addObserverEnableLoadMore(
        owner: LifecycleOwner,
        enableMoreCallback: ((Boolean) -> Unit)
    ) {
        // Unlike the refresh and load-more observers, this callback receives the Boolean value
        // itself.
        enableLoadMoreEvent.observeSingle(owner) {
            enableMoreCallback.invoke(it)
        }
    }

    fun addRefreshObserver(owner: LifecycleOwner, onRefresh: () -> Unit) {
        refreshEvent.observe(owner) {
            onRefresh.invoke()
        }
    }

    fun notifyParentNoMore(owner: LifecycleOwner, noMoreCallback: ((Boolean) -> Unit)) {
        noMoreEvent.observeSingle(owner) {
            noMoreCallback.invoke(it)
        }
    }
}
