/*
 * Resolver contract: lookup maps a possibly null host name to address strings.
 */
package com.dordevo.network.dns

interface HsDns {
    fun lookup(hostname: String?): List<String>
}
