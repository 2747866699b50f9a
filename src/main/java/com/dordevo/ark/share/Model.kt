package com.dordevo.ark.share

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * 追踪-model
 */
data class Model(var fund: String?, var stockList: List<Content>?) : IBean,Serializable{
}
