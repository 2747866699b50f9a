package com.dordevo.platformcomm.net

import app.api2.ApiFactory
import com.draledor.stock.weibo.api.HsSocialApi

/** The community's social service, as its callers reach it: `API.socialApi()` (Java: `API.Companion`). */
class API {
    companion object {
        fun socialApi(): HsSocialApi = ApiFactory.getApi(HsSocialApi::class.java)

        fun comSocialApi(): HsSocialApi = socialApi()
    }
}
