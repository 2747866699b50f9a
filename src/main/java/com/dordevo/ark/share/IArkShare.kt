/*
 * Contract for types that can produce an ArkShareBean for sharing.
 */
package com.dordevo.ark.share

interface IArkShare {
    fun createShareBean(): ArkShareBean
}
