/*
 * Holds one provider per socket feed behind the ISocketDC accessors. Because SocketDC is an
 * object, callers share these providers app-wide. Each provider is built on the first call to its
 * accessor, and every later call returns that same instance.
 */
package com.hs.kmp.biz.quote.provider.socket

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.datacenter.provider.socket.SocketSubscriber

internal object SocketDC : ISocketDC {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * provider; until basic() is called, none exists.
     */
    private val basicProvider: Lazy<BasicSocketProvider> = lazy { createBasicProvider() }

    private val detailProvider: Lazy<DetailSocketProvider> = lazy { createDetailProvider() }

    private val stallProvider: Lazy<StallSocketProvider> = lazy { createStallProvider() }

    private val brokerProvider: Lazy<BrokerSocketProvider> = lazy { createBrokerProvider() }

    private fun createBrokerProvider(): BrokerSocketProvider = BrokerSocketProvider()

    private fun createBasicProvider(): BasicSocketProvider = BasicSocketProvider()

    private fun createDetailProvider(): DetailSocketProvider = DetailSocketProvider()

    private fun createStallProvider(): StallSocketProvider = StallSocketProvider()

    /**
     * Reading .value here is what triggers creation; these getters keep the accessors below free
     * of Lazy handling.
     */
    private val getBasicProvider: BasicSocketProvider
        get() = basicProvider.value

    private val getDetailProvider: DetailSocketProvider
        get() = detailProvider.value

    private val getStallProvider: StallSocketProvider
        get() = stallProvider.value

    private val getBrokerProvider: BrokerSocketProvider
        get() = brokerProvider.value

    /**
     * The concrete provider is returned under its SocketSubscriber type, so callers see only the
     * subscriber contract and not the onData hooks.
     */
    override fun basic(): SocketSubscriber<SnapShotBean> {
        return getBasicProvider
    }

    override fun detail(): SocketSubscriber<SnapShotBean> {
        return getDetailProvider
    }

    override fun stall(): SocketSubscriber<StallBean> {
        return getStallProvider
    }

    override fun broker(): SocketSubscriber<BrokerBean> {
        return getBrokerProvider
    }
}
