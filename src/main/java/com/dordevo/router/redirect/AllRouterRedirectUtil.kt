/*
 * Turns a redirect request into navigation. newRouter first tries the home-page tab shortcut.
 * Otherwise, for a code that is not all digits, it looks up a route bean through
 * RouterDataResolver and fills a Bundle from the bean's params and the request JSON. It then
 * starts the target named by the classTo prefix. isExist checks an ARouter path before it is used,
 * and postFail records each failure. The object keeps no state between calls.
 */
package com.dordevo.router.redirect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.lib.basekit.utils.StringUtils
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.SensorsTracker

import app.json.JsonUtils2 as JsonUtils
import app.log.Logger
import app.router.RouterUtils
import router.ProviderHub
import common.json.GsonUtils

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

object AllRouterRedirectUtil {
    /**
     * Returns true only when the params carry an index and the code is __homePage. The code is
     * checked after parsing, so other codes return false and go on to the bean lookup. The first
     * comma-separated part picks the tab key, and the next two are parsed as ints and passed on.
     * Example: index "3,1,2" opens "dynamic" with 1 and 2.
     */
    private fun redirectHomePage(redirectRequest: AbsRedirect.RedirectRequest, activity: Activity): Boolean {
        if (redirectRequest.paramsJson == "null") return false
        val json = JsonUtils.parseObject(redirectRequest.paramsJson) ?: return false
        val indexString = json.getString("index") ?: return false
        val array = indexString.split(",")
        // Parts 3 and 4 both map to dynamic, and any other value falls back to quotes. An empty
        // index still splits into one empty part, which also maps to quotes.
        return when (array.getOrNull(0) ?: return false) {
            "0" -> "quotes"
            "1" -> "wealth"
            "2" -> "transaction"
            "3" -> "dynamic"
            "4" -> "dynamic"
            "5" -> "me"
            else -> "quotes"
        }.let { key ->
            if (redirectRequest.code == "__homePage") {
                ProviderHub.openTabbedPage(activity, key, StringUtils.parseInt(array.getOrNull(1)), StringUtils.parseInt(array.getOrNull(2)))
                true
            } else false
        }
    }

    /**
     * Returns false when a registered PretreatmentService rejects the path.
     * LogisticsCenter.completion then resolves the path; only NoRouteFoundException is caught, and
     * other exceptions propagate.
     */
    fun isExist(context: Context, path: String): Boolean {
        val navigation = ARouter.getInstance().navigation(PretreatmentService::class.java)
        if (navigation != null && !navigation.onPretreatment(context, ARouter.getInstance().build(path))) {
            return false
        }

        return try {
            LogisticsCenter.completion(ARouter.getInstance().build(path))
            true
        } catch (e: NoRouteFoundException) {
            false
        }
    }

    /**
     * Returns true for every code that is not all digits, even when no bean matches, classTo is
     * null or starting the target fails. A JSONException from the params JSON and a
     * ClassNotFoundException from a param's classType escape to the caller.
     */
    @Throws(ClassNotFoundException::class, JSONException::class)
    fun newRouter(activity: Activity, data: AbsRedirect.RedirectRequest): Boolean {
        if (redirectHomePage(data, activity)) return true
        if (!StringUtils.isDigits(data.code)) {
            Logger.error("AllRouterMap", "enter all router,type=" + data.code + ",bean=" + RouterDataResolver.findBean(data.code))
            // Placeholder substitution below writes param.value on the object returned by
            // deepClone, not on the one findBean returned.
            RouterDataResolver.findBean(data.code)?.deepClone()?.let {
                // A null or blank params JSON gives an empty object, so placeholders stay as
                // written.
                val args = if (!data.paramsJson.isNullOrBlank()) JSONObject(data.paramsJson) else JSONObject()
                if (it.classTo != null) {
                    val bundle = Bundle()
                    it.params?.forEach { param ->
                        // Fill #{key} placeholders with the matching int or string values of the redirect params
                        if (param.value!!.indexOf("#{") >= 0) {
                            args.keys().forEach { key ->
                                if (args[key] is Int) {
                                    param.value = param.value!!.replace("#{$key}", args.getInt(key).toString())
                                } else if (args[key] is String) {
                                    param.value = param.value!!.replace("#{$key}", args.getString(key))
                                }
                            }
                        }
                        Logger.debug("AllRouterMap", "parse param,key=${param.key},clazz=${param.classType},value=${param.value}")
                        // Unparsable values fall back to 0, 0f and false. toBoolean is true only
                        // for "true", ignoring case.
                        when(param.classType) {
                            "String" -> bundle.putString(param.key!!, param.value)
                            "Int" -> bundle.putInt(param.key!!, param.value?.toIntOrNull() ?: 0)
                            "Float" -> bundle.putFloat(param.key!!, param.value?.toFloatOrNull() ?: 0f)
                            "Boolean" -> bundle.putBoolean(param.key!!, param.value?.toBoolean() ?: false)
                            else -> {
                                // Any other classType is taken as a class name and the value is
                                // parsed with Gson into it. A result that is neither Parcelable
                                // nor Serializable calls postFail and returns true without
                                // starting anything.
                                val parsed = GsonUtils.fromJson(param.value, Class.forName(param.classType!!))
                                if (parsed is Parcelable) {
                                    bundle.putParcelable(param.key!!, parsed)
                                } else if (parsed is Serializable) {
                                    bundle.putSerializable(param.key!!, parsed)
                                } else {
                                    Logger.error("AllRouterRedirectUtil", "router json error,json=" + param.value + ",type=" + param.classType)
                                    postFail(data)
                                    return true
                                }
                            }
                        }
                    }
                    Logger.debug("AllRouterMap", "start to ${it.classTo}")
                    try {

                        // The target is the text between the first and second colon. Fragment
                        // targets open inside CommonActivity with the bean's hasTitle flag.
                        if (it.classTo!!.startsWith("fragment:")) {
                            CommonActivity.ActivityBuilder()
                                .setTargetClass(Class.forName(it.classTo!!.split(":")[1]))
                                .setBundle(bundle)
                                .setTitleBar(it.hasTitle).start(activity)
                        } else if (it.classTo!!.startsWith("activity:")) {
                            Intent().apply { setClassName(BaseApp.getContext(), it.classTo!!.split(":")[1]); putExtras(bundle) }.apply { activity.startActivity(this) }
                        } else if (it.classTo!!.startsWith("router:")) {
                            // Router targets are checked with isExist first, and missing paths go
                            // to postFail.
                            if (isExist(activity, it.classTo!!.split(":")[1])) {
                                RouterUtils.navigate(activity, it.classTo!!.split(":")[1], bundle)
                            } else {
                                postFail(data)
                            }
                        } else if (it.classTo!!.startsWith("tradefragment:")) {
                            // This target is started through TransCommonActivity.start, found by
                            // reflection, with the bean's showLoading flag. An unknown prefix
                            // starts nothing and calls no postFail.
                            Class.forName("com.draledor.stock.ui.base.activity.TransCommonActivity").getDeclaredMethod("start", Context::class.java, Class::class.java, Bundle::class.java, Boolean::class.java).invoke(null, activity, Class.forName(it.classTo!!.split(":")[1]), bundle, it.showLoading)
                        }
                    } catch (e: Exception) {
                        // Any exception while starting the target, such as a missing class, is
                        // reported through postFail instead of being thrown.
                        postFail(data)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Sends a redirectFailed tracking event with the code and params, then logs the failure; it
     * does not navigate.
     */
    fun postFail(bean: AbsRedirect.RedirectRequest) {
        SensorsTracker.trackEvent("redirectFailed", "失败埋点", mapOf("redirectType" to bean.code, "redirectValue" to bean.paramsJson, "redirectName" to bean.code))
        Logger.error("AllRouterMap", "router enter error,type=${bean.code},value=${bean.paramsJson}")
    }
}
