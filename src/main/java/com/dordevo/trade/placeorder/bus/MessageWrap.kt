/*
 * Provides a static factory that builds a new MessageWrap on every call.
 */
package com.dordevo.trade.placeorder.bus

class MessageWrap {

    companion object {
        @JvmStatic
        fun getInstance():MessageWrap{
            return MessageWrap()
        }
    }
}
