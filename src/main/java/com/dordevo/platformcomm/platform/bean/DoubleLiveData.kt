/*
 * Publishes two values together through one LiveData; observe unpacks each emission into a
 * two-argument callback.
 */
package com.dordevo.platformcomm.platform.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.draledor.common.domain.IBean

/**
 * 双值LiveData 结构
 * 持有两个值，调用update同时更新两个值并通知观察者。
 */
class DoubleLiveData<T1, T2> : LiveData<DoubleLiveData.Bean<T1, T2>>() {
    data class Bean<T1, T2>(var t1: T1? = null, var t2: T2? = null): IBean

    private val state = Bean<T1, T2>()

    fun update(t1: T1?, t2: T2?){
        // Same instance every time: a Bean kept from an earlier emission shows the latest pair.
        val bean = state
        bean.t1 = t1
        bean.t2 = t2
        value = bean
    }

    fun observe(owner: LifecycleOwner, block: (T1?, T2?) -> Unit){
        super.observe(owner) { bean -> block(bean.t1, bean.t2) }
    }

}
