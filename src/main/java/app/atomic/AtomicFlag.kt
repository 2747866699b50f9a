/*
 * Holds a boolean that threads can share by storing it as 1 or 0 in an AtomicInteger. Each method
 * maps its boolean arguments through toInt, so compare-and-set and get-and-set act on the same
 * integer.
 */
package app.atomic

import arrow.atomic.value
import java.util.concurrent.atomic.AtomicInteger

class AtomicFlag(value: Boolean) {
    private val flag: AtomicInteger

    init {
        flag = AtomicInteger(toInt(value))
    }

    private fun toInt(value: Boolean): Int {
        return if (value) 1 else 0
    }

    fun compareAndSetFlag(expect: Boolean, update: Boolean): Boolean {
        return flag.compareAndSet(toInt(expect), toInt(update))
    }

    fun getAndSetFlag(newValue: Boolean): Boolean {
        return flag.getAndSet(toInt(newValue)) == 1
    }

    fun getFlag(): Boolean {
        // Any nonzero value reads as true, but only toInt writes the integer, so it only ever
        // holds 0 or 1.
        return flag.value != 0
    }

    fun setFlag(value: Boolean) {
        flag.value = toInt(value)
    }
}
