/*
 * Inflates Android layouts on a background coroutine and delivers each resulting view to a
 * callback on the main thread. Work runs in a caller-supplied or lifecycle-derived scope. A failed
 * background inflation is retried once on the main thread, and a final failure becomes an
 * InflationException. An optional view gets a window-detach listener that calls onDetach.
 */
package tech.galdero.layout_inflator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNUSED")
class HSLayoutInflater(
    private val context: Context,
    private val scope: CoroutineScope,
    private val viewForDetach: View?
) {
    /**
     * Lazy, so the inflater is first built by whichever thread first inflates, normally a
     * Dispatchers.Default worker.
     */
    private val basicInflater by lazy { BasicInflater(context) }

    /**
     * A Context owner is used directly; otherwise the owner is cast to Fragment, which throws for
     * any other type. For a fragment, requireContext needs it attached, and viewLifecycleOwner
     * needs its view to exist.
     */
    constructor(lifecycleOwner: LifecycleOwner) : this(
        (lifecycleOwner as? Context) ?: (lifecycleOwner as Fragment).requireContext(),
        if (lifecycleOwner is Fragment) {
            lifecycleOwner.viewLifecycleOwner.lifecycleScope
        } else {
            lifecycleOwner.lifecycleScope
        },
        null
    )

    /**
     * The given view's window detach triggers onDetach.
     */
    constructor(view: View, scope: CoroutineScope) : this(view.context, scope, view)

    init {
        viewForDetach?.apply {
            viewTreeObserver.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                    // No need of this callback
                }

                override fun onWindowDetached() {
                    onDetach()
                    // The listener removes itself, so onDetach runs at most once per constructed
                    // instance.
                    viewTreeObserver.removeOnWindowAttachListener(this)
                }
            })
        }
    }

    private fun onDetach() {
        // Nothing to release yet
    }

    /**
     * attachToRoot is false, so parent only supplies layout params and the view is returned
     * unattached.
     */
    private suspend fun inflateView(@LayoutRes resId: Int, parent: ViewGroup?): View =
        try {
            //Try inflating on background thread
            basicInflater.inflate(resId, parent, false)
        } catch (ex: Exception) {
            with(context.resources) { "${getResourceEntryName(resId)} Reason: ${ex.message}" }

            try {
                //Retry on Main thread
                withContext(Dispatchers.Main) {
                    basicInflater.inflate(resId, parent, false)
                }
            } catch (throwable: Exception) {
                //All the fallbacks have failed, so throw to the caller
                throw InflationException(
                    "Failed to inflate layout on both background and main thread: ${context.resources.getResourceEntryName(resId)}",
                    throwable
                )
            }
        }

    /**
     * Inflate the view asynchronously
     * */
    fun inflate(@LayoutRes resId: Int, parent: ViewGroup?, callback: suspend (View) -> Unit) {
        // Dispatchers.Default replaces the scope's dispatcher but the scope's Job stays the
        // parent, so cancelling the scope cancels this work.
        scope.launch(Dispatchers.Default) {
            try {
                val view = inflateView(resId, parent)
                // The callback runs on Main, so it may touch the view hierarchy.
                withContext(Dispatchers.Main) {
                    callback(view)
                }
            } catch (ignore: CancellationException) {
                // Scope was cancelled, nothing left to deliver
            } catch (ex: Exception) {
                context.resources.getResourceEntryName(resId)
                withContext(Dispatchers.Main) {
                    // Thrown on Main, it fails the coroutine and reaches the scope's exception
                    // handling.
                    throw InflationException(
                        "Failed to inflate layout: ${context.resources.getResourceEntryName(resId)}",
                        ex
                    )
                }
            }
        }
    }


    /**
     * For an AppCompatActivity context, its delegate is installed as Factory2 when it implements
     * that interface, so the activity's view factory creates the views.
     */
    private class BasicInflater(context: Context) : LayoutInflater(context) {
        init {
            if (context is AppCompatActivity) {
                val inflaterFactory = context.delegate
                if (inflaterFactory is Factory2) {
                    LayoutInflaterCompat.setFactory2(this, inflaterFactory)
                }
            }
        }

        /**
         * Clones stay BasicInflater, keeping the prefix lookup and factory setup.
         */
        override fun cloneInContext(newContext: Context): LayoutInflater =
            BasicInflater(newContext)

        @Throws(ClassNotFoundException::class)
        override fun onCreateView(name: String, attrs: AttributeSet): View {
            for (prefix in classPrefixes) {
                try {
                    val view = createView(name, prefix, attrs)
                    if (view != null) {
                        return view
                    }
                } catch (e: ClassNotFoundException) {
                    // In this case we want to let the base class take a crack at it.
                }
            }
            return super.onCreateView(name, attrs)
        }

        companion object {
            private val classPrefixes = arrayOf(
                "android.widget.",
                "android.webkit.",
                "android.app."
            )
        }
    }

    /**
     * Unchecked, so callers need not declare it.
     */
    class InflationException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

    companion object
}
