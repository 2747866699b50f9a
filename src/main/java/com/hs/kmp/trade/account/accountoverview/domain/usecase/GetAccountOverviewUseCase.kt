/*
 * Builds the account overview shown to the user by sending the opened securities, futures and
 * crypto account numbers to the repository, then post-processing the returned cards. invoke is the
 * only public entry and runs a fixed sequence: buildAccountKeys, then the repository call, then
 * completeAccounts, loadOpenStatusMap and applyOpenStatus. The overview currency manager supplies
 * the base currency, and the three per-type managers supply currencies only when the overview is
 * not uniform. A repository failure, or an HsNetworkException thrown while processing a successful
 * response, comes back as Result.failure.
 */
package com.hs.kmp.trade.account.accountoverview.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountOverview
import com.hs.kmp.trade.account.accountoverview.domain.model.BaseAccountDomain
import com.hs.kmp.trade.account.accountoverview.domain.model.CryptoAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.FuturesAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.SecuritiesAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.repository.AccountOverviewRepository
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.repository.OpenStatusRepository

/**
 * The four AccountCurrencyManager instances are only read for currentCurrency.code, so a currency
 * switch takes effect on the next invoke.
 */
class GetAccountOverviewUseCase(
    private val repository: AccountOverviewRepository,
    private val openStatusRepository: OpenStatusRepository,
    private val overviewCurrencyManager: AccountCurrencyManager,
    private val securityCurrencyManager: AccountCurrencyManager,
    private val futuresCurrencyManager: AccountCurrencyManager,
    private val cryptoCurrencyManager: AccountCurrencyManager
) {

    /**
     * Passed to the repository as hkRealTimeCount on every request.
     */
    private val pageSize: Int = 20

    // Adds a not-opened placeholder card for each account type that is missing.
    private fun completeAccounts(accountCards: List<AccountCard>?, currency: String): List<AccountCard> {
        HSKLog.d(
            "GetAccountOverviewUseCase-completeAccounts",
            "accounts: $accountCards "
        )
        // Works on a copy, so placeholders are appended without touching the response list; a null
        // response list starts empty.
        val result = accountCards?.toMutableList() ?: mutableListOf()
        // Stays null when the response had no list, which makes every check below add its
        // placeholder.
        val existingTypes: Set<AccountType>? = accountCards?.map { it.base.accountType }?.toSet()
        HSKLog.d(
            "GetAccountOverviewUseCase-existingTypes",
            "existingTypes: $existingTypes "
        )
        // Missing types are appended after the returned cards in the order securities, futures,
        // crypto. For example, a response holding only a SECURITY card ends up as [securities,
        // futures placeholder, crypto placeholder].
        if (existingTypes == null || !existingTypes.contains(AccountType.SECURITY)) {
            result.add(placeholderSecuritiesCard(currency))
        }
        if (existingTypes == null || !existingTypes.contains(AccountType.FUTURES)) {
            HSKLog.d(
                "GetAccountOverviewUseCase-补全期货账户",
                "existingTypes: $existingTypes "
            )
            result.add(placeholderFuturesCard(currency))
        }
        if (existingTypes == null || !existingTypes.contains(AccountType.CRYPTO)) {
            result.add(placeholderCryptoCard(currency))
        }
        return result
    }

    // Builds a JSON string array of "type|accountNo|currency" keys for the opened accounts.
    private fun buildAccountKeys(
        baseCurrency: String,
        isUniformCurrency: Boolean
    ): String? {
        val orderedKeys = mutableListOf<String>()
        // Each block runs only when that account kind is opened, and it adds one key per account
        // number from the matching exchange list, keeping HK, then FUTURE, then CRYPTO_HBL order.
        if (HSAccountManager.isOpenAccount(StatusType.FUND_ACCOUNT, null)) {
            HSAccountManager.getAccountList(ExchangeType.HK)?.forEach { accountNo ->
                val currencyCode = if (isUniformCurrency) baseCurrency
                else securityCurrencyManager.currentCurrency.code
                val key = "${AccountType.SECURITY.code}|$accountNo|$currencyCode"
                orderedKeys += key
            }
        }
        if (HSAccountManager.isOpenAccount(StatusType.FUTURES, null)) {
            HSAccountManager.getAccountList(ExchangeType.FUTURE)?.forEach { accountNo ->
                val currencyCode = if (isUniformCurrency) baseCurrency
                else futuresCurrencyManager.currentCurrency.code
                val key = "${AccountType.FUTURES.code}|$accountNo|$currencyCode"
                orderedKeys += key
            }
        }
        if (HSAccountManager.isOpenAccount(StatusType.CRYPTO, null)) {
            HSAccountManager.getAccountList(ExchangeType.CRYPTO_HBL)?.forEach { accountNo ->
                val currencyCode = if (isUniformCurrency) baseCurrency
                else cryptoCurrencyManager.currentCurrency.code
                val key = "${AccountType.CRYPTO.code}|$accountNo|$currencyCode"
                orderedKeys += key
            }
        }

        // When no account is opened, null is sent instead of an empty "[]" array.
        if (orderedKeys.isEmpty()) return null

        // Keys are wrapped in quotes without escaping, so two keys a and b become ["a","b"].
        return orderedKeys.joinToString(prefix = "[", postfix = "]", separator = ",") { key ->
            "\"$key\""
        }
    }

    /**
     * Placeholders carry an empty accountNo, which makes applyOpenStatus keep their NOT_OPENED
     * status.
     */
    private fun placeholderCryptoCard(currency: String): CryptoAccountCard {
        val base = BaseAccountDomain(
            accountType = AccountType.CRYPTO,
            accountNo = "",
            currency = currency,
            openStatus = OpenStatusEnum.NOT_OPENED
        )
        return CryptoAccountCard(
            base = base,
            marketValue = "",
            cash = "",
            todayProfit = ""
        )
    }

    private fun placeholderFuturesCard(currency: String): FuturesAccountCard {
        val base = BaseAccountDomain(
            accountType = AccountType.FUTURES,
            accountNo = "",
            currency = currency,
            openStatus = OpenStatusEnum.NOT_OPENED
        )
        return FuturesAccountCard(
            base = base,
            marketValue = "",
            cash = "",
            unrealizedProfit = "",
            realizedProfit = ""
        )
    }

    private fun placeholderSecuritiesCard(currency: String): SecuritiesAccountCard {
        val base = BaseAccountDomain(
            accountType = AccountType.SECURITY,
            accountNo = "",
            currency = currency,
            openStatus = OpenStatusEnum.NOT_OPENED
        )
        return SecuritiesAccountCard(
            base = base,
            marketValue = "",
            cash = "",
            todayProfit = ""
        )
    }

    /**
     * The statuses come from local storage and do not depend on which cards are present. When
     * called from invoke, the list always holds at least one card after completeAccounts, so the
     * full map is built there.
     */
    private suspend fun loadOpenStatusMap(accountCards: List<AccountCard>?): Map<AccountType, OpenStatusEnum> {
        if (accountCards.isNullOrEmpty()) return emptyMap()
        val result = mapOf(
            AccountType.SECURITY to openStatusRepository.localHkStockOpenStatus,
            AccountType.CRYPTO to openStatusRepository.localCryptoOpenStatus,
            AccountType.FUTURES to openStatusRepository.localFuturesOpenStatus
        )
        return result
    }

    private fun applyOpenStatus(
        accountCards: List<AccountCard>,
        openStatusMap: Map<AccountType, OpenStatusEnum>
    ): List<AccountCard> {
        return accountCards.map { card ->
            val accountType = card.base.accountType
            // Cards with a blank account number, including every placeholder, keep their own
            // status. Other cards take the locally stored status for their type and fall back to
            // the card's status if the map lacks that type.
            val openStatus = if (card.base.accountNo.isNullOrBlank()) {
                card.base.openStatus
            } else {
                openStatusMap[accountType] ?: card.base.openStatus
            }
            val updatedBase = card.base.copy(openStatus = openStatus)
            // The when has no else branch, so a new AccountCard subtype needs its own branch here
            // before this compiles.
            when (card) {
                is SecuritiesAccountCard -> card.copy(base = updatedBase)
                is FuturesAccountCard -> card.copy(base = updatedBase)
                is CryptoAccountCard -> card.copy(base = updatedBase)
            }
        }
    }

    suspend operator fun invoke(
        isUniformCurrency: Boolean,
        forceRefresh: Boolean?,
        needBasicInfo: Boolean?
    ): Result<AccountOverview, HsNetworkException> {
        // The overview currency is both the base currency of the request and the currency stamped
        // on placeholder cards.
        val currencyCode = overviewCurrencyManager.currentCurrency.code
        val accounts = buildAccountKeys(
            currencyCode,
            isUniformCurrency
        )
        // hqPermission is always sent as null, and needBasicInfo and forceRefresh are passed
        // through unchanged.
        val result = repository.getAccountOverview(
            baseCurrency = currencyCode,
            targetCurrencyTypeDetail = accounts,
            forceRefresh = forceRefresh,
            hqPermission = null,
            hkRealTimeCount = pageSize,
            needBasicInfo = needBasicInfo
        )
        // Only the post-processing of the result is inside this try. An exception thrown by the
        // repository call itself propagates to the caller.
        return try {
            when (result) {
                is Result.Success -> {
                    // Post-processing runs only on success, so the open-status lookup is skipped
                    // for failed requests.
                    val completeAccountCards = completeAccounts(result.value.accountCards, currencyCode)
                    val openStatusMap = loadOpenStatusMap(completeAccountCards)
                    val accountCardWithOpenStatus = applyOpenStatus(
                        completeAccountCards,
                        openStatusMap
                    )

                    Result.success(
                        result.value.copy(accountCards = accountCardWithOpenStatus)
                    )
                }

                is Result.Failure -> Result.failure(result.error)
            }
        } catch (e: HsNetworkException) {
            // An HsNetworkException raised during post-processing, including one from the suspend
            // status lookup, becomes a failure instead of propagating.
            Result.failure(e)
        }
    }
}
