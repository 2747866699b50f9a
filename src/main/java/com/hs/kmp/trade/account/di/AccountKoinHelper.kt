/*
 * Gathers the account feature's Koin modules into one fixed list and exposes it read-only as
 * accountModules, ready to be passed to a Koin start or load call.
 */
package com.hs.kmp.trade.account.di

import com.hs.kmp.trade.account.accountcontainer.di.accountContainerModule
import com.hs.kmp.trade.account.accountoverview.di.accountOverviewModule
import com.hs.kmp.trade.account.accountsettings.di.accountSettingsModule
import com.hs.kmp.trade.account.crypto.di.cryptoAccountModule
import com.hs.kmp.trade.account.futures.di.futuresAccountModule
import com.hs.kmp.trade.account.positionset.di.positionDisplayModule
import com.hs.kmp.trade.account.secondtab.di.secondTabModule
import com.hs.kmp.trade.account.securitiesbiz.allbizedit.di.allSecuritiesEditModule
import com.hs.kmp.trade.account.securityaccount.di.securityAccountModule
import org.koin.core.module.Module

/**
 * Entries keep this order; a module missing from this list is left out of accountModules.
 */
private val modules = listOf(
    accountContainerModule,
    accountSettingsModule,
    secondTabModule,
    positionDisplayModule,
    allSecuritiesEditModule,
    securityAccountModule,
    cryptoAccountModule,
    futuresAccountModule,
    accountOverviewModule,
)

/**
 * The getter returns the same private list on each call.
 */
val accountModules: List<Module> get() = modules
