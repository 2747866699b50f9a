/*
 * Holds one ARK share page's inputs, and is Serializable so lists of it can travel in Bundle
 * arguments.
 */
package com.dordevo.ark.share

import com.draledor.common.domain.IBean
import java.io.Serializable

data class ArkShareBean(
    var fileName: String?,
    var type: String ? ,
    var selectDays : String ? ,
    var isEmpty: Boolean = false,
    var listType: String? = "",
    var position : Int = 0,
    var trackBean : TrackBean? = null
): IBean,Serializable
