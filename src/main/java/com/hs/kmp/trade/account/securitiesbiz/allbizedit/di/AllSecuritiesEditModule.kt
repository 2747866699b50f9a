package com.hs.kmp.trade.account.securitiesbiz.allbizedit.di

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.securitiesbiz.allbizedit.AllSecuritiesEditPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * Factory builds a new presenter on every request, so no presenter instance or scope is shared.
 */
val allSecuritiesEditModule = module {
    // Parameters are passed positionally: account type first, coroutine scope second.
    factory { (accountType: AccountType, scope: CoroutineScope) ->
        AllSecuritiesEditPresenter(scope, accountType)
    }
}
