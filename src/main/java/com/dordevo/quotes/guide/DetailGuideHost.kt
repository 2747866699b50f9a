package com.dordevo.quotes.guide

import com.draledor.guide.core.Controller

/**
 * Declares how a host snapshots a validity check and queues labelled guides shown through
 * callbacks.
 */
interface DetailGuideHost {
    fun captureDetailGuideContext(): () -> Boolean

    fun enqueueDetailGuide(
        label: String,
        isValid: () -> Boolean,
        show: (onGuideDismissed: (() -> Unit)?) -> Controller?
    )
}
