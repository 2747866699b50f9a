/*
 * Splits a login dialog's outcome into two callbacks, dismissal and cancellation.
 */
package app.login3

interface LoginDialogListener {
    fun onDismiss()

    fun onCancel()
}
