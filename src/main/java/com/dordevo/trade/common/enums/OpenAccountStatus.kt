/*
 * Maps a market's account-opening state to one of four statuses and picks the button label each
 * status shows for that market. getOpenAccountStatusEnum reads a status string from
 * HSAccountManager for the account type that matches the data type. Each constant's getBtnSellRes
 * then turns a data type into a string resource id.
 */
package com.dordevo.trade.common.enums

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.FutureDataTypeUtil

enum class OpenAccountStatus {
    NOT {
        // Futures are tested first, then crypto, then the third market; any other data type gets
        // the US label.
        override fun getBtnSellRes(dateType: Int): Int {
            return if (FutureDataTypeUtil.isFutureDataType(dateType)) {
                R.string.ts_btn_open_futures
            } else if (MarketTypeChecker.isCrypto(dateType.toString())) {
                R.string.trade_app_2_27
            } else {
                if (StockCodeUtils.isThirdMarket(dateType)) {
                    R.string.ts_btn_open_a
                } else {
                    R.string.ts_btn_open_us
                }
            }
        }
    },
    INREVIEW {
        override fun getBtnSellRes(dateType: Int): Int {
            return if (FutureDataTypeUtil.isFutureDataType(dateType)) {
                R.string.ts_btn_open_futures
            } else if (MarketTypeChecker.isCrypto(dateType.toString())) {
                R.string.trade_app_2_28
            } else {
                if (StockCodeUtils.isThirdMarket(dateType)) {
                    R.string.ts_btn_agt_review
                } else {
                    R.string.ts_btn_us_review
                }
            }
        }
    },
    OPEN {
        // Returns 0 instead of a string resource; 0 is never a valid Android resource id, so there
        // is no label to show.
        override fun getBtnSellRes(dateType: Int): Int = 0
    },
    FAIL {
        // One label for every market; dateType is ignored.
        override fun getBtnSellRes(dateType: Int): Int = R.string.ts_btn_open_a_again
    };

    abstract fun getBtnSellRes(dateType: Int): Int

    companion object {
        @JvmStatic
        fun getOpenAccountStatusEnum(dateType: Int): OpenAccountStatus {
            // Futures is checked before US, US before the third market, and the third market
            // before crypto, so a data type matching several checks reads only the first account
            // type. A data type matching none yields "0" and so NOT.
            return when (if (FutureDataTypeUtil.isFutureDataType(dateType)) {
                HSAccountManager.getStatus(StatusType.FUTURES, null)
            } else if (StockCodeUtils.isUsMarket(dateType)) {
                HSAccountManager.getStatus(StatusType.STOCK, Region.US)
            } else if (StockCodeUtils.isThirdMarket(dateType)) {
                HSAccountManager.getStatus(StatusType.STOCK, Region.AGT)
            } else if (MarketTypeChecker.isCrypto(dateType.toString())) {
                HSAccountManager.getStatus(StatusType.CRYPTO, null)
            } else {
                "0"
            }
            ) {
                "0" -> {
                    OpenAccountStatus.NOT
                }

                "1" -> {
                    OpenAccountStatus.INREVIEW
                }

                "3" -> {
                    // Only "0", "1" and "3" pick NOT, INREVIEW and FAIL; any other string falls
                    // through to OPEN.
                    OpenAccountStatus.FAIL
                }

                else -> OpenAccountStatus.OPEN
            }
        }

    }
}
