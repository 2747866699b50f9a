/*
 * Extension helpers on IAppsFlyerProvider: initDeepLink has an empty body, initDeepLinkDefault
 * passes its arguments unchanged to initDeepLink, and logEventWithDefaults forwards to logEvent.
 */
package app.launch

import android.app.Application
import android.content.Context
import com.dordevo.report.HsDeepLinkListener
import com.dordevo.router.provider.IAppsFlyerProvider

/** 初始化深链的默认实现：不做任何处理 */
internal fun IAppsFlyerProvider.initDeepLink(
    app: Application,
    deepLinkEnabled: Boolean,
    deepLinkListener: HsDeepLinkListener
)
{
}

/** 初始化默认深链入口 */
internal fun IAppsFlyerProvider.initDeepLinkDefault(
    application: Application,
    deepLinkEnabled: Boolean,
    listener: HsDeepLinkListener
)
{
    initDeepLink(application, deepLinkEnabled, listener)
}

/**
 * eventValues defaults to an empty builder, so an event can be logged by name alone.
 */
internal fun IAppsFlyerProvider.logEventWithDefaults(
    activity: Context,
    eventName: String,
    eventValues: Map<String, Any?>.() -> Unit = {}
) = logEvent(activity, eventName, eventValues)
