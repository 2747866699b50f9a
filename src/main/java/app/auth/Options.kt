/*
 * Mutable options holder whose two flags default to false and whose mode defaults to 1.
 */
package app.auth

class Options {
    var isEnabled = false
    var isChecked = false
    var mode: Int = 1

    companion object {

    }
}
