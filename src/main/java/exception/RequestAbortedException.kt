package exception

/**
 * Thrown by a request to end it quietly: no data and no error are posted (AdvanceRecyclerFragment).
 */
class RequestAbortedException @JvmOverloads constructor(message: String? = null) : Exception(message)
