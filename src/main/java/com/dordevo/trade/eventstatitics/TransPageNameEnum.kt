/*
 * Names the order page; toString returns its Chinese page name.
 */
package com.dordevo.trade.eventstatitics

enum class TransPageNameEnum (val pageName:String){

    TransBuyActivity("下单页面");

    override fun toString(): String {
        return pageName
    }
}
