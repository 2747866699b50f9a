/*
 * Declares one no-argument callback, onRefreshed, for receiving a refresh notice.
 */
package app.callback2

interface Refreshable {
    fun onRefreshed()
}
