/*
 * Observes HTTP results whose type implements IBean. It hands the whole result back as the data
 * and reads the Ro and the two status strings by casting it to BaseBean. For failures and results,
 * the parent handler runs first, then the subclass's onFailed or onResult.
 */
package com.draledor.network.rx

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean
import com.draledor.common.domain.Ro

abstract class SpecialHttpObserver<T : IBean> : HttpObserver<T>(), ResultListener<T> {

    override fun getDataFromResult(result: T): Any {
        return result
    }

    /**
     * A result that implements IBean but is not a BaseBean makes this cast throw
     * ClassCastException.
     */
    override fun getBMPLV2StatusFromResult(result: T): String? {
        return (result as BaseBean).BMPLV2Status
    }

    override fun getRoFromResult(result: T): Ro {
        return (result as BaseBean).ro
    }

    override fun getUSLV1StatusFromResult(result: T): String? {
        return (result as BaseBean).USLV1Status
    }

    override fun onBaseFailed(code: String?, msg: String?) {
        super.onBaseFailed(code, msg)
        onFailed(code, msg)
    }

    override fun onBaseResult(data: Any) {
        super.onBaseResult(data)
        onResult(data as T)
    }

    open fun onFailed(code: String?, msg: String?) {
        onFailedDefault(code, msg)
    }

}
