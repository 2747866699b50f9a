package com.dordevo.trade.account.function.more

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.TradeApi
import com.hs.kmp.biz.trade.account.buzzfunction.data.dto.CreditLimitBean
import com.hs.kmp.trade.account.suppleidentityentry.SuppleIdentityEntryQuery
import com.dordevo.router.provider.IIPOProvider
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.dividend.IDividendRecord
import com.dordevo.trade.account.assetchange.dividend.vm.DividendVM
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.NewAvailableStockBean
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM
import user.settings.UserSettings
import app.api2.WhiteListManager
import app.router.RouterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 证券业务：功能列表等
 *
 */
class SecuritiesViewModel(application: Application) : BaseVM(application), IDividendRecord {

    /**
     * Owned by this view model. Its data is released in onCleared through release.
     */
    private val dividendVM: DividendVM = DividendVM(application)

    /**
     * Property initializers below run in declaration order. Any list built at construction
     * therefore sees this initial value, not values assigned later.
     */
    var exchangeType: String = "K"
    private var accountTitle: String? = "\u6211\u7684-\u8bc1\u5238\u4e1a\u52a1"
    private var capitalSimplified: Boolean = true
    private var ipoCountFlag = false
    private var ipoSubscriptionFlag = false
    private var hkShortChecked = false
    private var combinedOptionChecked = false
    private var dividendChecked = false

    var targetCurrency: String = "HKD"

    /** 按白名单动态插入的功能项 */
    private val hkShortItem by lazy { createHkShortItem() }
    /**
     * The same lazy instance is used both for insertion and for indexOf lookups. The hk_short
     * placement relative to this row relies on that.
     */
    private val combinedOptionItem by lazy { createCombinedOptionItem() }
    private val dividendRecordItem by lazy { createDividendRecordItem() }

    /** 账户列表项：补充身份信息 */
    private val identityInfoItem by lazy { createSupplIdentityItem() }

    // 功能的数据变化
    private val finishedLD = MutableLiveData<Boolean>()

    /** 功能列表异步数据加载完毕 */
    val insertItemFinishLD = finishedLD

    /** 查询的额度的数据变化 */
    private val creditLimitMutable = MutableLiveData<CreditLimitBean>()
    /**
     * Read-only view of creditLimitMutable handed to observers.
     */
    private val creditLimitLD = creditLimitMutable.asLiveData()

    private val suppleIdentityMutable = MutableLiveData<Boolean>()
    val suppleIdentityEntryLD = suppleIdentityMutable.asLiveData()

    // 交易业务列表
    private val oriTradeItems: MutableList<SecurityItem> = run {
        // Built once at construction. Config values and margin status are read only at that time.
        val oriTradeList = mutableListOf<SecurityItem>()
        // 统一购买力
        if (getH5UrlConfigs()["UnifiedPurchasingPowerSettings"]?.isNotBlank() == true) {
            // A missing key yields null, which is not equal to true, so the entry stays hidden.
            oriTradeList += SecurityItem(
                id = "trade_purchasing_power",
                iconId = R.drawable.trans_buying_power_icon,
                title = ResourceUtils.getStringById(R.string.ts_unified_purchasing_power)
            )
        }

        // Shown when a margin account is open in any one of the three regions.
        if (HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.HK) ||
            HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.US) ||
            HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.AGT)
        ) {
            oriTradeList += SecurityItem(
                id = "trade_credit_limit",
                iconId = R.drawable.icon_credit_line,
                title = ResourceUtils.getStringById(R.string.credit_line)
            )
        }

        // Needs both the synchronous whitelist check and a non-blank H5 config value.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_78)
            && getH5UrlConfigs()["Option_Exercise_Record"]?.isNotBlank() == true
            ) {
            oriTradeList += SecurityItem(
                id = "option_exercise_record",
                iconId = R.drawable.trans_option_exercise_record_icon,
                title = ResourceUtils.getStringById(R.string.ts_option_exercise_record)
            )
        }

        /**
         * 卖空项由 [SecuritiesViewModel.checkAddHkShortItem] 动态并入 [oriTradeItems]，
         * 会动态改变索引
         */

        oriTradeList
    }

    // 资金功能 (Crypto)
    private val cryptoCapitalItems: MutableList<SecurityItem> =
        mutableListOf<SecurityItem>().apply {
            add(
                SecurityItem(
                    id = "deposit",
                    iconId = R.drawable.in_deposit,
                    title = ResourceUtils.getStringById(R.string.ts_deposit)
                )
            )
            add(
                SecurityItem(
                    id = "draw",
                    iconId = R.drawable.in_withdraw,
                    title = ResourceUtils.getStringById(R.string.ts_draw)
                )
            )
            // Uses isNotEmpty, so a whitespace-only value still adds the entry, unlike the
            // isNotBlank checks on H5 URL configs.
            if (getConfigByKey("Crypto_Fund_Transfer").isNotEmpty()) {
                add(
                    SecurityItem(
                        id = "fund_transfer",
                        iconId = R.drawable.ic_future_zq_exchange,
                        title = ResourceUtils.getStringById(R.string.ts_funds_transfer)
                    )
                )
            }
            add(
                SecurityItem(
                    id = "capital_record",
                    iconId = R.drawable.in_capital_record,
                    title = ResourceUtils.getStringById(R.string.ts_capital_record)
                )
            )
            add(
                SecurityItem(
                    id = "fund_flow",
                    iconId = R.drawable.ts_fund_revenue_streams,
                    title = ResourceUtils.getStringById(R.string.ts_account_of_capital)
                )
            )
        }

    // 资金功能
    private val capitalItems: MutableList<SecurityItem> =
        mutableListOf<SecurityItem>().apply {
            add(
                SecurityItem(
                    id = "deposit",
                    iconId = R.drawable.in_deposit,
                    title = ResourceUtils.getStringById(R.string.ts_deposit)
                )
            )
            add(
                SecurityItem(
                    id = "draw",
                    iconId = R.drawable.in_withdraw,
                    title = ResourceUtils.getStringById(R.string.ts_draw)
                )
            )
            add(
                SecurityItem(
                    id = "Exchange",
                    iconId = R.drawable.in_currency_exchange,
                    title = ResourceUtils.getStringById(R.string.ts_currency_exchange)
                )
            )
            // Same isNotEmpty rule as the crypto list: a whitespace-only value still adds the
            // entry.
            if (getConfigByKey("Cash_Transfer").isNotEmpty()) {
                add(
                    SecurityItem(
                        id = "fund_transfer",
                        iconId = R.drawable.ic_future_zq_exchange,
                        title = ResourceUtils.getStringById(R.string.ts_funds_transfer)
                    )
                )
            }
            add(
                SecurityItem(
                    id = "capital_record",
                    iconId = R.drawable.in_capital_record,
                    title = ResourceUtils.getStringById(R.string.ts_capital_record)
                )
            )
        }

    // 资金功能 (isChinaMarket)
    private val hkCapitalItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "deposit",
                iconId = R.drawable.in_deposit,
                title = ResourceUtils.getStringById(R.string.ts_deposit)
            ),
            SecurityItem(
                id = "draw",
                iconId = R.drawable.in_withdraw,
                title = ResourceUtils.getStringById(R.string.ts_draw)
            ),
            SecurityItem(
                id = "zq_exchange",
                iconId = R.drawable.ic_future_zq_exchange,
                title = ResourceUtils.getStringById(R.string.ts_zq_exchange)
            ),
            SecurityItem(
                id = "capital_record",
                iconId = R.drawable.in_capital_record,
                title = ResourceUtils.getStringById(R.string.ts_capital_record)
            )
        )

    // 资金功能 (isChinaMarket 且 capitalSimplified)
    private val hkSimpleCapitalItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "deposit",
                iconId = R.drawable.in_deposit,
                title = ResourceUtils.getStringById(R.string.ts_deposit)
            ),
            SecurityItem(
                id = "draw",
                iconId = R.drawable.in_withdraw,
                title = ResourceUtils.getStringById(R.string.ts_draw)
            ),
            SecurityItem(
                id = "zq_exchange",
                iconId = R.drawable.ic_future_zq_exchange,
                title = ResourceUtils.getStringById(R.string.ts_zq_exchange)
            ),
            SecurityItem(
                id = "capital_swap",
                iconId = R.drawable.in_currency_exchange,
                title = ResourceUtils.getStringById(R.string.ts_currency_exchange)
            ),
            SecurityItem(
                id = "capital_record",
                iconId = R.drawable.in_capital_record,
                title = ResourceUtils.getStringById(R.string.ts_capital_record)
            )
        )

    // 股票功能
    private val stockItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "ipo_label",
                iconId = R.drawable.in_ipo,
                title = ResourceUtils.getStringById(R.string.ipo_label)
            ),
            SecurityItem(
                id = "stock_record",
                iconId = R.drawable.in_stock_record,
                title = ResourceUtils.getStringById(R.string.stock_history)
            ),
            SecurityItem(
                id = "stock_import",
                iconId = R.drawable.in_stock_transfer,
                title = ResourceUtils.getStringById(R.string.import_stock)
            ),
            SecurityItem(
                id = "stock_trans_out",
                iconId = R.drawable.in_stock_transferout,
                title = ResourceUtils.getStringById(R.string.outport_stock)
            )
        )

    // 账户列表
    private val accountItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "account_commission",
                iconId = R.drawable.icon_account_commission,
                title = ResourceUtils.getStringById(R.string.ts_account_stock_commission)
            ),
            SecurityItem(
                id = "account_analyze",
                iconId = R.drawable.icon_account_analysis,
                title = ResourceUtils.getStringById(R.string.ts_account_stock_analyze)
            ),
            SecurityItem(
                id = "account_statement",
                iconId = R.drawable.icon_month_statement,
                title = ResourceUtils.getStringById(R.string.ts_my_statement)
            )
        ).apply {

            // Conditional rows are appended in this order. The position of every later row depends
            // on which earlier ones were added.
            if (getH5UrlConfigs()["dataManager"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_info",
                        iconId = R.drawable.ic_stock_account_profile,
                        title = ResourceUtils.getStringById(R.string.biz_stock_account_profile)
                    )
                )
            }

            add(
                SecurityItem(
                    id = "account_proof",
                    iconId = R.drawable.icon_account_proof,
                    title = ResourceUtils.getStringById(R.string.account_proof)
                )
            )

            if (getH5UrlConfigs()["KH_RISK_QUESTIONNAIRE"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_risk",
                        iconId = R.drawable.icon_risk_ques,
                        title = ResourceUtils.getStringById(R.string.risk_question)
                    )
                )
            }

            if (getH5UrlConfigs()["proInvestor"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_proInvestor",
                        iconId = R.drawable.icon_account_zytzz,
                        title = ResourceUtils.getStringById(R.string.proInvestor_title)
                    )
                )
            }

            if (getH5UrlConfigs()["aqumonIndex"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_AI_Adviser",
                        iconId = R.drawable.icon_account_zntg,
                        title = ResourceUtils.getStringById(R.string.aqumoindex_tv)
                    )
                )
            }

            if (getH5UrlConfigs()["AC_DATA_UPLOAD"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_data_upload",
                        iconId = R.drawable.icon_account_data_upload,
                        title = ResourceUtils.getStringById(R.string.ts_data_upload)
                    )
                )
            }

            if (getH5UrlConfigs()["QN_DERIVATIVES_TEACHING"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "qn_derivatives_teaching",
                        iconId = R.drawable.qn_derivatives_teaching_icon,
                        title = ResourceUtils.getStringById(R.string.ts_qn_derivatives_teaching)
                    )
                )
            }
        }

    // 账户列表 (isChinaMarket)
    private val hkAccountItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "account_statement",
                iconId = R.drawable.icon_month_statement,
                title = ResourceUtils.getStringById(R.string.ts_my_statement)
            )
        )

    // 账户列表 (Crypto)
    private val cryptoAccountItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "account_commission",
                iconId = R.drawable.icon_account_commission,
                title = ResourceUtils.getStringById(R.string.ts_account_stock_commission)
            ),
            SecurityItem(
                id = "account_statement",
                iconId = R.drawable.icon_month_statement,
                title = ResourceUtils.getStringById(R.string.ts_my_statement)
            )
        ).apply {

            if (getH5UrlConfigs()["KH_RISK_QUESTIONNAIRE"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_risk",
                        iconId = R.drawable.icon_risk_ques,
                        title = ResourceUtils.getStringById(R.string.risk_question)
                    )
                )
            }

            if (getH5UrlConfigs()["proInvestor"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "account_proInvestor",
                        iconId = R.drawable.icon_account_zytzz,
                        title = ResourceUtils.getStringById(R.string.proInvestor_title)
                    )
                )
            }

            // Always the last row of the crypto account list.
            add(
                SecurityItem(
                    id = "trade_modify_position_limit",
                    iconId = R.drawable.icon_account_ccxe,
                    title = ResourceUtils.getStringById(R.string.position_limit)
                )
            )
        }

    // 公司行为
    private val corporateActionItems: MutableList<SecurityItem> =
        mutableListOf<SecurityItem>().apply {
            if (getH5UrlConfigs()["bonusDividendH5"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "BC/DS", // 红利/分红
                        iconId = R.drawable.ic_bc_dc,
                        title = ResourceUtils.getStringById(R.string.biz_bonus_dividend)
                    )
                )
            }
            // At construction exchangeType still holds its initial "K", so this entry is always
            // added. Reassigning exchangeType later does not rebuild the list.
            if (exchangeType == "K") {
                add(
                    SecurityItem(
                        id = "Rights_Offering", // 供股
                        iconId = R.drawable.ic_rights_offering,
                        title = ResourceUtils.getStringById(R.string.right_issue_tv)
                    )
                )
            }
            // The id contains an escaped dash character. Any code matching this id must use
            // exactly the same character.
            add(
                SecurityItem(
                    id = "Pre\u2014emptive", // 优先认购
                    iconId = R.drawable.ic_pre_emptive,
                    title = ResourceUtils.getStringById(R.string.pre_emptive_right)
                )
            )
            add(
                SecurityItem(
                    id = "Subscription", // 认购
                    iconId = R.drawable.ic_subscription,
                    title = ResourceUtils.getStringById(R.string.offer_for_subscription)
                )
            )
            add(
                SecurityItem(
                    id = "conditional_offer", // 条件收购
                    iconId = R.drawable.ic_conditional_offer,
                    title = ResourceUtils.getStringById(R.string.conditional_offer)
                )
            )
            if (getH5UrlConfigs()["GENERAL_MEETING"]?.isNotBlank() == true) {
                add(
                    SecurityItem(
                        id = "Shareholders_Meeting", // 股东大会
                        iconId = R.drawable.ic_shareholders_meeting,
                        title = ResourceUtils.getStringById(R.string.ts_general_meeting)
                    )
                )
            }
        }

    // 设置列表
    private val settingItems: MutableList<SecurityItem> =
        mutableListOf(
            SecurityItem(
                id = "settings_account_security",
                iconId = R.drawable.trans_icon_account_security,
                title = ResourceUtils.getStringById(R.string.title_accout_security)
            ),
            SecurityItem(
                id = "settings_message_notification",
                iconId = R.drawable.icon_set_push,
                title = ResourceUtils.getStringById(com.dordevo.common.R.string.cm_setting_notification_setting)
            ),
            SecurityItem(
                id = "settings_deal_set",
                iconId = R.drawable.trade_icon_trade_setting,
                title = ResourceUtils.getStringById(R.string.ts_deal_setting)
            )
        )

    // region -- IpoProvider相关的参数
    private val unreadCache: ArrayMap<String, Boolean> by lazy { createUnreadCache() }
    /**
     * Resolved through the router on first access. Reading ipoUnreadLD also triggers this lookup.
     */
    private val ipoProvider: IIPOProvider by lazy { createIpoProvider() }
    val ipoUnreadLD: LiveData<NewAvailableStockBean?> by lazy { createIpoUnreadLD() }
    // endregion

    fun getOriTradeList(): List<SecurityItem> {
        // China and crypto markets get no trade section. Otherwise the live mutable list is
        // returned, so later hk_short or combined option insertions show up in it.
        if (isChinaMarket()) {
            return emptyList()
        }
        if (isCryptoExchange()) {
            return emptyList()
        }
        // Resets every row's red dot from the cache on each call, defaulting to off.
        applyUnreadState(oriTradeItems, false)
        return oriTradeItems
    }

    /**
     * 按缓存设置各项红点，无缓存时使用 defVal
     */
    private fun applyUnreadState(data: MutableList<SecurityItem>, defVal: Boolean) {
        // Mutates the items in place. Ids such as deposit appear in several lists, so a cached
        // state for an id applies to every list containing that id.
        data.forEach {
            val unread = unreadCache.get(it.id)
            if (unread != null) {
                it.unread = unread
            } else {
                it.unread = defVal
            }
        }
    }

    /**
     * Kept per id for the view model's lifetime. The change takes effect the next time a get*List
     * call applies the cache.
     */
    fun saveItemUnread(itemId: String, unread: Boolean) {
        unreadCache[itemId] = unread
    }

    fun getStockList(): List<SecurityItem> {
        if (isChinaMarket()) {
            return emptyList()
        }
        if (isCryptoExchange()) {
            return emptyList()
        }
        applyUnreadState(stockItems, false)
        return stockItems
    }

    fun getCryptoEntriesList(): List<SecurityItem> {
        if (!isCryptoExchange()) {
            return emptyList()
        }
        // A fresh list is built per call, so each H5 config key is reread every time.
        val oriTradeList = mutableListOf<SecurityItem>()
        if (getH5UrlConfigs()["coin_transfer_deposit"]?.isNotBlank() == true) {
            oriTradeList += SecurityItem(
                id = "crypto_deposit",
                iconId = R.drawable.ic_crypto_recharge_coin,
                title = ResourceUtils.getStringById(R.string.trade_app_8_2)
            )
        }
        if (getH5UrlConfigs()["coin_transfer_withdraw"]?.isNotBlank() == true) {
            oriTradeList += SecurityItem(
                id = "crypto_withdrawal",
                iconId = R.drawable.ic_crypto_propose_coin,
                title = ResourceUtils.getStringById(R.string.trade_app_8_3)
            )
        }
        if (getH5UrlConfigs()["coin_transfer_record"]?.isNotBlank() == true) {
            oriTradeList += SecurityItem(
                id = "crypto_deposit_and_withdrawal_history",
                iconId = R.drawable.ic_crypto_coin_record,
                title = ResourceUtils.getStringById(R.string.trade_app_8_4)
            )
        }
        applyUnreadState(oriTradeList, false)
        return oriTradeList
    }

    fun getCapitalList(): List<SecurityItem> {
        // The simplified check must come first; otherwise the plain China branch would catch it.
        return if (isChinaMarket() && capitalSimplified) {
            applyUnreadState(hkSimpleCapitalItems, false) // 简化版本
            hkSimpleCapitalItems
        } else if (isChinaMarket()) {
            applyUnreadState(hkCapitalItems, false)
            hkCapitalItems
        } else if (isCryptoExchange()) {
            applyUnreadState(cryptoCapitalItems, false)
            cryptoCapitalItems
        } else {
            applyUnreadState(capitalItems, false)
            capitalItems
        }
    }


    /**
     * JvmOverloads gives Java callers a no-argument overload that resets red dots.
     */
    @JvmOverloads
    fun getAccountList(resetUnread: Boolean = true): List<SecurityItem> {
        val list = if (isChinaMarket()) {
            hkAccountItems
        } else if (isCryptoExchange()) {
            cryptoAccountItems
        } else {
            accountItems
        }
        // With false, the unread flags currently on the rows are kept as they are.
        if (resetUnread) {
            applyUnreadState(list, false)
        }
        return list
    }

    fun getCorporateActionList(): List<SecurityItem> {
        if (isChinaMarket()) {
            return emptyList()
        }
        if (isCryptoExchange()) {
            return emptyList()
        }
        applyUnreadState(corporateActionItems, false)
        return corporateActionItems
    }

    /**
     * The same settings rows are returned for every market.
     */
    fun getSettingList(): List<SecurityItem> {
        applyUnreadState(settingItems, false)
        return settingItems
    }


    fun getAccountTitle(): String? {
        return accountTitle
    }

    fun setSimplifiedCapital(simplified: Boolean) {
        capitalSimplified = simplified
    }

    fun isCryptoExchange(): Boolean {
        // Only an exact match with the CRYPTO_HBL code counts as crypto.
        return exchangeType == ExchangeType.CRYPTO_HBL.code
    }

    override fun hasFirstShowDividend(): Boolean {
        return dividendVM.hasFirstShowDividend()
    }

    fun isChinaMarket(): Boolean {
        return exchangeType.isFutureExchange()
    }

    fun isHkMarket(): Boolean {
        return exchangeType.isHkExchange()
    }

    fun isUsMarket(): Boolean {
        return exchangeType.isUsExchange()
    }

    private fun createUnreadCache() = ArrayMap<String, Boolean>()

    private fun createIpoProvider() = RouterUtils.getProvider(
        "/quotes/ipo_provider", IIPOProvider::class.java
    )

    private fun createIpoUnreadLD() = ipoProvider.getNewAvailableCountLD()

    /**
     * 按当前市场判断是否有可申购新股，否则取总数
     */
    @JvmOverloads
    fun hasNewAvailableStock(bean: NewAvailableStockBean? = ipoUnreadLD.value): Boolean {
        // ipoCountFlag overrides the market and uses the total count. Example with HK 2, US 0,
        // total 2: an HK market gives true, a US market gives false, and with the flag set the
        // result is true. A null bean or null count is treated as 0, giving false.
        return if (ipoCountFlag) {
            (bean?.newAvaliableCount ?: 0) > 0
        } else if (isHkMarket()) {
            (bean?.newAvaliableCountHk ?: 0) > 0
        } else if (isUsMarket()) {
            (bean?.newAvaliableCountUs ?: 0) > 0
        } else {
            (bean?.newAvaliableCount ?: 0) > 0
        }
    }

    /**
     * HK市场：只支持香港可申购红点
     */
    fun hasNewAvailableHk(): Boolean {
        val data = ipoUnreadLD.value
        // A null value or count is treated as 0, giving false.
        return (data?.newAvaliableCountHk ?: 0) > 0
    }

    /**
     * US市场：只支持美国可申购红点
     */
    fun hasNewAvailableUs(): Boolean {
        val data = ipoUnreadLD.value
        return (data?.newAvaliableCountUs ?: 0) > 0
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    /**
     * 查询信用额度
     */
    fun queryCreditLimit() {
        // A missing key reads as 0, so the query runs on every call until a non-zero value is
        // stored.
        val has = UserSettings.getInstance().getInt(
            "KEY_CREDIT_LIMIT_RED_POINT",
            0
        )
        if (has == 0) {
            // The request runs on IO, and the result is published with setValueAnyway from that
            // coroutine.
            viewModelScope.launch(Dispatchers.IO) {
                val result = TradeApi.requestCheckCreditLimit()
                creditLimitMutable.setValueAnyway(result)
            }
        }
    }

    /**
     * IPO红点已经点击
     */
    fun reportIpoClick(isClickEvent: Boolean, isClickHK: Boolean, isClickUS: Boolean) {
        // The HK and US flags tell the provider which market's red dot was tapped.
        ipoProvider.notifyIpoClick(isClickEvent, isClickHK, isClickUS)
    }

    /**
     * 查询是否展示补充身份信息入口
     */
    fun querySuppleIdentityEntry() {
        // Only non-China, non-crypto accounts run the query. The others get false without
        // accountItems being touched.
        if (!isChinaMarket() && !isCryptoExchange()) {
            viewModelScope.launch(Dispatchers.IO) {
                val showEntry = SuppleIdentityEntryQuery.shouldShowEntry()
                // Back on Main, the row is updated before the LiveData emits, so observers that
                // reread getAccountList see the new state.
                withContext(Dispatchers.Main) {
                    updateSupplIdentityEntry(showEntry)
                    suppleIdentityMutable.setValueAnyway(showEntry)
                }
            }
            return
        }
        suppleIdentityMutable.setValueAnyway(false)
    }

    fun getCreditLimitLD(): LiveData<CreditLimitBean> {
        return creditLimitLD;
    }

    fun setAccountTitle(it: String?) {
        accountTitle = it
    }

    fun setIpoCountFlag(flag: Boolean) {
        ipoCountFlag = flag
    }

    fun setIpoSubscriptionFlag(flag: Boolean) {
        ipoSubscriptionFlag = flag
    }

    fun isIpoCountFlag(): Boolean {
        return ipoCountFlag
    }

    fun isIpoSubscriptionFlag(): Boolean {
        return ipoSubscriptionFlag
    }

    private fun createDividendRecordItem() = SecurityItem(
        id = "dividend_record",
        iconId = R.drawable.ic_dividend_details,
        title = ResourceUtils.getStringById(R.string.dividend_record)
    )

    private fun createHkShortItem() = SecurityItem(
        id = "hk_short",
        iconId = R.drawable.icon_hk_short_sale,
        title = ResourceUtils.getStringById(R.string.ts_short_hk)
    )

    private fun createCombinedOptionItem() : SecurityItem {
        return SecurityItem(
            id = "us_combined_option",
            iconId = R.drawable.icon_us_combined_option,
            title = ResourceUtils.getStringById(R.string.ts_combined_option)
        )
    }

    private fun createSupplIdentityItem()=SecurityItem(
        id="account_supple_identity_info",
        iconId=R.drawable.icon_account_upload_dl,
        title =ResourceUtils.getStringById(R.string.ts_account_identity_infor)
    )

    private fun updateSupplIdentityEntry(isShow: Boolean) {
        // Looks the row up by id, so repeated calls with the same flag leave the list unchanged
        // and at most one such row exists.
        val i = accountItems.indexOfFirst {
            it.id=="account_supple_identity_info"
        }
        if(isShow){
            if(i==-1){
                // Appended at the end of the account list.
                accountItems.add(identityInfoItem)
            }
        }else{
            if(i!=-1){
                accountItems.removeAt(i)
            }
        }

    }

    /**
     * 白名单通过时在账户列表插入分红记录
     */
    fun checkAddDividendItem(addCallBack: (pos:Int, item: SecurityItem) -> Unit) {
        // The result arrives via callback. dividendChecked is set whether or not the whitelist
        // passes.
        WhiteListManager.checkBiz34 {
            addDividendItemCallback(addCallBack, it)
        }
    }

    /**
     * @param it 白名单回调, true 表示支持
     */
    private fun addDividendItemCallback(addCallBack: (position:Int,item: SecurityItem) -> Unit, it: Boolean) {
        if (it) {
            // Index 3 puts the row right after the three fixed entries. The list always holds at
            // least four rows (the three fixed ones plus account_proof), so the index is in range.
            // The position reported is 3.
            accountItems.add(3, dividendRecordItem)
            addCallBack(accountItems.indexOf(dividendRecordItem), dividendRecordItem)
        }
        // Marked done even when not whitelisted, so the finish signal does not wait for a positive
        // result.
        dividendChecked = true
        notifyIfHkShortAndDividendReady()
    }

    fun checkAddHkShortItem(addCallBack: (position:Int, item: SecurityItem) -> Unit) {

        // With an empty trade list the whitelist query is skipped. The check is still marked done
        // so the finish signal can fire.
        if (oriTradeItems.isEmpty()) {
            hkShortChecked = true
            notifyIfHkShortAndDividendReady()
            return
        }
        WhiteListManager.checkBiz42 {
            addHkShortItemCallback(addCallBack, it)
        }
    }

    /**
     * 白名单通过时插入卖空项，有组合策略项时放在其之前
     */
    private fun addHkShortItemCallback(
        addCallBack: (pos:Int, item: SecurityItem) -> Unit,
        it: Boolean
    ) {
        if (it) {
            // Whichever check finishes first, hk_short ends up before us_combined_option. It is
            // inserted before the option if present; otherwise it is appended and the option is
            // later appended after it.
            val index = oriTradeItems.indexOf(combinedOptionItem)
            if (index == -1) {
                oriTradeItems.add(hkShortItem)
            } else {
                // 在策略之上
                oriTradeItems.add(index, hkShortItem)
            }
            // The position reported is taken after insertion, so it matches the list's current
            // order.
            addCallBack(oriTradeItems.indexOf(hkShortItem), hkShortItem)
        }
        hkShortChecked = true
        notifyIfHkShortAndDividendReady()
    }

    fun checkCombinedOptionItem(addCallBack: (position: Int, item: SecurityItem) -> Unit) {
        if (oriTradeItems.isEmpty()) {
            combinedOptionChecked = true
            notifyIfCombinedOptionReady()
            return
        }
        // viewModelScope runs on the main dispatcher. If the scope is cancelled while awaiting,
        // neither the row nor the checked flag is set.
        viewModelScope.launch {
            if (awaitOptionComposeWhiteList()) {
                // Appended at the end, after hk_short if that row is already present.
                oriTradeItems.add(combinedOptionItem)
                addCallBack(oriTradeItems.indexOf(combinedOptionItem), combinedOptionItem)
            }
            combinedOptionChecked = true
            // Emits finishedLD independently of the hk short and dividend pair, so observers may
            // receive true more than once.
            notifyIfCombinedOptionReady()
        }
    }

    /**
     * 两个白名单都查询，任一通过即展示组合策略
     */
    private suspend fun awaitOptionComposeWhiteList(): Boolean {

        // The two whitelists are queried one after the other. The second is still asked when the
        // first returns true.
        val firstPassed = suspendCancellableCoroutine<Boolean> { continuation ->
            WhiteListManager.checkBiz58(ContinuationBoolCallbackOne(continuation))
        }

        val secondPassed = suspendCancellableCoroutine<Boolean> { continuation ->
            WhiteListManager.checkBiz62(ContinuationBoolCallbackTwo(continuation))
        }

        // Example: false from the first and true from the second gives true.
        return firstPassed || secondPassed

    }

    /**
     * Both checks must be done. Either one alone does not emit.
     */
    private fun notifyIfHkShortAndDividendReady() {
        if (hkShortChecked && dividendChecked) {
            finishedLD.setValueAnyway(true)
        }
    }

    private fun notifyIfCombinedOptionReady() {
        if (combinedOptionChecked) {
            finishedLD.setValueAnyway(true)
        }
    }

    override fun getDividendList(): MutableList<CustomerEquityInfo> {
        return dividendVM.getDividendList()
    }

    override fun getDividendListLD(): LiveData<List<CustomerEquityInfo>> {
        return dividendVM.getDividendListLD()
    }

    override fun release() {
        dividendVM.release()
    }

    override fun loadData(getFromCache: Boolean) {
        dividendVM.loadData(getFromCache)
    }
}
