package com.dordevo.report

import task.TaskRunner

class SensorAnonymousIdManager {
    companion object {
        var anonymousId: String = ""
            set(value) {
                // The field is written inside the task given to TaskRunner, not directly by the
                // setter.
                TaskRunner.execute {
                   field = value
                }
            }

    }
}
