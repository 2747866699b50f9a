/*
 * Hands out the channel-news and IPO service interfaces, each obtained from `ApiFactory` whenever
 * its method is called.
 */
package com.dordevo.news_other_channel.net

import app.api2.ApiFactory

@Suppress("unused")
object ChannelAPI {
    fun channelNewsApi(): ChannelNewsApi{
        return ApiFactory.create(ChannelNewsApi::class.java)
    }

    fun ipoFinanceApi(): IPOFinanceAPI{
        return ApiFactory.create(IPOFinanceAPI::class.java)
    }
}
