package app.callback2

interface Dismissable {
    /**
     * Takes no arguments; implementers learn only that a dismissal happened, not why.
     */
    fun onDismissed()

    /** A child page (e.g. an order list) refreshed: the same notice as [onDismissed]. */
    fun onChildRefresh() = onDismissed()
}
