/*
 * Keeps one process-wide map from an origin domain to its replacement. A null origin or
 * replacement is ignored when adding, and a null origin gives null on lookup.
 */
package app.domain

import java.util.LinkedHashMap

object DomainReplacer {
    private val replacements: MutableMap<String, String> = LinkedHashMap()

    fun addReplacement(originDomain: String?, replaceDomain: String?) {
        if (originDomain == null || replaceDomain == null) {
            return
        }
        // A repeated origin overwrites its earlier replacement and keeps its first position in the
        // map.
        replacements[originDomain] = replaceDomain
    }

    fun getReplacement(originDomain: String?): String? {
        if (originDomain == null) {
            return null
        }
        return replacements[originDomain]
    }

    fun removeReplacement(originDomain: String?) {
        if (originDomain == null) {
            return
        }
        replacements.remove(originDomain)
    }
}
