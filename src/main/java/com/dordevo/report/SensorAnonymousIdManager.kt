package com.dordevo.report

class SensorAnonymousIdManager {
    companion object {
        @Volatile
        var anonymousId: String = ""
            set(value) {
                // The field is written directly by the setter.
                field = value
            }

    }
}
