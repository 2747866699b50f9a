/*
 * Holds one domain's DNS settings and its backup hosts, and answers whether a host belongs to it
 * and which other hosts to fall back to.
 */
package com.dordevo.network.dns

import com.draledor.common.domain.IBean

data class LocalDnsBean(
    val domain: String?,
    val maxErrorCount: Int?,
    var ipList: List<String>?,
    var dropCount: Int?,
    var initIp: Boolean = false,
    var paths: List<String>? = null,
    var bakList: List<String>? = null,
    var rules: List<RuleBean>? = null
) : IBean {

    fun containsHost(host: String?): Boolean {
        if (host == null) return false
        return domain == host || bakList?.contains(host) == true
    }

    fun getBakList(host: String?): List<String>? {
        host ?: return null
        bakList ?: return null
        domain ?: return null

        // Works on a copy, so bakList is untouched: with domain a and bakList [b, c], host b gives
        // [c, a] and host a gives [b, c].
        return bakList!!.toMutableList().apply {
            if (host != domain) {
                remove(host)
                add(domain)
            }
        }
    }

}
