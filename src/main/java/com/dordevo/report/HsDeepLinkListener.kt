/*
 * Callback receiving a deep-link value and its sub-value as strings.
 */
package com.dordevo.report

interface HsDeepLinkListener {

	fun onDeepLinking(deepLinkValue: String, deepLinkSub: String)
}
