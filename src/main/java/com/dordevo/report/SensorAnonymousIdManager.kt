/*
 * Process-wide holder for the analytics anonymous id, empty until Initializer sets it.
 */
package com.dordevo.report

class SensorAnonymousIdManager {
    companion object {
        @Volatile
        var anonymousId: String = ""

    }
}
