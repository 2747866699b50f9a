/*
 * Declares six no-argument lifecycle hooks; LifecycleAdapter gives three of them empty bodies.
 */
package app.lifecycle2

interface LifecycleCallbacks {
    fun onCreate()
    fun onResume()
    fun onDestroy()
    fun onDestroyView()
    fun onStart()
    fun onStop()
}
