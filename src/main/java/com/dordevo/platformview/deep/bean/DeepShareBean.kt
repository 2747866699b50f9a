/*
 * Carries one deep-analysis share entry: a name, an Int image value and a shareType code, with the
 * companion defining the codes 1 to 9.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**

 * 深度分析分享数据
 */
data class DeepShareBean(val shareName: String,
                         val shareImg: Int, val shareType: Int): IBean {
    companion object {

        /**
         * The codes are distinct and consecutive, but the constructor never checks that shareType
         * is one of them.
         */
        const val DEEP_SHARE_TYPE_DEAL_RECORD = 1
        const val DEEP_SHARE_TYPE_ORDER_RECORD = 2
        const val DEEP_SHARE_TYPE_POSITION_LIST = 3
        const val DEEP_SHARE_TYPE_POSITION_COUNT = 4
        const val DEEP_SHARE_TYPE_PROFIT = 5
        const val DEEP_SHARE_TYPE_SINGLE = 6
        const val DEEP_SHARE_TYPE_BARGAIN_POINT = 7
        const val DEEP_SHARE_TYPE_QUOTE_SNAPSHOT = 8
        const val DEEP_SHARE_TYPE_TRANSACTION_STATISTIC = 9
    }
}
