/*
 * Singleton that keeps the watchlist header configuration in one lazily created
 * WatchlistHeaderResp. Reading optionals fills that list with four defaults built from a string
 * array when it is empty. Any change through add or delete goes straight to saveHeaders. That
 * method writes the list to the user cache and sends the comma-joined ids to the account API.
 */
package com.draledor.stock.ui.watchlist.header

import com.dordevo.common.R
import com.dordevo.persistence.UserCacheDirProvider
import com.draledor.common.tools.ResourceUtils
import app.api2.AccountApi
import app.log.Logger
import net.valnelor.JsonResponseCallback

//Pref 自选股表头配置
object PrefWatchHeaderProvider {
    /**
     * The lazy delegate means the first read of resp creates the single shared list, and every
     * later read returns that same instance.
     */
    private val responseLazy = lazy { createResp() }
    private val saveKey = "watch_sort_header"

    private val resp: WatchlistHeaderResp
        get() = responseLazy.value

    private fun createResp(): WatchlistHeaderResp {
        return WatchlistHeaderResp()
    }

    private fun loadDefaults() {
        val headers = mutableListOf<HeaderPrefBean>()
        val fixedNames = ResourceUtils.getStringArray2(
            R.array.system_watch_sort_fixed_name
        )
        // Each array entry is split on a literal pipe, so "a|b|c|d" becomes the org, ft, en and
        // sort-key fields in that order.
        for (i in 0 until 4) {
            val names = fixedNames[i].split("\\|".toRegex()).toTypedArray()

            // Ids run 1 to 4; ids 1 to 3 get system 1 and id 4 gets 0.
            headers.add(
                HeaderPrefBean(i + 1, if (i + 1 <= 3) 1 else 0, names[0], names[2], names[1], names[3])
            )
        }
        resp.dispatch(headers)
    }

    private class SaveCallback : JsonResponseCallback<Any?>() {
        override fun onResult(bean: Any?) {
            Logger.debug(PrefWatchHeaderProvider.javaClass.simpleName, bean.toString())
            Logger.debug(PrefWatchHeaderProvider.javaClass.simpleName, "saveAsFile()-- end")
        }
    }

    fun add(builder: HeaderPrefBean) {
        resp.add(builder)
        saveHeaders()
    }

    fun delete(builder: HeaderPrefBean) {
        resp.delete(builder)
        saveHeaders()
    }

    fun saveHeaders() {
        Logger.debug(this.javaClass.simpleName, "saveAsFile()-- start")

        val provider = UserCacheDirProvider()

        // The full list is stored under saveKey before the remote call, so the cache is written
        // even if the API call later fails.
        provider.saveBean(saveKey, WrapPrefWatchHeaderBean(resp.all))

        // Reading optionals here can load the defaults first; with ids 1 to 4 the string becomes
        // "1,2,3,4".
        val builder = StringBuilder()
        val optionals = this.optionals
        optionals.forEachIndexed { index, it ->
            builder.append(it.id)
            if (index != optionals.size - 1) {
                builder.append(",")
            }

        }
        Logger.debug(this.javaClass.simpleName, builder.toString())
        AccountApi.setPref(builder.toString(), 120, SaveCallback())
    }


    val optionals: List<HeaderPrefBean>
        get() {
            if (resp.all.isNullOrEmpty()) {
                loadDefaults()
            }
            return resp.all
        }


}
