/*
 * Holds a trade date and its list of Model entries.
 */
package com.dordevo.ark.share

import com.draledor.common.domain.BaseBean
import java.io.Serializable

data class TrackBean(var tradeDate: String?,var data : List<Model>?): BaseBean(),Serializable{
}
