/*
 * Returns FinToolsApi and HsSocialApi instances by passing each interface class to
 * ApiFactory.create. Every call goes back to the factory, and @JvmStatic lets Java call these
 * getters directly.
 */
package net.quanerio

import app.api2.ApiFactory
import com.dordevo.topic.net.FinToolsApi
import com.dordevo.topic.net.HsSocialApi
import kotlin.jvm.JvmStatic

/**
 * 获取网络 Api 实例
 */
object FinApiProvider {

    @JvmStatic
    fun getFinToolsApi(): FinToolsApi {
        return ApiFactory.create(FinToolsApi::class.java)
    }

    @JvmStatic
    fun getHsSocialApi(): HsSocialApi {
        return ApiFactory.create(HsSocialApi::class.java)
    }

}
