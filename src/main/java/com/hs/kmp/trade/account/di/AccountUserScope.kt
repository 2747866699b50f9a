/*
 * Builds and holds the per-user object graph behind the trading account screens. Repositories,
 * three data dispatchers (security, crypto, futures) and four currency managers are created once
 * per instance and shared, while nearly every factory call returns a new use case or presenter
 * wired to those shared objects. Presenters for one account type, built from the same instance,
 * receive that type's dispatcher and currency manager. The quote-page crypto and futures loaders
 * skip the dispatchers and fetch through their own use case plus the shared account info
 * repository. Only the account settings presenter is cached (lazily), and close() releases
 * nothing.
 */
package com.hs.kmp.trade.account.di

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.userscope.UserScopedComponent
import com.hs.kmp.trade.account.accountcontainer.AccountContainerPresenter
import com.hs.kmp.trade.account.accountoverview.data.repository.AccountOverviewRepositoryImpl
import com.hs.kmp.trade.account.accountoverview.domain.usecase.CalculateAssetDistributionUseCase
import com.hs.kmp.trade.account.accountoverview.domain.usecase.GetAccountOverviewUseCase
import com.hs.kmp.trade.account.accountoverview.presentation.OverallAccountOverviewPresenter
import com.hs.kmp.trade.account.accountsettings.data.repository.AccountListRepositoryImpl
import com.hs.kmp.trade.account.accountsettings.data.repository.AccountSettingsRepositoryImpl
import com.hs.kmp.trade.account.accountsettings.domain.usecase.AccountSettingsUseCase
import com.hs.kmp.trade.account.accountsettings.domain.usecase.GetAccountListUseCase
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.crypto.data.repository.CryptoAccountRepositoryImpl
import com.hs.kmp.trade.account.crypto.presentation.CryptoAccountInfoPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPanelPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoDataDispatcher
import com.hs.kmp.trade.account.crypto.presentation.CryptoPositionPresenter
import com.hs.kmp.trade.account.crypto.presentation.QuotePageCryptoPositionLoader
import com.hs.kmp.trade.account.crypto.presentation.QuotePageCryptoPositionPresenter
import com.hs.kmp.trade.account.futures.data.repository.FuturesAccountRepositoryImpl
import com.hs.kmp.trade.account.futures.presentation.FuturesAccountInfoPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPanelPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesDataDispatcher
import com.hs.kmp.trade.account.futures.presentation.FuturesPositionPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesRiskLevelPresenter
import com.hs.kmp.trade.account.futures.presentation.QuotePageFuturesPositionLoader
import com.hs.kmp.trade.account.futures.presentation.QuotePageFuturesPositionPresenter
import com.hs.kmp.trade.account.openstatus.data.OpenStatusRepositoryImpl
import com.hs.kmp.trade.account.secondtab.data.repository.OrderCountRepositoryImpl
import com.hs.kmp.trade.account.secondtab.data.repository.TabSortRepositoryImpl
import com.hs.kmp.trade.account.secondtab.domain.usecase.OrderCountUseCase
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import com.hs.kmp.trade.account.secondtab.presentation.SecondTabPresenter
import com.hs.kmp.trade.account.secondtab.presentation.TabSortPresenter
import com.hs.kmp.trade.account.securitiesbiz.allbizedit.AllSecuritiesEditPresenter
import com.hs.kmp.trade.account.securityaccount.data.remote.api.SecurityAccountApi
import com.hs.kmp.trade.account.securityaccount.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.trade.account.securityaccount.data.repository.CacheAndPrefRepositoryImpl
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityStockPositionListUseCase
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockPositionEnricher
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.SecurityAccountInfoPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.AssetPanelPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.BondPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.FundPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityAssetPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityStockPositionListLoader
import com.hs.kmp.trade.account.securityaccount.presentation.asset.StockPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.SecurityRiskLevelPresenter

import kotlinx.coroutines.CoroutineScope

/**
 * 交易持仓模块 - 用户级依赖容器
 *
 * 1. 懒加载 Presenter（by lazy）
 * 2. 实现 UserScopedComponent 接口
 * 3. 统一的创建方法
 */
class AccountUserScope(userScopeKey: String) : UserScopedComponent {

    /**
     * Stored straight from the constructor parameter to satisfy UserScopedComponent; nothing else
     * in this class reads it.
     */
    override val userScopeKey: String = userScopeKey

    // ==================== 跨组件共享的 Dispatcher ====================

    val securityDataDispatcher: SecurityDataDispatcher = SecurityDataDispatcher()
    /**
     * Eagerly created with the scope, so every crypto presenter that takes a dispatcher gets this
     * one object: account info, asset panel, asset and position. The quote-page crypto loader does
     * not take it.
     */
    val cryptoDataDispatcher: CryptoDataDispatcher = CryptoDataDispatcher()
    /**
     * Shared the same way by the futures account info, asset panel, asset, risk level and position
     * presenters. The quote-page futures loader is built without it.
     */
    val futuresDataDispatcher: FuturesDataDispatcher = FuturesDataDispatcher()

    // ==================== Repository ====================

    val accountListRepository: AccountListRepositoryImpl = AccountListRepositoryImpl()
    /**
     * Read by both createGetAccountListUseCase and createAccountSettingsUseCase, so list and
     * settings use cases built from this instance work on the same repository object.
     */
    val accountSettingsRepository: AccountSettingsRepositoryImpl = AccountSettingsRepositoryImpl()
    /**
     * Public and eagerly built; each createPositionDisplayUseCase call wraps this one instance in
     * a new use case.
     */
    val positionDisplayRepository: com.hs.kmp.trade.account.positionset.data.repository.PositionDisplayRepositoryImpl =
        com.hs.kmp.trade.account.positionset.data.repository.PositionDisplayRepositoryImpl()
    /**
     * Shared by every TabSortConfigUseCase this class creates, and so by every SecondTabPresenter
     * and TabSortPresenter built here.
     */
    val tabSortRepository: TabSortRepositoryImpl = TabSortRepositoryImpl()
    /**
     * Shared by every OrderCountUseCase, so all SecondTabPresenter instances from this scope read
     * through one repository object.
     */
    val orderCountRepository: OrderCountRepositoryImpl = OrderCountRepositoryImpl()
    /**
     * The most widely shared dependency. It goes to security, crypto and futures presenters, to
     * both quote-page loaders, to SecurityStockPositionListLoader and to
     * SecurityStockPositionListUseCase.
     */
    private val accountInfoRepository: AccountInfoRepositoryImpl = AccountInfoRepositoryImpl()
    /**
     * Every new SecurityAccountRepositoryImpl is built on this instance. So are the enricher, the
     * display use cases and several presenters, which makes it the one object that all
     * security-side repository copies have in common.
     */
    private val cacheAndPrefRepository: CacheAndPrefRepositoryImpl = CacheAndPrefRepositoryImpl()
    /**
     * Reaches SecurityAccountAssetUseCase twice, once directly and once inside the
     * StockPositionEnricher it receives. Both paths point at this same instance.
     */
    private val positionQuoteRepository: PositionQuoteRepositoryImpl = PositionQuoteRepositoryImpl()
    /**
     * Used only inside createGetAccountOverviewUseCase.
     */
    private val accountOverviewRepository: AccountOverviewRepositoryImpl = AccountOverviewRepositoryImpl()
    /**
     * Used only inside createGetAccountOverviewUseCase, alongside the overview repository.
     */
    private val openStatusRepository: OpenStatusRepositoryImpl = OpenStatusRepositoryImpl()
    /**
     * One instance behind all three margin use cases (local status, query status, upgrade
     * permission), however many times those use cases are recreated.
     */
    private val marginStatusRepository: com.hs.kmp.trade.account.marginstatus.data.repository.MarginStatusRepositoryImpl =
        com.hs.kmp.trade.account.marginstatus.data.repository.MarginStatusRepositoryImpl()
    /**
     * Given the SecurityAccountApi object itself, referenced as a value with no constructor call.
     * Every CryptoAccountDataUseCase built here wraps this one repository.
     */
    private val cryptoAccountRepository: CryptoAccountRepositoryImpl = CryptoAccountRepositoryImpl(SecurityAccountApi)
    /**
     * Takes the same SecurityAccountApi object as the crypto repository. Every
     * FuturesAccountDataUseCase built here wraps this one instance.
     */
    private val futuresAccountRepository: FuturesAccountRepositoryImpl = FuturesAccountRepositoryImpl(SecurityAccountApi)

    // ==================== 账户货币管理器（各账户独立） ====================

    /** 证券账户货币管理器 */
    val securityCurrencyManager: AccountCurrencyManager =
        AccountCurrencyManager("security_account_selected_currency")

    /** 期货账户货币管理器 */
    val futuresCurrencyManager: AccountCurrencyManager =
        AccountCurrencyManager("futures_account_selected_currency")

    /** 数字货币账户货币管理器 */
    val cryptoCurrencyManager: AccountCurrencyManager =
        AccountCurrencyManager("crypto_account_selected_currency")

    /** 综合账户货币管理器 */
    val overviewCurrencyManager: AccountCurrencyManager =
        AccountCurrencyManager("overview_account_selected_currency")

    // ==================== Presenter（懒加载，跨组件共享） ====================

    val accountSettingsPresenter: AccountSettingsPresenter by lazy {
        // The first read runs the factory, and later reads return that same presenter for the life
        // of this scope; Kotlin's default lazy synchronizes that first initialization. Unlike most
        // presenters here it takes no CoroutineScope.
        createAccountSettingsPresenter()
    }

    // ==================== Presenter 创建方法 ====================
    // 每个方法内部从 Repository 创建 UseCase，调用方无需感知 UseCase 层

    fun createPositionDisplayUseCase(): com.hs.kmp.trade.account.positionset.domain.usecase.PositionDisplayUseCase =
        com.hs.kmp.trade.account.positionset.domain.usecase.PositionDisplayUseCase(positionDisplayRepository)

    /**
     * Each call builds a fresh PositionDisplayUseCase over the shared positionDisplayRepository.
     * It also hands the presenter cacheAndPrefRepository directly.
     */
    fun createPositionDisplaySettingsPresenter(scope: CoroutineScope): com.hs.kmp.trade.account.positionset.presentation.PositionDisplaySettingsPresenter =
        com.hs.kmp.trade.account.positionset.presentation.PositionDisplaySettingsPresenter(
            scope, createPositionDisplayUseCase(), cacheAndPrefRepository
        )

    /**
     * Receives only the caller's scope and account type; no repository or use case from this
     * container is passed in.
     */
    fun createAllSecuritiesEditPresenter(accountType: AccountType, scope: CoroutineScope): AllSecuritiesEditPresenter =
        AllSecuritiesEditPresenter(scope, accountType)

    /**
     * New instance per call, built from two shared repositories. Callers such as
     * createAccountContainerPresenter therefore get independent use case objects over the same
     * data sources.
     */
    fun createGetAccountListUseCase(): GetAccountListUseCase =
        GetAccountListUseCase(accountSettingsRepository, accountListRepository)

    /**
     * All four currency managers are passed by position and share one type, so the compiler would
     * not catch a reordering. Keep the order overview, security, futures, crypto.
     */
    fun createGetAccountOverviewUseCase(): GetAccountOverviewUseCase =
        GetAccountOverviewUseCase(accountOverviewRepository, openStatusRepository, overviewCurrencyManager, securityCurrencyManager, futuresCurrencyManager, cryptoCurrencyManager)

    /**
     * Called only from the lazy initializer of accountSettingsPresenter, so it runs at most once
     * per scope.
     */
    private fun createAccountSettingsPresenter(): AccountSettingsPresenter =
        AccountSettingsPresenter(createGetAccountListUseCase(), createAccountSettingsUseCase())

    // ==================== UseCase 创建方法 ====================

    fun createAccountSettingsUseCase(): AccountSettingsUseCase =
        AccountSettingsUseCase(accountSettingsRepository, createGetAccountListUseCase())

    /**
     * Fresh use case per call over the shared orderCountRepository.
     */
    fun createOrderCountUseCase(): OrderCountUseCase =
        OrderCountUseCase(orderCountRepository)

    /**
     * Fresh use case per call over the shared tabSortRepository. It is used by both
     * createSecondTabPresenter and createTabSortPresenter.
     */
    fun createTabSortConfigUseCase(): TabSortConfigUseCase =
        TabSortConfigUseCase(tabSortRepository)

    /**
     * The account settings use case builds its own GetAccountListUseCase internally. The presenter
     * therefore holds two separate list use case objects, both backed by the same two
     * repositories.
     */
    fun createAccountContainerPresenter(scope: CoroutineScope): AccountContainerPresenter =
        AccountContainerPresenter(
            scope = scope,
            getAccountListUseCase = createGetAccountListUseCase(),
            accountSettingsUseCase = createAccountSettingsUseCase(),
            getAccountOverviewUseCase = createGetAccountOverviewUseCase(),
        )

    /**
     * overviewCurrencyManager arrives twice, directly as currencyManager and inside the overview
     * use case. Both references are the same object, so a currency change through one is the state
     * the other sees. CalculateAssetDistributionUseCase is created with no dependencies.
     */
    fun createOverallAccountOverviewPresenter(scope: CoroutineScope): OverallAccountOverviewPresenter =
        OverallAccountOverviewPresenter(
            viewModelScope = scope,
            getAccountOverviewUseCase = createGetAccountOverviewUseCase(),
            calculateAssetDistributionUseCase = CalculateAssetDistributionUseCase(),
            getAccountListUseCase = createGetAccountListUseCase(),
            currencyManager = overviewCurrencyManager,
        )

    /**
     * Arguments are positional in the order accountType, accountNo, scope. Each call gets new
     * order-count and tab-sort use cases over the shared repositories.
     */
    fun createSecondTabPresenter(
        accountType: AccountType,
        accountNo: String,
        scope: CoroutineScope
    ): SecondTabPresenter = SecondTabPresenter(accountType, accountNo, scope, createOrderCountUseCase(), createTabSortConfigUseCase())

    /**
     * Takes no CoroutineScope, only a new TabSortConfigUseCase over the shared tabSortRepository.
     */
    fun createTabSortPresenter(): TabSortPresenter =
        TabSortPresenter(createTabSortConfigUseCase())

    // ==================== 证券Presenter创建方法 ====================

    /**
     * 创建证券账户 Repository
     */
    private fun createSecurityAccountRepository(): com.hs.kmp.trade.account.securityaccount.data.repository.SecurityAccountRepositoryImpl =
        com.hs.kmp.trade.account.securityaccount.data.repository.SecurityAccountRepositoryImpl(cacheAndPrefRepository)

    /**
     * Every security use case gets its own SecurityAccountRepositoryImpl from
     * createSecurityAccountRepository. Whatever that repository keeps in memory is not shared
     * between use cases; only the cacheAndPrefRepository underneath is.
     */
    private fun createSecurityAccountInfoUseCase(): com.hs.kmp.trade.account.securityaccount.domain.accountinfo.usecase.SecurityAccountInfoUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.accountinfo.usecase.SecurityAccountInfoUseCase(createSecurityAccountRepository())

    /**
     * The asset repository and the enricher are new per call, while accountInfoRepository and
     * positionQuoteRepository are the shared fields. The enricher also wraps
     * positionQuoteRepository, so the same quote source arrives by two routes.
     */
    private fun createSecurityAccountAssetUseCase(): com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityAccountAssetUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityAccountAssetUseCase(
            assetRepository = createSecurityAccountRepository(),
            accountInfoRepository = accountInfoRepository,
            positionQuoteRepository = positionQuoteRepository,
            positionEnricher = createStockPositionEnricher(),
        )

    /**
     * Built on its own new security account repository; it is paired with the risk level use case
     * only in createSecurityRiskLevelPresenter.
     */
    private fun createStockPreCloseQuantityUseCase(): com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockPreCloseQuantityUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockPreCloseQuantityUseCase(createSecurityAccountRepository())

    /**
     * Also gets a separate repository instance from the pre-close quantity use case, though both
     * sit on the shared cacheAndPrefRepository.
     */
    private fun createStockRiskLevelUseCase(): com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockRiskLevelUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase.StockRiskLevelUseCase(createSecurityAccountRepository())

    /**
     * 创建证券账户资产展示Presenter
     */
    fun createSecurityAssetPresenter(scope: CoroutineScope): SecurityAssetPresenter =
        SecurityAssetPresenter(scope, createSecurityAccountAssetUseCase(), securityDataDispatcher, accountInfoRepository, cacheAndPrefRepository, createQueryMarginAccountStatusUseCase(), createLocalMarginAccountStatusUseCase(), createQueryMarginUpgradePermissionUseCase(), securityCurrencyManager)

    /**
     * 创建证券底部可配资选择面板 Presenter
     */
    fun createAssetPanelPresenter(scope: CoroutineScope): AssetPanelPresenter =
        AssetPanelPresenter(scope, securityDataDispatcher)

    /**
     * 创建基金持仓Presenter
     */
    fun createFundPositionPresenter(scope: CoroutineScope): FundPositionPresenter =
        FundPositionPresenter(scope, securityDataDispatcher)

    /**
     * 创建债券持仓Presenter
     */
    fun createBondPositionPresenter(scope: CoroutineScope): BondPositionPresenter =
        BondPositionPresenter(scope, securityDataDispatcher)

    /**
     * 创建证券账户信息卡片Presenter
     */
    fun createSecurityAccountInfoPresenter(scope: CoroutineScope): SecurityAccountInfoPresenter =
        SecurityAccountInfoPresenter(
            viewModelScope = scope,
            useCase = createSecurityAccountInfoUseCase(),
            accountInfoRepo = accountInfoRepository,
            queryMarginAccountStatusUseCase = createQueryMarginAccountStatusUseCase(),
            getLocalMarginAccountStatusUseCase = createLocalMarginAccountStatusUseCase(),
            queryMarginUpgradePermissionUseCase = createQueryMarginUpgradePermissionUseCase(),
            currencyManager = securityCurrencyManager,
        )


    /**
     * 创建证券账户风险等级Presenter
     */
    fun createSecurityRiskLevelPresenter(scope: CoroutineScope): SecurityRiskLevelPresenter =
        SecurityRiskLevelPresenter(scope, createStockRiskLevelUseCase(), createStockPreCloseQuantityUseCase(), securityCurrencyManager, cacheAndPrefRepository, accountInfoRepository)

    /**
     * 创建股票持仓Presenter（用于股票持仓列表）
     * @param exchangeType 交易所类型
     */
    fun createStockPositionPresenter(
        exchangeType: String,
        scope: CoroutineScope,
    ): StockPositionPresenter =
        StockPositionPresenter(exchangeType, scope, securityDataDispatcher, createStockMarginUseCase(), createStockPositionDisplayUseCase(), cacheAndPrefRepository)

    // ==================== 盘口页面证券持仓Loader/Presenter 工厂方法 ====================

    /**
     * 创建证券持仓Loader
     * @param exchangeType 交易所类型
     */
    fun createSecurityStockPositionListLoader(
        exchangeType: String,
        scope: CoroutineScope,
    ): SecurityStockPositionListLoader =
        SecurityStockPositionListLoader(exchangeType, scope, createSecurityStockPositionListUseCase(), accountInfoRepository)


    /**
     * 创建盘口页面证券持仓Presenter（使用 Loader 版本）
     */
    fun createSecurityStockPositionListPresenter(
        exchangeType: String,
        scope: CoroutineScope,
    ): com.hs.kmp.trade.account.securityaccount.presentation.asset.QuotePageStockPositionPresenter = com.hs.kmp.trade.account.securityaccount.presentation.asset.QuotePageStockPositionPresenter(
        scope,
        createSecurityStockPositionListLoader(exchangeType, scope),
    )

    /**
     * 创建股票可配资金额 UseCase
     */
    private fun createStockMarginUseCase(): com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockMarginUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockMarginUseCase(createSecurityAccountRepository())

    /**
     * 创建股票持仓展示 UseCase
     */
    private fun createStockPositionDisplayUseCase(): com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockPositionDisplayUseCase =
        com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.StockPositionDisplayUseCase(cacheAndPrefRepository)

    // ==================== 数字货币Presenter创建方法 ====================

    /**
     * 创建数字货币账户 UseCase
     */
    private fun createCryptoAccountDataUseCase(): com.hs.kmp.trade.account.crypto.domain.usecase.CryptoAccountDataUseCase =
        com.hs.kmp.trade.account.crypto.domain.usecase.CryptoAccountDataUseCase(cryptoAccountRepository)

    /**
     * 创建数字货币账户信息卡片Presenter
     */
    fun createCryptoAccountInfoPresenter(scope: CoroutineScope): CryptoAccountInfoPresenter =
        CryptoAccountInfoPresenter(scope, createCryptoAccountDataUseCase(), cryptoDataDispatcher, accountInfoRepository, cacheAndPrefRepository, cryptoCurrencyManager)

    /**
     * 创建数字货币底部配资 Presenter
     */
    fun createCryptoAssetPanelPresenter(scope: CoroutineScope): CryptoAssetPanelPresenter =
        CryptoAssetPanelPresenter(scope, cryptoDataDispatcher, cryptoCurrencyManager)

    /**
     * 创建数字货币资产展示Presenter
     */
    fun createCryptoAssetPresenter(scope: CoroutineScope): CryptoAssetPresenter =
        CryptoAssetPresenter(scope, createCryptoAccountDataUseCase(), cryptoDataDispatcher, accountInfoRepository, cacheAndPrefRepository, cryptoCurrencyManager)

    /**
     * 创建数字货币持仓Presenter
     */
    fun createCryptoPositionPresenter(scope: CoroutineScope): CryptoPositionPresenter =
        CryptoPositionPresenter(scope, cryptoDataDispatcher)

    /**
     * 创建盘口页面数字货币持仓 Loader（不订阅 CryptoDataDispatcher）
     */
    fun createQuotePageCryptoPositionLoader(scope: CoroutineScope): QuotePageCryptoPositionLoader {
        // Receives no cryptoDataDispatcher. The loader pulls data through its own new
        // CryptoAccountDataUseCase plus the shared accountInfoRepository, so it does not observe
        // what the crypto account page presenters publish.
        return QuotePageCryptoPositionLoader(scope, createCryptoAccountDataUseCase(), accountInfoRepository)
    }

    /**
     * Builds its loader with the same scope it receives, so the loader's work is bound to the
     * presenter's scope. Each presenter gets its own loader, which is not shared with other
     * callers.
     */
    fun createQuotePageCryptoPositionPresenter(scope: CoroutineScope): QuotePageCryptoPositionPresenter {
        // Passing a loader built elsewhere with a different scope would break the shared-scope
        // pairing that this factory guarantees.
        return QuotePageCryptoPositionPresenter(scope, createQuotePageCryptoPositionLoader(scope))
    }


    // ==================== 期货Presenter创建方法 ====================

    /**
     * 创建期货账户 UseCase
     */
    private fun createFuturesAccountDataUseCase(): com.hs.kmp.trade.account.futures.domain.usecase.FuturesAccountDataUseCase =
        com.hs.kmp.trade.account.futures.domain.usecase.FuturesAccountDataUseCase(futuresAccountRepository)

    /**
     * 创建期货账户信息卡片Presenter
     */
    fun createFuturesAccountInfoPresenter(scope: CoroutineScope): FuturesAccountInfoPresenter =
        FuturesAccountInfoPresenter(scope, createFuturesAccountDataUseCase(), futuresDataDispatcher, accountInfoRepository, cacheAndPrefRepository, futuresCurrencyManager)

    /**
     * 创建期货底部配资 Presenter
     */
    fun createFuturesAssetPanelPresenter(scope: CoroutineScope): FuturesAssetPanelPresenter =
        FuturesAssetPanelPresenter(scope, futuresDataDispatcher, futuresCurrencyManager)

    /**
     * 创建期货资产展示Presenter
     */
    fun createFuturesAssetPresenter(scope: CoroutineScope): FuturesAssetPresenter =
        FuturesAssetPresenter(scope, createFuturesAccountDataUseCase(), futuresDataDispatcher, accountInfoRepository, cacheAndPrefRepository, futuresCurrencyManager)

    /**
     * 创建期货风险度Presenter
     */
    fun createFuturesRiskLevelPresenter(scope: CoroutineScope): FuturesRiskLevelPresenter =
        FuturesRiskLevelPresenter(scope, futuresDataDispatcher)

    /**
     * 创建期货持仓Presenter
     */
    fun createFuturesPositionPresenter(scope: CoroutineScope): FuturesPositionPresenter =
        FuturesPositionPresenter(scope, futuresDataDispatcher)

    /**
     * 创建盘口页面期货持仓 Loader（不订阅 FuturesDataDispatcher）
     */
    fun createQuotePageFuturesPositionLoader(scope: CoroutineScope): QuotePageFuturesPositionLoader {
        // Same structure as the crypto quote-page loader. It uses a new FuturesAccountDataUseCase
        // and the shared accountInfoRepository, and never receives futuresDataDispatcher.
        return QuotePageFuturesPositionLoader(scope, createFuturesAccountDataUseCase(), accountInfoRepository)
    }

    /**
     * Creates a dedicated loader tied to the same scope as the presenter, mirroring
     * createQuotePageCryptoPositionPresenter.
     */
    fun createQuotePageFuturesPositionPresenter(scope: CoroutineScope): QuotePageFuturesPositionPresenter {
        // The loader is created inline, so a caller cannot inject a shared loader through this
        // factory.
        return QuotePageFuturesPositionPresenter(scope, createQuotePageFuturesPositionLoader(scope))
    }

    // ==================== 内部 UseCase 创建方法 ====================
    private fun createSecurityStockPositionListUseCase(): SecurityStockPositionListUseCase =
        SecurityStockPositionListUseCase(createSecurityAccountRepository(), accountInfoRepository, createStockPositionEnricher())

    /**
     * New use case per call over the shared marginStatusRepository. It is used by both
     * createSecurityAssetPresenter and createSecurityAccountInfoPresenter.
     */
    private fun createLocalMarginAccountStatusUseCase(): com.hs.kmp.trade.account.marginstatus.domain.usecase.GetLocalMarginAccountStatusUseCase =
        com.hs.kmp.trade.account.marginstatus.domain.usecase.GetLocalMarginAccountStatusUseCase(marginStatusRepository)

    /**
     * Each of those two presenters gets its own instance. Any coordination between them can come
     * only from the shared marginStatusRepository.
     */
    private fun createQueryMarginAccountStatusUseCase(): com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginAccountStatusUseCase =
        com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginAccountStatusUseCase(marginStatusRepository)

    /**
     * Third margin use case on the same repository, created separately for each security asset or
     * account info presenter.
     */
    private fun createQueryMarginUpgradePermissionUseCase(): com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginUpgradePermissionUseCase =
        com.hs.kmp.trade.account.marginstatus.domain.usecase.QueryMarginUpgradePermissionUseCase(marginStatusRepository)

    /**
     * Fresh enricher per call, combining the shared quote repository with cacheAndPrefRepository.
     * It is used by both the asset use case and the stock position list use case.
     */
    private fun createStockPositionEnricher(): StockPositionEnricher =
        StockPositionEnricher(positionQuoteRepository, cacheAndPrefRepository)

    // ==================== 清理方法 ====================

    /**
     * 清理资源
     */
    override fun close() {
        // 当前无需主动关闭 UseCase 资源，保留空实现以符合接口约束。
    }
}
