/*
 * Ties a helper to one lifecycle owner at a time and gives it a ViewModel. initOwner detaches any
 * previous owner, stores the context, calls bind and registers as an observer, obtains vm from the
 * given store, and only then calls addLifecycleOwner. ON_DESTROY undoes the registration and
 * clears both owner and context, so getContext returns null afterwards.
 */
package com.dordevo.trade.order

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.TradeLoginHelper
import java.lang.reflect.ParameterizedType

abstract class BaseVMDataHelper<T : ViewModel> : TradeLoginHelper(), LifecycleObserver {
    /**
     * Set only in initOwner; being lateinit, reading it before the first initOwner throws.
     */
    protected lateinit var vm : T
    override fun getContext() = ctx

    private var lifecycleOwner : LifecycleOwner? = null
    private var ctx : Context? = null

    fun initOwner(context : Context, viewModelStoreOwner : ViewModelStoreOwner, lifecycleOwner : LifecycleOwner) {
        // Passing the current owner again returns at once, so the observer is not added twice and
        // vm is not looked up again.
        if (lifecycleOwner == this.lifecycleOwner) {
            return
        }
        this.lifecycleOwner?.let {
            it.lifecycle.removeObserver(this)
            releaseOwner(it)
        }
        this.ctx = context
        this.lifecycleOwner = lifecycleOwner
        bind(lifecycleOwner.lifecycle)
        lifecycleOwner.lifecycle.addObserver(this)
        // The ViewModel class is taken from the subclass's type argument
        javaClass.genericSuperclass?.let {
            // The cast needs the direct superclass to carry the ViewModel class as its first type
            // argument; otherwise it fails.
            @Suppress("UNCHECKED_CAST")
            ((it as ParameterizedType).actualTypeArguments[0] as Class<T>).let {
                vm = ViewModelProvider(viewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory(AppGlobals.getApplication())).get(it)
            }
        }
        addLifecycleOwner(lifecycleOwner)
    }

    abstract fun addLifecycleOwner(lifecycleOwner: LifecycleOwner)
    abstract fun releaseOwner(lifecycleOwner : LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        this.lifecycleOwner?.let {
            it.lifecycle.removeObserver(this)
            releaseOwner(it)
        }
        this.lifecycleOwner = null
        this.ctx = null
    }
}
