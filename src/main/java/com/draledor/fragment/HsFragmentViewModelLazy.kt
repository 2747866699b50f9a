/*
 * Builds a HsViewModelLazy whose initializer wraps the ViewModel in ViewLifecycleImpl and sets it
 * as the fragment's ViewLifecycle.
 */
package com.draledor.fragment

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.draledor.base.view.ViewLifecycleImpl

import kotlin.reflect.KClass

@MainThread
fun <VM : ViewModel> HsFragment.hsCreateViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // With no factory given, the fragment's default factory is read when the lambda runs, not now.
    val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }
    val viewModelLazy = HsViewModelLazy(viewModelClass, storeProducer, factoryPromise)
    viewModelLazy.initializer = { vm ->
        setViewLifecycle(ViewLifecycleImpl(vm))
    }
    return viewModelLazy
}
