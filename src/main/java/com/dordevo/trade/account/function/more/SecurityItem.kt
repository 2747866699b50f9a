/*
 * Describes one entry of the securities-function menu: an id that OnItemClickListener dispatches
 * on, plus an icon, a title, and an optional description with its color for display. The companion
 * holds the id strings and, separately, the URL_ keys used to look up H5 addresses. These two sets
 * are different kinds of value and are not interchangeable.
 */
package com.dordevo.trade.account.function.more

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.draledor.common.domain.IBean

data class SecurityItem @JvmOverloads constructor(
    val id: String,
    @DrawableRes var iconId: Int,
    var title: CharSequence,
    var desc: CharSequence? = null,
    @ColorInt var descColor: Int? = null,
) : IBean {
    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, toString and
     * copy: two items that differ only in unread compare equal, and copy resets it to false.
     */
    var unread: Boolean = false

    /**
     * Ids must stay unique and must match the when branches in OnItemClickListener exactly,
     * including case. ACTION_PRE_EMPTIVE contains a long dash rather than an ASCII hyphen, so any
     * id built elsewhere must use the same character. The URL_ constants are not ids but keys
     * passed to getH5UrlConfig.
     */
    companion object {
        //账户分析
        const val ACCOUNT_ANALYZE = "account_analyze"
        //消息通知
        const val SETTINGS_MSG_NOTIFICATION = "settings_message_notification"
        //佣金方案
        const val ACCOUNT_COMMISSION = "account_commission"
        //主动供股 右供
        const val ACTION_RIGHTS_OFFERING = "Rights_Offering"
        //优先认购 、供股认购
        const val ACTION_PRE_EMPTIVE = "Pre—emptive"
        // 资料上传
        const val ACCOUNT_DATA_UPLOAD = "account_data_upload"
        // 新股认购
        const val STOCK_IPO = "ipo_label"
        //账户证明
        const val ACCOUNT_PROOF = "account_proof"
        // 货币兑换
        const val CAPITAL_SWAP = "capital_swap"
        // 存入资金
        const val CAPITAL_DEPOSIT = "deposit"
        //转入
        const val STOCK_IMPORT = "stock_import"
        //资金流水
        const val FUND_FLOW = "fund_flow"
        // 请求开通沽空
        const val TRADE_HK_SHORT = "hk_short"
        // 信用额度
        const val TRADE_CREDIT_LIMIT = "trade_credit_limit"

        // 取出资金
        const val CAPITAL_DRAW = "draw"

        // 股票记录
        const val STOCK_RECORD = "stock_record"

        // 选股选息
        const val ACTION_BC_DS = "BC/DS"

        //补充身份信息
        const val ACCOUNT_SUPPLE_IDENTITY_INFO = "account_supple_identity_info"

        // 虚拟币修改账户杠杆
        const val TRADE_MODIFY_POSITION_LIMIT = "trade_modify_position_limit"

        // 股息记录
        const val ACCOUNT_DIVIDEND_RECORD = "dividend_record"

        //公开认购
        const val ACTION_SUBSCRIPTION = "Subscription"
        // 有条件收购
        const val ACTION_CONDITIONAL_OFFER = "conditional_offer"

        // 交易设置
        const val SETTINGS_DEAL_SET = "settings_deal_set"

        // 虚拟币充提记录
        const val CRYPTO_HISTORY = "crypto_deposit_and_withdrawal_history"
        // 充币
        const val CRYPTO_DEPOSIT = "crypto_deposit"
        // 提币
        const val CRYPTO_WITHDRAWAL = "crypto_withdrawal"
        // 虚拟币充币 h5 配置
        const val URL_CRYPTO_DEPOSIT = "coin_transfer_deposit"
        // 虚拟币提币 h5 配置
        const val URL_CRYPTO_WITHDRAWAL = "coin_transfer_withdraw"
        // 虚拟币充提记录 h5 配置
        const val URL_CRYPTO_HISTORY = "coin_transfer_record"

        // 转出
        const val STOCK_TRANS_OUT = "stock_trans_out"

        // 账户资料
        const val ACCOUNT_INFO = "account_info"

        // 风险问卷
        const val ACCOUNT_RISK = "account_risk"

        // 资金记录
        const val CAPITAL_RECORD = "capital_record"

        // 资金调拨
        const val FUND_TRANSFER = "fund_transfer"

        // 证期互转
        const val ZQ_EXCHANGE = "zq_exchange"

        // 智能投顾
        const val ACCOUNT_ADVISER = "account_AI_Adviser"

        // 衍生品评测
        const val QN_DERIVATIVES_TEACHING = "qn_derivatives_teaching"

        // 专业投资者
        const val ACCOUNT_PRO_INVESTOR = "account_proInvestor"

        // 行权指派记录
        const val TRADE_OPTION_EXERCISE_RECORD = "option_exercise_record"
        // 行权指派记录 h5 配置
        const val URL_TRADE_OPTION_EXERCISE_RECORD = "Option_Exercise_Record"
        // 统一购买力
        const val TRADE_PURCHASING_POWER = "trade_purchasing_power"

        // 股东大会
        const val ACTION_SHAREHOLDERS_MEETING = "Shareholders_Meeting"
        // 我的结单
        const val ACCOUNT_STATEMENT = "account_statement"
        // 美股期权组合保证金
        const val TRADE_US_COMBINED_OPTION ="us_combined_option"
        // 账户与安全
        const val SETTINGS_ACCOUNT_SECURITY = "settings_account_security"
        /**
         * A separate id from CAPITAL_SWAP: this one routes to the US swap-center helper while
         * CAPITAL_SWAP routes to the futures one, though both report the same statistics label.
         */
        const val CAPITAL_EXCHANGE = "Exchange"
    }
}
