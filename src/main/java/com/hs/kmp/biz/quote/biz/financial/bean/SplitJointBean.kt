/*
 * Serializable quote bean of four nullable strings defaulting to null; outside code cannot assign
 * solutionDesc.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class SplitJointBean : QuoteBean {
    var pubDate: String? = null
    var effDate: String? = null
    var solutionDesc: String? = null
        private set
    var dataType: String? = null
}
