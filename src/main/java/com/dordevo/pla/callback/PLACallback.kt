/*
 * Single abstract method that receives a text value; the interface gives no default behaviour.
 */
package com.dordevo.pla.callback

interface PLACallback {
    fun updatePrice(text: String)
}
