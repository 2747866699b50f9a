/*
 * Opens Ark pages; the ETF variant takes a stock code and reports a Boolean outcome through a
 * ResultCallback.
 */
package com.dordevo.router.provider

import android.content.Context
import com.dordevo.lib.basekit.ResultCallback

interface IArkProvider : IModuleProvider {

    fun openArkPage(context: Context?)

    fun startEtfArkActivity(context: Context?, stockCode: String, callback: ResultCallback<Boolean>)
}
