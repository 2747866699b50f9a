package com.dordevo.platformcomm.net

import app.api2.ApiFactory
import com.draledor.stock.weibo.api.HsSocialApi
import com.dordevo.newsletter.wholeweek.NewsLetterAPI
import com.dordevo.newsletter.wholeweek.NewsLetterInfoApi

/** The community's social service, as its callers reach it: `API.socialApi()` (Java: `API.Companion`); `API.comNewsApi()` the news service. */
class API {
    companion object {
        fun socialApi(): HsSocialApi = ApiFactory.getApi(HsSocialApi::class.java)

        fun comSocialApi(): HsSocialApi = socialApi()

        /** The news service (live news, speech texts, new-item counts) of the broadcast window. */
        fun comNewsApi(): NewsLetterInfoApi = NewsLetterAPI.newsLetterInfoApi()
    }
}
