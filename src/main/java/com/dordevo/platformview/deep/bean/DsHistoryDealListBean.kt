package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**

 * 深度分析，历史成交列表
 */
data class DsHistoryDealListBean(val isLastPage: Boolean?,
                                 val list: List<PHistoryDealBean>?,
                                 val ok: Boolean?): IBean
