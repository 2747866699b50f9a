/*
 * Returns the domains stored under DOMAIN_PLATFORM and DOMAIN_FINANCE in core_config, passing null
 * as the default.
 */
package com.dordevo.app.domain

class FetchFromDisk : IFetchDomain {

    override fun fetch(): Pair<String?, String?> {
        val prefs = DomainConfig.getPrefs()
        val platformDomain = prefs.getString("DOMAIN_PLATFORM", null)

        val financeDomain = prefs.getString("DOMAIN_FINANCE", null)
        return Pair(platformDomain, financeDomain)
    }
}
