/*
 * Wraps a nullable message that only this class can reassign after construction.
 */
package app.error

class ErrorMessage(msg: String?) {
    var message: String? = msg
        private set
}
