/*
 * Groups a list of code entries, a string-keyed map of option bean lists and a type string. All
 * fields are mutable; the list and map default to null and the type to an empty string.
 */
package com.dordevo.stock.watchlist.bean

import android.util.ArrayMap
import com.dordevo.option.bean.OptionBean
import com.draledor.common.domain.IBean

data class AbbReqData(
    var securityCodes: ArrayList<CodeData>?= null,
    var mixReq:ArrayMap<String, ArrayList<OptionBean>>?= null,
    var type:String ?= ""
) : IBean
