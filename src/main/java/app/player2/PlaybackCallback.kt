/*
 * Listener with two no-argument notifications, onStart3 and onStop2.
 */
package app.player2

interface PlaybackCallback {
    fun onStart3()
    fun onStop2()
}
