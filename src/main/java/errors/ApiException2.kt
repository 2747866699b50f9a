/*
 * Exception type with message-only and message-plus-cause constructors, serialized under a fixed
 * serialVersionUID.
 */
package errors

class ApiException2 : Exception {

    constructor(msg: String?) : super(msg)

    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)

    companion object {
        private const val serialVersionUID = -7355339673505996110L
    }
}
