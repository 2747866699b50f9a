/*
 * Holds one executive's details as nullable strings that all default to null, so
 * kotlinx.serialization can decode records with missing fields.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import kotlinx.serialization.Serializable

@Serializable
data class ExecutiveInfo(
    val name: String? = null,
    val position: String? = null,
    val salary: String? = null,
    val resume: String? = null,
    val age: String? = null,
    val currency: String? = null,
    val entryDate: String? = null,
    val sex: String? = null,
    val annDate: String? = null,
)
