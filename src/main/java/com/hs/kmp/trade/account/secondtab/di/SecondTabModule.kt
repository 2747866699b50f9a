/*
 * Registers Koin factories for the second-tab use cases and presenters. Each one fetches
 * AccountUserScopeStore's current scope when it is resolved and has that scope build the object,
 * so nothing is built when the module loads.
 */
package com.hs.kmp.trade.account.secondtab.di

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import com.hs.kmp.trade.account.secondtab.domain.usecase.OrderCountUseCase
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import com.hs.kmp.trade.account.secondtab.presentation.SecondTabPresenter
import com.hs.kmp.trade.account.secondtab.presentation.TabSortPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * 二级 Tab 模块依赖注入
 *
 * UseCase 和 Presenter 均从 [AccountUserScopeStore] 当前 scope 的工厂创建。
 */
val secondTabModule = module(createdAtStart = false) {
    // ========== Domain UseCases（从当前 scope 创建）==========

    factory<OrderCountUseCase> {
        // factory gives a fresh instance on every injection, built by whichever scope is current
        // at that moment.
        AccountUserScopeStore.requireCurrentScope().createOrderCountUseCase()
    }
    factory<TabSortConfigUseCase> {
        AccountUserScopeStore.requireCurrentScope().createTabSortConfigUseCase()
    }

    // ========== Presentation Presenters（从当前 scope 创建）==========

    factory<SecondTabPresenter> { (accountType: AccountType, accountNo: String, scope: CoroutineScope) ->
        AccountUserScopeStore.requireCurrentScope()
            .createSecondTabPresenter(accountType, accountNo, scope)
    }

    // Takes no parameters, unlike the SecondTabPresenter factory above, which reads accountType,
    // accountNo and scope from the injection parameters in that order.
    factory<TabSortPresenter> {
        AccountUserScopeStore.requireCurrentScope().createTabSortPresenter()
    }
}
