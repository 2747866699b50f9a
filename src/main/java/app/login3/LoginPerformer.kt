/*
 * Reports a finished login with the isPwd flag and a nullable result string.
 */
package app.login3

interface LoginPerformer {
    fun onLoginComplete(isPwd: Boolean, result: String?)
}
