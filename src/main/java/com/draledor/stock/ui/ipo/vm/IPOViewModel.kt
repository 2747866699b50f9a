/*
 * Exposes IPO subscription state from a router-provided IIPOProvider and forwards click
 * notifications to it.
 */
package com.draledor.stock.ui.ipo.vm

import android.app.Application
import androidx.lifecycle.LiveData
import com.dordevo.router.provider.IIPOProvider
import com.draledor.stock.bean.NewAvailableStockBean
import com.draledor.viewmodel.InitLoadVM
import app.router.RouterUtils

/**
 * @Description 发行申购VM
 */
class IPOViewModel(application: Application) : InitLoadVM(application) {

    /**
     * The provider is looked up by route on first use, so the first read of ipoNewAvailableLD or
     * the first notifyClickEvent call triggers the lookup.
     */
    private val ipoProvider by lazy { return@lazy RouterUtils.getProvider(
        "/quotes/ipo_provider",
        IIPOProvider::class.java
    ) }

    val ipoNewAvailableLD: LiveData<NewAvailableStockBean?> by lazy { ipoProvider.getNewAvailableCountLD() }

    override fun loadData() {
    }

    /**
     * 通知发行申购点击事件
     */
    fun notifyClickEvent(isClickEvent: Boolean, isClickHK: Boolean, isClickUS: Boolean) {
        ipoProvider.notifyIpoClick(isClickEvent, isClickHK, isClickUS)
    }

}
