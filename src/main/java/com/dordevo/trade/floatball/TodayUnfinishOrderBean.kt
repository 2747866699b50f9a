/*
 * Holds four optional strings; the field vt maps to the JSON key "v,t" under both Gson and
 * fastjson.
 */
package com.dordevo.trade.floatball

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.draledor.common.domain.IBean

data class TodayUnfinishOrderBean(
    val HBL: String? = null,
    val K: String? = null,
    val P: String? = null,
    @SerializedName("v,t")
    @JSONField(name = "v,t")
    val vt: String? = null
) : IBean
