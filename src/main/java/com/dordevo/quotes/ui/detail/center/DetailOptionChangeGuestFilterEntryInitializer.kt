/*
 * Clears the guest filter session only for a guest whose state was not restored.
 */
package com.dordevo.quotes.ui.detail.center

object DetailOptionChangeGuestFilterEntryInitializer {

    fun initialize(
        isGuest: Boolean,
        isRestored: Boolean,
        clearGuestFilterSession: () -> Unit,
    ) {
        if (!isGuest || isRestored) {
            return
        }

        clearGuestFilterSession()
    }
}
