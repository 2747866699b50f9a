/*
 * Declares a body-less view model on LoadDataVM that is also a KoinComponent.
 */
package com.dordevo.trade.account.tradecontainer.vm

import android.app.Application

import com.draledor.fragment.mvvmloaddata.LoadDataVM

import org.koin.core.component.KoinComponent

class TradeContainerVM(application: Application) : LoadDataVM(application), KoinComponent
