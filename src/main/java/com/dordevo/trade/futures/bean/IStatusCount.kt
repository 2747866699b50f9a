/*
 * Status-and-count contract, with status code strings for ordinary and conditional orders.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

interface IStatusCount : IBean {

        val status: String?

        val count: Int

        companion object {
            const val STATUS_ALL = "1"
            const val STATUS_PENDING = "2"
            const val STATUS_DONE = "3"
            const val STATUS_REVOKED = "4"
            const val STATUS_CAN_REVOKE = "5"

            /**
             * Conditional codes reuse the same strings with other meanings, so "1" is STATUS_ALL
             * above but STATUS_COND_PENDING here. Compare a status only against the set for its
             * order kind.
             */
            const val STATUS_COND_ALL = "0"
            const val STATUS_COND_PENDING = "1"
            const val STATUS_COND_DONE = "2"
            const val STATUS_COND_DORMANT = "3"
            const val STATUS_COND_INVALID = "4"
            const val STATUS_COND_OUT_OF_DATE = "5"
            const val STATUS_COND_REVOKED = "6"
        }
    }
