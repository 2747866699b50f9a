/*
 * Holds a cryptocurrency's descriptive fields as optional strings for kotlinx.serialization, where
 * every property defaults to null so that absent keys still decode.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import kotlinx.serialization.Serializable

/**
 * Only incenMechan is a var, so it alone can change after decoding.
 */
@Serializable
data class  CryptocurrencyIntroductionRaw(
	val name: String? = null,
	val issueDate: String? = null,
	val issueMethod: String? = null,
	val maxSupply: String? = null,
	var incenMechan: String? = null,
	val coreAlgorithm: String? = null,
	val currencyIntroduct: String? = null,
	val publicChain: String? = null,
	val url: String? = null
)
