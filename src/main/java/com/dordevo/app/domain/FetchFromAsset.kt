/*
 * Loads app_main_conf.json and returns the first platform and the first finance domain it lists.
 * Any missing section or empty list gives null for that slot.
 */
package com.dordevo.app.domain

import app.assets.AssetJsonLoader

class FetchFromAsset : IFetchDomain {

    override fun fetch(): Pair<String?, String?> {
        val map = AssetJsonLoader.getInstance().readValue("app_main_conf.json",
            AppMainDomain::class.java)

        val mainDomain = map?.api_main_domain
        val platform = mainDomain?.platforms?.firstOrNull()

        val finance = mainDomain?.finances?.firstOrNull()

        return Pair(platform, finance)
    }
}
