/*
 * Describes a recommended warrant whose extra details arrive as a JSON string in source, parsed
 * when needed to pick provider-specific text and an identifier.
 */
package com.draledor.stock.bean.quotation

import com.dordevo.common.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import app.json.JsonUtils2

data class WarrantRecommendBean(
    val stockCode: String? = null,
    val stockName: String? = null,
    val dataType: String? = null,
    val typeName: String? = null,
    val type: String? = null,
    val name: String? = null,
    /** 其他source数据(JSON编码) */
    val source: String? = null
) : IBean {

    /**
     * Parses source again on every call, since nothing is cached.
     */
    private fun getBean(): RecommendSourceBean? {
        return JsonUtils2.parseBean(source, RecommendSourceBean::class.java)
    }

    /**
     * Only the providers "ubs" and "hsbc" map to text; any other provider or a null bean gives an
     * empty string.
     */
    fun getExplain(): String {
        return when (getBean()?.provider) {
            "ubs" -> ResourceUtils.getStringById(R.string.cm_warrant_info)!!
            "hsbc" -> ResourceUtils.getStringById(R.string.cm_warrant_info_hf)!!
            else -> ""
        }
    }

    fun getPdpId(): String? {
        return getBean()?.exemptionPdpId
    }

    fun isHsbcSource(): Boolean {
        return getBean()?.provider == "hsbc"
    }

}
