/*
 * Immutable event holding one key string; equality and hashing compare that key.
 */
package com.draledor.stock.bus

data class BizFinishedBus(val bizFinishedKey: String) {

    companion object
}
