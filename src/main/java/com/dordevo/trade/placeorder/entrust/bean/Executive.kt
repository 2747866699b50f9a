/*
 * Pairs an action, exe, with the callback that receives its typed results.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

interface Executive<T : IBean?> {
    fun exe()
    var tradeExecutive: BeanCallback<T>
}
