/*
 * Serializable holder for a code and three short-name fields, each null when absent.
 */
package com.hs.kmp.biz.quote.warrant

import kotlinx.serialization.Serializable

@Serializable
class ResponseBean {
    var code: String? = null
    var shortName: String? = null
    var shortNameTd:String?=null
    var shortNameEn:String?=null
}
