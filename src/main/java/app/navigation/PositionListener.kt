/*
 * Receives a position change as a nullable module and a nullable position string.
 */
package app.navigation

interface PositionListener {
    fun onPositionChanged(module: String?, position: String?)
}
