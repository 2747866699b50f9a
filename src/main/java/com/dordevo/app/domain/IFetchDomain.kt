/*
 * Supplies a platform and finance domain pair, where either may be null.
 */
package com.dordevo.app.domain

interface IFetchDomain {
    fun fetch(): Pair<String?, String?>
}
