package app.callback2

interface Dismissable {
    /**
     * Takes no arguments; implementers learn only that a dismissal happened, not why.
     */
    fun onDismissed()
}
