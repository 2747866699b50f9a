/*
 * Supplies empty onStart, onStop and onDestroy, so subclasses must still implement onCreate,
 * onResume and onDestroyView.
 */
package app.lifecycle2

abstract class LifecycleAdapter : LifecycleCallbacks {
    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }
}
