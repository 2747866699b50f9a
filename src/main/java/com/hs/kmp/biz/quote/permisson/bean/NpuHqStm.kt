/*
 * Serializable quote bean holding three nullable Boolean flags: allUS, nasdaBasic and option.
 */
package com.hs.kmp.biz.quote.permisson.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class NpuHqStm(
    val allUS: Boolean?,
    val nasdaBasic: Boolean?,
    val option: Boolean?,
) : QuoteBean
