/*
 * Analytics provider contract. initAppsFlyer has a default body that hands the app, debug flag and
 * deep-link listener to initDeepLinkDefault. Event logging and ID lookup are left to
 * implementations. The appsFlyerOnEvent overloads pass extra properties in different shapes: none,
 * one name and value pair, a map, or an array of string lists.
 */
package com.dordevo.router.provider

import android.app.Application
import android.content.Context
import app.launch.initDeepLinkDefault
import com.alibaba.android.arouter.facade.template.IProvider
import com.dordevo.report.HsDeepLinkListener

interface IAppsFlyerProvider : IProvider {

    fun initAppsFlyer(
        app: Application,
        isDebug: Boolean,
        deepLinkListener: HsDeepLinkListener
    ) {
        initDeepLinkDefault(app, isDebug, deepLinkListener)
    }

    /**
     * The block is handed a mutable map, so callers add event parameters by mutating it rather
     * than returning a value.
     */
    fun logEvent(context: Context, eventName: String, block: (MutableMap<String, Any>) -> Unit)

    /**
     * Both the context and the result are nullable, so callers must handle a missing ID.
     */
    fun getAppsFlyerId(context: Context?): String?

    fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        propertyName: String,
        propertyValue: String
    )

    fun appsFlyerOnEvent(context: Context, eventName: String, des: String)

    fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        keyValues: MutableMap<String?, String?>
    )

    fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        nameValues: Array<out List<String?>>
    )
}
