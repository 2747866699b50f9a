/*
 * Static accessors that return the news and fund service interfaces from ApiFactory; @JvmStatic
 * lets Java callers skip INSTANCE.
 */
package com.hs.wealth.net

import app.api2.ApiFactory

object API {
    /**
     * 添加资讯API
     */
    @JvmStatic
    fun newsApi(): NewsApi {
        return ApiFactory.getApi(NewsApi::class.java)
    }

    /**
     * 添加基金API
     */
    @JvmStatic
    fun foundApi(): FoundApi {
        return ApiFactory.getApi(FoundApi::class.java)
    }
}
