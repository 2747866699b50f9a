/*
 * Turns a router request into an ARouter navigation. A request arrives either as a Bundle already
 * holding router_redirectType, or as a string that is a JSON object or a URI carrying
 * router_redirectType and router_redirectValue. The type is mapped to an ARouter path, and the
 * matching bean's parameter templates are filled from the value into a Bundle. If the route yields
 * a Fragment, it is hosted in CommonActivity or in the activity at childCommonActivityPath.
 * navigation wraps this for a RedirectRequest and reports whether onLost fired.
 */
package com.dordevo.router.redirect.arouter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.json.JsonUtils2
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.StringParsers
import com.dordevo.router.redirect.AbsRedirect
import com.dordevo.router.redirect.RouterDataResolver
import com.dordevo.router.redirect.bean.AndroidValueBean
import com.draledor.activity.CommonActivity
import app.log.Logger
import org.json.JSONObject
import java.io.Serializable

/**
 * A type starting with "/" is already an ARouter path and is used as is; anything else, including
 * null, goes to the resolver and gives its androidType, or null when no bean matches.
 */
private fun toNativeType(redirectType: String?): String? {
    val isPath = redirectType?.firstOrNull().toString() == "/"
    if (isPath) return redirectType

    val bean = RouterDataResolver.resolver.findBean(redirectType)
    return bean?.androidType
}

/**
 * An empty path falls back to CommonActivity; otherwise completion fills in the postcard's
 * destination, and if it throws, the possibly null destination is still returned.
 */
private fun resolveDestination(childCommonActivityPath: String?): Class<*>? {
    if (childCommonActivityPath.isNullOrEmpty()) {
        return CommonActivity::class.java
    } else {
        val forward = ARouter.getInstance().build(childCommonActivityPath)
        try {
            LogisticsCenter.completion(forward)
        } catch (e: Exception) {
            Logger.debug("ARouter::", e.message)
        }
        return forward?.destination
    }
}

private fun buildBundle(redirectType: String?, redirectValue: String?): Bundle {
    val bundle = Bundle()
    // The loop below rewrites each param's value in place, so it works on the result of deepClone
    // rather than on the bean returned by findBean.
    val bean = RouterDataResolver.resolver.findBean(redirectType)?.deepClone()
    val params = bean?.params
    // The literal string "null" is treated like an empty value, so no params are written.
    if (!redirectValue.isNullOrEmpty() && redirectValue != "null" && !params.isNullOrEmpty()) {
        params.forEach { paramBean ->
            val value = paramBean.value
            // Each JSON key replaces its placeholder, e.g. value "#{id}" with redirectValue
            // {"id":"42"} becomes "42"; keys with no placeholder leave the value unchanged, and
            // invalid JSON leaves it untouched.
            if (value?.contains("#{") == true) {
                // 用redirectValue中的值替换#{key}占位符
                try {
                    val json = JSONObject(redirectValue)
                    json.keys().forEach { key ->
                        val placeholder = "#{$key}"
                        val replacement = json.getString(key)
                        paramBean.value = paramBean.value?.replace(placeholder, replacement)
                    }
                } catch (e: Exception) {
                    Logger.debug("RouterNavigation", e.message)
                }

            }

            // Params that still hold an unfilled "#{" are dropped, and so is a null value, because
            // the safe call yields null, not false.
            if (paramBean.value?.contains("#{") == false) {
                putParam(paramBean, bundle)
            }
        }
    }
    val hasTitle = bean?.hasTitle ?: false
    // These keys are always written, so navigate can read hasTitle and childCommonActivityPath
    // back from the postcard's extras.
    bundle.apply {
        putBoolean("hasTitle", hasTitle)
        putString("childCommonActivityPath", bean?.childCommonActivityPath)
        putString("router_redirectType", redirectType)
        putString("router_redirectValue", redirectValue)
    }
    return bundle
}

/**
 * Only query parameters are set, giving a bare "?router_redirectType=…" string that the URI branch
 * of parseRouterData reads back.
 */
fun createNativeRedirectUri(path: String, params: String?): String =
    Uri.Builder().apply {
        appendQueryParameter("router_redirectType", path)
        if (!params.isNullOrEmpty()) {
            appendQueryParameter("router_redirectValue", params)
        }
    }.toString()

fun navigate(
    context: Context?,
    routerData: String? = null,
    nativeRouterData: Bundle? = null,
    callback: NavigationCallback? = null
) {
    try {
        // A supplied Bundle takes priority and is passed on whole; routerData is parsed only when
        // nativeRouterData is null.
        val forward = nativeRouterData?.run {
            val redirectType = getString("router_redirectType")
            ARouter.getInstance()
                .build(toNativeType(redirectType))
                .with(nativeRouterData)
        } ?: parseRouterData(routerData).let { pair ->
            ARouter.getInstance()
                .build(pair.first)
                .with(pair.second)
        }
        // 核心跳转逻辑
        val nav = forward.navigation(context, callback)
        // A fragment route returns the Fragment instead of opening a screen, so it is started
        // inside a host activity with the fragment's class and arguments.
        if (nav is Fragment) {
            val extras = forward.extras
            val activityBuilder = CommonActivity.ActivityBuilder()
                .setTitleBar(extras.getBoolean("hasTitle"))
                .setTargetClass(nav.javaClass)
                .setBundle(nav.arguments)
            val path =
                extras.getString("childCommonActivityPath")
            val startIntent =
                activityBuilder.createIntentFor(
                    context,
                    resolveDestination(path)
                )
            context?.startActivity(startIntent)
        }
    } catch (e: Exception) {
        // Any failure, including one thrown while building the Bundle in putParam, is reported to
        // the caller as onLost with no postcard.
        callback?.onLost(null)
        Logger.debug("RouterNavigation", e.message)
    }
}

private fun parseRouterData(routerData: String?): Pair<String?, Bundle?> {
    val redirectType: String?
    val redirectValue: String?
    if (routerData?.firstOrNull().toString() == "{") {
        // json路由
        val jsonObject = JsonUtils2.parseObject(routerData)
        redirectType = jsonObject?.getString("router_redirectType")
        redirectValue = jsonObject?.getString("router_redirectValue")
    } else {
        // uri路由
        val uri = try {
            Uri.parse(routerData)
        } catch (e: Exception) {
            null
        }
        Logger.debug("routerData", "path=${uri?.path}; redirectType=${uri?.getQueryParameter("router_redirectType")}")
        redirectType = uri?.getQueryParameter("router_redirectType")
        redirectValue = uri?.getQueryParameter("router_redirectValue")
    }
    return toNativeType(redirectType) to buildBundle(redirectType, redirectValue)
}

private fun putParam(paramBean: AndroidValueBean.ParamBean, bundle: Bundle) {
    // A param missing its key or class type is skipped.
    if (paramBean.key.isNullOrBlank()) return
    if (paramBean.classType.isNullOrBlank()) return

    when (paramBean.classType) {
        "String" -> bundle.putString(paramBean.key, paramBean.value)
        "Integer" -> bundle.putInt(paramBean.key, StringParsers.toInt(paramBean.value))
        "Int" -> bundle.putInt(paramBean.key, StringParsers.toInt(paramBean.value))
        "Long" -> bundle.putLong(paramBean.key, StringParsers.toLong(paramBean.value))
        "long" -> bundle.putLong(paramBean.key, StringParsers.toLong(paramBean.value))
        "Float" -> bundle.putFloat(paramBean.key, StringParsers.toFloat(paramBean.value))
        "Double" -> bundle.putDouble(paramBean.key, StringParsers.toDouble(paramBean.value))
        "Boolean" -> bundle.putBoolean(paramBean.key, paramBean.value.toBoolean())
        "Bundle" -> {
            // The value is a JSON array of nested params, put recursively; if parsing fails, the
            // nested Bundle is still stored, holding whatever was put before the error.
            val bundleInner = Bundle()
            try {
                val all = JsonUtils2.parseArray(paramBean.value, AndroidValueBean.ParamBean::class.java)
                all!!.forEach {
                    putParam(it!!, bundleInner)
                }
            } catch (e: Exception) {
                Logger.error("RouterNavigation", "router json error,json=${paramBean.value},type=${paramBean.classType}")
            }
            bundle.putBundle(paramBean.key, bundleInner)
        }

        else -> {
            // Any other class type is taken as a fully qualified class name; the parsed object is
            // stored as Parcelable first, then as Serializable, else logged and dropped.
            val parsed = JsonUtils2.parseBean(paramBean.value, Class.forName(paramBean.classType))
            when (parsed) {
                is Parcelable -> {
                    bundle.putParcelable(paramBean.key, parsed)
                }

                is Serializable -> {
                    bundle.putSerializable(paramBean.key, parsed)
                }

                else -> {
                    Logger.error("RouterNavigation", "Router不支持该类型，json=${paramBean.value},type=${paramBean.classType}")
                }
            }
        }
    }
}

fun navigation(
    activity: Activity,
    data: AbsRedirect.RedirectRequest?
): Boolean {
    // A null request or blank code fails without navigating.
    if (data == null || data.code.isNullOrBlank()) return false

    HSKLog.instance.debug(
        "RouterNavigation",
        "navigation: ${data.code} - ${data.paramsJson}"
    )

    val uri = createNativeRedirectUri(data.code, data.paramsJson)

    // The result stays true unless onLost runs before navigate returns, so only failures reported
    // synchronously make this return false.
    var result = true

    navigate(
        activity,
        uri,
        null,
        object : NavigationCallback {
            override fun onFound(postcard: Postcard?) {
            }

            override fun onLost(postcard: Postcard?) {
                result = false
            }

            override fun onArrival(postcard: Postcard?) {
            }

            override fun onInterrupt(postcard: Postcard?) {
            }
        }
    )

    return result
}
