/*
 * Loads profit-and-loss figures for the current currency, weighting and date range and publishes
 * them through profitLossLD. Each response is cached per instance, so refresh can show the last
 * known value before requesting again. It also looks up an advertisement redirect address through
 * InvestTipProvider.
 */
package com.dordevo.analysis.assetanalysis.myprofit.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invest.InvestTipProvider
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.home.vm.ParamsVM
import com.dordevo.analysis.net.tradeFinanceApi
import com.draledor.stock.ext.requestVmDefaults
import com.draledor.stock.ext.setValueAnyway
import java.util.concurrent.ConcurrentHashMap

/**
 * 盈亏额和日内盈亏比例
 */
class AssetProfitLossVM(application: Application) : ParamsVM(application) {
    /**
     * The key holds currency, weighting and range only; profitLossCache belongs to this instance.
     */
    private fun cacheKey(): String {
        return "${params.moneyType}_${params.getYieldWeighted()}_${params.rangeKey()}"
    }

    private val mutableProfitLoss = MutableLiveData<ProfitLoss>()
    val profitLossLD: LiveData<ProfitLoss> = mutableProfitLoss
    val profitLoss: ProfitLoss?
        get() = profitLossLD.value
    private val profitLossCache: ConcurrentHashMap<String, ProfitLoss> by lazy {
        ConcurrentHashMap()
    }

    /**
     * With needCache, publishes the cached value for the current key, null if none, before
     * requesting; refreshes always use loadType 2, while the first load uses 1.
     */
    fun refresh(needCache: Boolean) {
        if (needCache) {
            mutableProfitLoss.setValueAnyway(profitLossCache[cacheKey()])
        }
        requestProfitLoss(2)
    }

    private fun requestProfitLoss(loadType: Int) {
        requestVmDefaults(
            tradeFinanceApi().profitLoss(
                params.moneyType, params.getYieldWeighted(), params.startDate, params.endDate, null
            ),
            loadType = loadType,
            onSubscribeAction = { disposable ->
                addSingleDisposable(disposable, "profitLoss")
            },
            onResponseSuccessAction = { profitLoss ->
                profitLossCache[cacheKey()] = profitLoss
                mutableProfitLoss.setValueAnyway(profitLoss)
            })
    }

    override fun loadData() {
        requestProfitLoss(1)
    }

    /**
     * 广告重定向地址，没有时为null
     */
    private var redirectUrl: String? = null
    /**
     * Calls action only when the address is non-empty.
     */
    fun toAdvertisement(action: (String?) -> Unit) {
        getAdvertisement { res ->
            if (res.isNullOrEmpty().not()) {
                action(res)
            }
        }
    }

    /**
     * Stores the latest address, null included, and always passes it on.
     */
    fun getAdvertisement(action: (String?) -> Unit) {
        InvestTipProvider.getInstance().queryTip(162) { dataBean ->
            redirectUrl = dataBean?.redirectUrl
            action(redirectUrl)
        }
    }
}
