/*
 * Looks up a usable domain for a URL, or null when none is found.
 */
package com.dordevo.web.error

interface IDomainDetection {
    fun getValidDomain(url: String): String?
}
