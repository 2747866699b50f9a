package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**

 * 深度分析，历史委托列表
 */
data class DsHistoryEntrustListBean(val isLastPage: Boolean?,
                                    val list: List<PHistoryEntrustBean>?,
                                    val ok: Boolean?): IBean
