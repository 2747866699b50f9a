/*
 * Keeps a process-wide map from scope name to VMStoreOwner. The getter and the field injector both
 * find or create the owner, bind the caller as a host, then fetch through ViewModelProvider with
 * an AndroidViewModelFactory on the application, so hosts naming the same scope and class share
 * one instance until that scope's last host is destroyed.
 */
package com.dordevo.trade.condorder.createcond.combination

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordevo.global.application.HsApplication

// 以字符串作为 key，缓存 VMStoreOwner
internal val owners = HashMap<String, VMStoreOwner>()

/**
 * 获取或创建指定 key 对应的 ViewModel
 * @param scopeName 用户自定义的缓存 key，相同 key 返回同一实例
 */
fun <T : ViewModel> LifecycleOwner.getScopeViewModel(
    scopeName: String,
    modelClass: Class<T>,
): T {
    val owner = owners[scopeName] ?: VMStoreOwner().also { owners[scopeName] = it }
    // Binding before fetching ties the scope's lifetime to this host; a host already bound is not
    // added twice.
    owner.bindHost(this)
    return ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory(HsApplication.getInstance()))
        .get(modelClass)
}

/** Function form of [getScopeViewModel] with the host passed first. */
@JvmName("getScopeViewModelOf")
fun <T : ViewModel> getScopeViewModel(owner: LifecycleOwner, scopeName: String, modelClass: Class<T>): T =
    owner.getScopeViewModel(scopeName, modelClass)

/**
 * 为带 [VMScope] 注解的字段注入对应作用域的 ViewModel
 */
@Throws(IllegalAccessException::class)
fun LifecycleOwner.injectScopeViewModel() {
    // declaredFields skips inherited fields, so only annotations on this exact class are injected.
    javaClass.declaredFields.forEach { field ->
        field.getAnnotation(VMScope::class.java)?.let { ann ->
            val scopeName = ann.scopeName
            val owner = owners[scopeName] ?: VMStoreOwner().also { owners[scopeName] = it }
            owner.bindHost(this)
            val vmClass = field.type as Class<ViewModel>
            val vm = ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory(HsApplication.getInstance()))
                .get(vmClass)
            field.isAccessible = true
            field.set(this, vm)
        }
    }
}
