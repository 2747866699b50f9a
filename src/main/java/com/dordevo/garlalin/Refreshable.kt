/*
 * Declares a single no-argument refresh operation for implementers to define.
 */
package com.dordevo.garlalin

interface Refreshable {
    fun refresh()
}
