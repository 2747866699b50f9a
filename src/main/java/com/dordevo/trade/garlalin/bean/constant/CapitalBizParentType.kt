/*
 * Maps each capital-record business category to a name resource and a numeric ID, and builds the
 * ordered category lists for Hong Kong/US and A-share accounts. Each list is turned into
 * ParentTypeBean items that pair the ID as a string with the resolved name.
 */
package com.dordevo.trade.garlalin.bean.constant

import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class CapitalBizParentType(private val bizNameRes: Int, @JvmField var bizID: Int) {
    // 入金
    ACCESS_CAPITAL(R.string.capital_record_put_money, 0x01),

    // 股票交易
    STOCK_TRADE(R.string.trade_app_1000_1_57, 0x02),

    // 公司行为
    COMPANY_ACTION(R.string.capital_record_company_action, 0x03),

    // 其他行为
    OTHER_ACTION(R.string.other, 0x04),

    // 新股申购（IPO）
    IPO_ACTION(R.string.capital_record_ipo, 0x05),

    // 股票转入转出
    STOCK_TRANSFER(R.string.capital_record_stock_transfer, 0x06),

    // 保证金利息
    MARGIN_INTEREST(R.string.capital_record_margin, 0x07),

    //内部转账
    INTERNAL_TRANSFER(R.string.ts_capital_internal_transfer, 0x08),

    //优惠券
    COUPONS(R.string.ts_capital_card, 0x09),

    //基金认购
    FUND(R.string.ts_fund, 0x0A),

    //债券认购
    BOND(R.string.ts_bond, 0x0B),

    //新股包销认购
    FIRM_OFFER_SUBSCRIPTION(R.string.ts_firm_offer_subscription, 0x0C),

    //资金调拨
    FUND_TRANSFER(R.string.trade_app_2_24, 0x0D);


    companion object {
        /**
         * Scans entries in declaration order and returns the name of the first entry whose bizID
         * matches. It returns null when no entry matches.
         */
        fun findBizName(bizId: Int): String? {
            entries.forEach {
                if (it.bizID == bizId) {
                    return it.bizName
                }
            }
            return null
        }

        /**
         * 港美股资金业务类型
         */
        @JvmStatic
        fun getHKAndUSCapitalBizType(): List<ParentTypeBean> {
            // The order of these calls sets the display order. This list has twelve entries: every
            // category except FUND_TRANSFER.
            val list = mutableListOf<CapitalBizParentType>()
            list.add(ACCESS_CAPITAL)
            list.add(STOCK_TRADE)
            list.add(FUND)
            list.add(BOND)
            list.add(COMPANY_ACTION)
            list.add(IPO_ACTION)
            list.add(STOCK_TRANSFER)
            list.add(INTERNAL_TRANSFER)
            list.add(MARGIN_INTEREST)
            list.add(COUPONS)
            list.add(FIRM_OFFER_SUBSCRIPTION)
            list.add(OTHER_ACTION)
            // IDs become decimal strings, so FUND's 0x0A becomes "10" and BOND's 0x0B becomes
            // "11".
            return list.map {
                ParentTypeBean(it.bizID.toString(), it.bizName)
            }
        }

        /**
         * A股资金业务类型
         */
        @JvmStatic
        fun getHSCapitalBizType(): List<ParentTypeBean> {
            // A smaller set of eight categories. It leaves out FUND, BOND, IPO_ACTION,
            // INTERNAL_TRANSFER and FUND_TRANSFER.
            val list = mutableListOf<CapitalBizParentType>()
            list.add(ACCESS_CAPITAL)
            list.add(STOCK_TRADE)
            list.add(COMPANY_ACTION)
            list.add(STOCK_TRANSFER)
            list.add(MARGIN_INTEREST)
            list.add(COUPONS)
            list.add(FIRM_OFFER_SUBSCRIPTION)
            list.add(OTHER_ACTION)
            return list.map {
                ParentTypeBean(it.bizID.toString(), it.bizName)
            }
        }
    }

    /**
     * Looked up through ResourceUtils on every access and never cached, so each read resolves the
     * resource again.
     */
    val bizName: String
        get() = ResourceUtils.getStringById(bizNameRes)
}
