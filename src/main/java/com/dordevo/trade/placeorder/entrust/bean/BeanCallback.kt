/*
 * Generic listener that receives state changes, data tagged with a state, and errors carrying a
 * code and message.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

interface BeanCallback<T: IBean?> {
	fun onState(state: Int)
	fun onData(state: Int, data: T?)
	fun onError(executive: Executive<T>?, code: String?, msg: String?)
}
