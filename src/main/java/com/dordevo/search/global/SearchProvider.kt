/*
 * Exposes the search screens through the router provider registered at "/search/provider". One
 * method delegates to the shared launcher in `SeRedirectImpl`, and the other opens the search home
 * directly.
 */
package com.dordevo.search.global

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.ISearchProvider
import com.dordevo.search.SearchActivity
import com.dordevo.search.extra.SeRedirectImpl

/**
 * 搜索
 */
@Route(path = "/search/provider")
class SearchProvider : ISearchProvider {
    override fun startSearchActivity(
        context: Activity,
        customTransition: Boolean,
        keywords: String?
    ) {
        SeRedirectImpl.startSearchActivity(context, customTransition, keywords)
    }

    override fun openSearchHome(context: Context?) {
        // A null context makes this a silent no-op.
        if (context != null) {
            SearchActivity.start(context)
        }
    }

    /**
     * No setup work is needed here.
     */
    override fun init(context: Context?) {
    }
}
