/*
 * Account settings ViewModel that extends LoadDataVM and, as a KoinComponent, gets its
 * AccountSettingsPresenter from Koin lazily, on first access of presenter.
 */
package com.dordevo.trade.account.accountsettings

import android.app.Application
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 账户设置页面ViewModel
 */
class AccountSettingsVM(application: Application) : LoadDataVM(application), KoinComponent {

    val presenter: AccountSettingsPresenter by inject()
}
