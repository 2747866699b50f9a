/*
 * Turns a ShortInfoBean result observer into a plain callback that passes the bean's interest rate
 * string.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.trans.ShortInfoBean

class ShortInfoCallback(private val block: (String?) -> Unit) : ResultObserver<ShortInfoBean>() {
    override fun onResult(data: ShortInfoBean) {
        block(data.interestRate)
    }

}
