/*
 * Runs the unusual-option list query on an IO coroutine and hands the result to an RxJava observer
 * through a MainThreadObservable. Each subscription starts one coroutine in the shared scope,
 * fetches from OptionMoveFilterService, and converts the service beans into UnusualParentV1Bean
 * with nested option beans. The bean is then wrapped by toLegacyObserverValue and emitted with
 * onNext, followed by onComplete. A null result becomes an error, and after disposal nothing more
 * is emitted.
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.biz.quote.options.bean.StrategyDatum
import com.draledor.common.domain.Ro
import com.draledor.network.converter.Wrapper
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionBean
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionV1Bean
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualParentV1Bean
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object StockOptionChangeKmpDataSource {
    /**
     * SupervisorJob keeps one failed query from cancelling the others; the scope lives as long as
     * this object and is never cancelled here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** KMP 查询出口，Java 仅在协议末端把 Bean 交给旧 Observable proxy。 */
    @JvmStatic
    fun query(securityCode: String, offset: Int, limit: Int): MainThreadObservable<UnusualParentV1Bean> =
        object : MainThreadObservable<UnusualParentV1Bean>() {
            override fun subscribeActual(observer: Observer<in UnusualParentV1Bean>) {
                // Disposing only sets a flag; it does not cancel the coroutine, so the request
                // still runs and its result is dropped by the isDisposed checks.
                val disposable = Disposables.empty()
                observer.onSubscribe(disposable)
                scope.launch {
                    try {
                        val data = OptionMoveFilterService
                            .queryUnusualOptionList(securityCode, offset, limit)
                            .getOrNull()
                        // Checked after the suspending fetch because the subscriber may have
                        // disposed while the request was in flight.
                        if (disposable.isDisposed) return@launch
                        // getOrNull turns a failed result into null, so a service failure reaches
                        // the observer as this IllegalStateException rather than the underlying
                        // error.
                        if (data == null) {
                            observer.onError(IllegalStateException("KMP queryUnusualOptionList returned empty data"))
                            return@launch
                        }
                        publish(observer, convertUnusualList(data, securityCode))
                        observer.onComplete()
                    } catch (error: Throwable) {
                        if (!disposable.isDisposed) observer.onError(error)
                    }
                }
            }
        }

    /** 转换和兼容包装是纯数据操作，接口结尾直接发到旧 Java 消费者。 */
    @Suppress("UNCHECKED_CAST")
    private fun publish(observer: Observer<in UnusualParentV1Bean>, data: UnusualParentV1Bean) {
        (observer as Observer<Any>).onNext(toLegacyObserverValue(data))
    }

    /**
     * Mutates the given bean by attaching an Ro with ok set to true, then returns that same
     * instance inside the Wrapper.
     */
    internal fun toLegacyObserverValue(data: UnusualParentV1Bean): Wrapper<UnusualParentV1Bean> {
        val response = Ro()
        response.ok = true
        data.ro = response
        return Wrapper(data, "", false)
    }

    private fun convertUnusualList(data: OptionUnusualListData, securityCode: String): UnusualParentV1Bean =
        UnusualParentV1Bean().apply {
            this.securityCode = securityCode
            // offset 缺失或无法解析时取 -2
            offset = data.offset?.toIntOrNull() ?: -2
            // A null list becomes empty and null elements are dropped, so a list of [a, null, b]
            // yields two beans.
            this.data = data.data.orEmpty().mapNotNull { it?.toOptionV1Bean() }
        }

    /** 逐个转换 strategyData 元素，跳过空元素。 */
    private fun OptionChangeMainBean.toOptionV1Bean(): UnusualOptionV1Bean =
        UnusualOptionV1Bean().apply {
            tradeDate = this@toOptionV1Bean.tradeDate
            // The source field is spelled tradetime in lowercase and is mapped to tradeTime here.
            tradeTime = this@toOptionV1Bean.tradetime
            strategyType = this@toOptionV1Bean.strategyType
            marketAttitude = this@toOptionV1Bean.marketAttitude
            strategyData = this@toOptionV1Bean.strategyData.orEmpty().mapNotNull { it?.toOptionBean() }
        }

    /**
     * Copies each field one by one, so a field added to StrategyDatum stays unset in
     * UnusualOptionBean until it is copied here.
     */
    private fun StrategyDatum.toOptionBean(): UnusualOptionBean = UnusualOptionBean().apply {
        securityCode = this@toOptionBean.securityCode
        name = this@toOptionBean.name
        tradeTime = this@toOptionBean.tradeTime
        tradeType = this@toOptionBean.tradeType
        optionType = this@toOptionBean.optionType
        tradeDate = this@toOptionBean.tradeDate
        price = this@toOptionBean.price
        quantity = this@toOptionBean.quantity
        turnOver = this@toOptionBean.turnOver
        underlyingPrice = this@toOptionBean.underlyingPrice
        valueStatus = this@toOptionBean.valueStatus
        valueStatusType = this@toOptionBean.valueStatusType
        iv = this@toOptionBean.iv
        dataType = this@toOptionBean.dataType
        tradeDateOpenInterest = this@toOptionBean.tradeDateOpenInterest
        nextTradeDateOpenInterest = this@toOptionBean.nextTradeDateOpenInterest
    }
}
