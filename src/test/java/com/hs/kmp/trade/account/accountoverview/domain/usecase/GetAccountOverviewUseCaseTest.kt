/*
 * Tests GetAccountOverviewUseCase with two fakes. The AccountOverviewRepository fake records the
 * arguments of its one call and returns whatever answer holds. The OpenStatusRepository fake has
 * fixed local statuses, with HK stock, crypto and futures OPENED. setUp creates MMKV storage and
 * one AccountCurrencyManager that is passed for all four currency parameters. The tests cover how
 * cards are filled in and ordered, the percentage split done by CalculateAssetDistributionUseCase,
 * and that a repository failure is returned as the same object.
 */
package com.hs.kmp.trade.account.accountoverview.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountOverview
import com.hs.kmp.trade.account.accountoverview.domain.model.BaseAccountDomain
import com.hs.kmp.trade.account.accountoverview.domain.model.SecuritiesAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.repository.AccountOverviewRepository
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusRawInfo
import com.hs.kmp.trade.account.openstatus.domain.repository.OpenStatusRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The overview always shows a card per account type: missing ones are not-opened placeholders, real ones take the local open status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GetAccountOverviewUseCaseTest {
    /**
     * Reply for the next repository call; each test replaces it before invoking the use case.
     */
    private var answer: Result<AccountOverview, HsNetworkException> = Result.success(AccountOverview())
    private var asked: List<Any?> = emptyList()

    private val repository = object : AccountOverviewRepository {
        override suspend fun getAccountOverview(
            baseCurrency: String, targetCurrencyTypeDetail: String?, forceRefresh: Boolean?,
            hqPermission: List<Int>?, hkRealTimeCount: Int?, needBasicInfo: Boolean?,
        ): Result<AccountOverview, HsNetworkException> {
            // hqPermission is left out of the record, so the tests do not check it.
            asked = listOf(baseCurrency, targetCurrencyTypeDetail, forceRefresh, hkRealTimeCount, needBasicInfo)
            return answer
        }
    }

    private val openStatus = object : OpenStatusRepository {
        override val localHkStockOpenStatus = OpenStatusEnum.OPENED
        override val localUsStockOpenStatus = OpenStatusEnum.NOT_OPENED
        override val localAStockOpenStatus = OpenStatusEnum.NOT_OPENED
        // Crypto and futures are OPENED here, yet their placeholder cards in the first test still
        // come out NOT_OPENED.
        override val localCryptoOpenStatus = OpenStatusEnum.OPENED
        override val localFundHKDOpenStatus = OpenStatusEnum.NOT_OPENED
        override val localFundUSDOpenStatus = OpenStatusEnum.NOT_OPENED
        override val localBondHKDOpenStatus = OpenStatusEnum.NOT_OPENED
        override val localBondUSDOpenStatus = OpenStatusEnum.NOT_OPENED
        override val localFuturesOpenStatus = OpenStatusEnum.OPENED
        override fun setHkStockRawStatus(rawValue: String?) {}
        override fun setUsStockRawStatus(rawValue: String?) {}
        override fun setAStockRawStatus(rawValue: String?) {}
        override fun setCryptoRawStatus(rawValue: String?) {}
        override fun setFundHkdRawStatus(rawValue: String?) {}
        override fun setFundUsdRawStatus(rawValue: String?) {}
        override fun setBondHkdRawStatus(rawValue: String?) {}
        override fun setBondUsdRawStatus(rawValue: String?) {}
        override fun setFuturesRawStatus(rawValue: String?) {}
        override fun setAllMarketFundAccountList(allMarketFundAccountList: String?) {}
        // Both isOpenAccount overloads return false, which matches the null
        // targetCurrencyTypeDetail in the recorded call.
        override fun isOpenAccount(statusType: StatusType, region: Region?) = false
        override fun isOpenAccount(exchangeType: ExchangeType) = false
        override suspend fun getOpenStatusInfo(): Result<Pair<OpenStatusRawInfo, OpenStatus>?, HsNetworkException> = Result.success(null)
    }

    private lateinit var useCase: GetAccountOverviewUseCase

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        com.ctrip.flight.mmkv.initialize(RuntimeEnvironment.getApplication())
        val currency = AccountCurrencyManager("overview_currency")
        // One manager instance fills all four currency parameters, so they share the same state.
        useCase = GetAccountOverviewUseCase(repository, openStatus, currency, currency, currency, currency)
    }

    @Test
    fun missingAccountTypesGetNotOpenedPlaceholders() = runBlocking {
        // Only a securities card comes back; there are no futures or crypto cards in the response.
        val securities = SecuritiesAccountCard(BaseAccountDomain(AccountType.SECURITY, "12345678", "100", "HKD"), "60", "40", "1")
        answer = Result.success(AccountOverview("HKD", "100", listOf(securities)))

        // get() throws if the result is a failure, so reaching the assertions means the call
        // succeeded.
        val cards = useCase(isUniformCurrency = true, forceRefresh = true, needBasicInfo = true).get().accountCards!!

        // The placeholders come after the real card, futures before crypto.
        assertEquals(listOf(AccountType.SECURITY, AccountType.FUTURES, AccountType.CRYPTO), cards.map { it.base.accountType })
        // the real account takes the stored status of its market; placeholders stay not opened
        assertEquals(listOf(OpenStatusEnum.OPENED, OpenStatusEnum.NOT_OPENED, OpenStatusEnum.NOT_OPENED), cards.map { it.base.openStatus })
        // isKeyed is true only for the card the repository returned.
        assertEquals(listOf(true, false, false), cards.map { it.base.isKeyed() })
        // no account opened locally: no per-account currency keys; 20 real-time HK quotes
        assertEquals(listOf("HKD", null, true, 20, true), asked)
    }

    @Test
    fun aZeroBalanceAccountTakesNoShareOfTheRounding() {
        fun card(no: String, asset: String) =
            SecuritiesAccountCard(BaseAccountDomain(AccountType.SECURITY, no, asset, "HKD", OpenStatusEnum.OPENED), null, null, null)
        // Three accounts of 1 each: 1/3 rounds to 0.3333 for the first two, and the third gets 1 -
        // 0.6666 = 0.3334 so the shares add up to 1; the account with 0 shows 0.0.
        val shares = CalculateAssetDistributionUseCase()(listOf(card("1001", "1"), card("1002", "1"), card("1003", "1"), card("1004", "0")))
        // the last funded account takes the leftover unit, the empty one shows 0
        assertEquals(listOf("0.3333", "0.3333", "0.3334", "0.0"), shares.map { it.percentage })
    }

    @Test
    fun aFailureIsPassedOn() = runBlocking {
        val error = HsNetworkException("500", "busy")
        answer = Result.failure(error)
        // assertSame requires the exact HsNetworkException instance the repository returned, not
        // an equal copy; the arguments are passed by position.
        assertSame(error, (useCase(false, null, null) as Result.Failure).error)
    }
}
