package com.dordevo.router.redirect

import app.json.JsonUtils2
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.router.redirect.bean.AllRouterJsonResponseBean
import com.dordevo.router.redirect.bean.AndroidValueBean

/**
 * The redirect table: for each redirect code, the page (androidType) and its launch data
 * (androidValue), as the @Redirect annotations of the pages give them, read from the asset
 * all_router.json (a list of AllRouterJsonResponseBean).
 */
object RouterDataResolver {

    const val ASSET = "all_router.json"

    @JvmStatic
    val resolver: RouterDataResolver
        get() = this

    private val routers: Map<String, AllRouterJsonResponseBean> by lazy {
        val text = try {
            BaseApp.getContext().assets.open(ASSET).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
        JsonUtils2.parseArray(text, AllRouterJsonResponseBean::class.java)
            ?.associateBy { it.redirectType } ?: emptyMap()
    }

    /** The bean of the code's first version, with its androidType; null for an unknown code. */
    @JvmStatic
    fun findBean(code: String?): AndroidValueBean? {
        val version = routers[code ?: return null]?.versions?.firstOrNull() ?: return null
        val bean = JsonUtils2.parseBean(version.androidValue, AndroidValueBean::class.java) ?: AndroidValueBean()
        bean.androidType = version.androidType
        return bean
    }
}
