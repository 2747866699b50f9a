/*
 * Publishes three nullable values together as one LiveData event, handing them to observers as
 * separate lambda arguments.
 */
package com.dordevo.platformcomm.platform.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.draledor.common.domain.IBean

/**
 *   description:三个值
 */
class TripleLiveData<T1, T2, T3> : LiveData<TripleLiveData.Bean<T1, T2, T3>>() {
    data class Bean<T1, T2, T3>(
        var t1: T1? = null,
        var t2: T2? = null,
        var t3: T3? = null
    ) : IBean

    // One shared holder is reused for every update
    private val current = Bean<T1, T2, T3>()
    private fun notifyBlock(block: ((T1?, T2?, T3?) -> Unit), bean: Bean<T1, T2, T3>) {
        block.invoke(bean.t1, bean.t2, bean.t3)
    }

    /**
     * Each call overwrites the one shared holder, so an observer that keeps a Bean sees later
     * updates; setting value must happen on the main thread.
     */
    fun update(t1: T1?, t2: T2?, t3: T3?) {
        current.t1 = t1
        current.t2 = t2
        current.t3 = t3
        value = current
    }

    fun observe(owner: LifecycleOwner, block: ((T1?, T2?, T3?) -> Unit)) {
        // Each call wraps the block in a new Observer.
        super.observe(owner, Observer { notifyBlock(block, it) })
    }
}
