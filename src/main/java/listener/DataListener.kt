package listener

/**
 * Asked by a paged chart for the next page when its edge is reached.
 */
fun interface DataListener {
    fun loadMore()
}
