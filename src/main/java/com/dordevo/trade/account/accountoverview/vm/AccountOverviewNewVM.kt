/*
 * Holds the overview logic that the fragment observes, the module order for the screen and the
 * adviser banner. loadInitData loads the banner, and the fragment calls refreshOrderList each time
 * it becomes visible.
 */
package com.dordevo.trade.account.accountoverview.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import app.json.JsonUtils2
import callback.ResultObserver
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.trade.assets.presentation.overview.AccountOverviewLogic
import com.hs.kmp.biz.trade.assets.presentation.overview.createAccountOverviewLogic
import com.draledor.common.domain.IBean
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.config.getCommonConfig
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountOverviewNewVM(application: Application) :
    LoadDataVM(application) {

    companion object

    /**
     * Created with viewModelScope, so the logic's coroutines end when this VM is cleared.
     */
    val logic: AccountOverviewLogic = createAccountOverviewLogic(viewModelScope)

    private val mutableOrderList = MutableLiveData<List<String>>()

    val orderListLD: LiveData<List<String>> = mutableOrderList.asLiveData()

    val depositedService = MutableLiveData<CommonBannerBean>()

    override fun loadInitData() {
        fetchDepositedService()
    }

    private fun fetchDepositedService() {
        // Only a successful result updates depositedService; on failure the previous banner stays.
        ApiProvider.getHomeApi().fetchBannerImages(180)
            .subscribe(object : ResultObserver<CommonBannerBean>() {

                override fun onResult(data: CommonBannerBean) {
                    depositedService.value = data
                }

            })
    }

    fun refreshOrderList() {
        // Reads and parses the config off the main thread; a blank text, a failed parse or an
        // empty module list leaves the last order unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val moduleText = getCommonConfig("AC_OVERVIEW_PAGE_CFG")
            if (moduleText.isBlank()) return@launch
            val moduleBean: OrderListBean? = JsonUtils2.parseBean(moduleText, OrderListBean::class.java)
            val dataList = moduleBean?.modules?.toMutableList() ?: return@launch
            if (dataList.isEmpty()) {
                return@launch
            }
            // 灰度未开放时不显示 CRYPTO 模块
            if (!GrayScaleManager.instance.checkGrayScale("83")) {
                // For example, modules ["K", "CRYPTO", "A"] become ["K", "A"] when the gray check
                // fails.
                dataList.remove("CRYPTO")
            }
            mutableOrderList.setValueAnyway(dataList.toList())
        }
    }

    /**
     * Matches config JSON with a "modules" array of module keys.
     */
    data class OrderListBean(val modules: List<String>) : IBean
}
