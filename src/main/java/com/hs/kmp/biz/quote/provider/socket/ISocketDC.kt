/*
 * Declares one accessor per socket feed, each returning a subscriber typed by the bean that feed
 * delivers.
 */
package com.hs.kmp.biz.quote.provider.socket

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.datacenter.provider.socket.SocketSubscriber

internal interface ISocketDC {
    fun basic(): SocketSubscriber<SnapShotBean>

    fun detail(): SocketSubscriber<SnapShotBean>

    fun stall(): SocketSubscriber<StallBean>

    fun broker(): SocketSubscriber<BrokerBean>
}
