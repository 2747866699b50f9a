/*
 * Thin ViewModel that forwards account tab ordering actions to a TabSortPresenter fetched from
 * Koin at construction; it keeps no state of its own, so all ordering work happens in the
 * presenter.
 */
package com.dordevo.trade.account.accountsettings.tabsort

import androidx.lifecycle.ViewModel
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.presentation.TabSortPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 帐号列表排序ViewModel
 */
class TabSortViewModel : ViewModel(), KoinComponent {

    val presenter: TabSortPresenter = get()

    fun initialize(accountType: AccountType) {
        presenter.initialize(accountType)
    }

    /**
     * Positions are passed through unchanged, so any range checking is left to the presenter.
     */
    fun moveTab(fromPosition: Int, toPosition: Int) {
        presenter.moveItem(fromPosition, toPosition)
    }

    fun switchAccountType(accountType: AccountType) {
        presenter.switchAccountType(accountType)
    }

    fun reset() {
        presenter.saveOrder()
    }
}
