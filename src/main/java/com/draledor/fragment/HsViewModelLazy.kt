/*
 * Implements Lazy by building a ViewModelProvider from the given store and factory producers on
 * first access, caching the result, and running an optional initializer on it once.
 */
package com.draledor.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * ViewModel的懒加载类
 */
internal class HsViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var cachedViewModel: VM? = null
    /**
     * Runs only on the access that fills the cache, so it must be set before value is first read.
     */
    var initializer : ((VM)-> Unit)? = null

    /**
     * The producers are invoked only while the cache is empty; later reads return the cached
     * instance.
     */
    override val value: VM
        get() = cachedViewModel ?: ViewModelProvider(
            factory = factoryProducer(),
            store = storeProducer()
        ).get(viewModelClass.java).also {
            cachedViewModel = it
            initializer?.invoke(it)
        }

    override fun isInitialized() = cachedViewModel != null
}
