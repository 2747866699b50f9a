package post.richtext

import android.view.View
import android.widget.EditText
import com.dordevo.post.model.PostTextViewModel

/*
 * BoldStyleBase.kt — Abstract base for text-style toggle controls.
 *
 * Holds the style state, the trigger View and the EditText to which
 * the style is applied.
 */
abstract class BoldStyleBase {

    /** Style state — true = active (e.g. bold applied). */
    var styleState: Boolean = false

    /** Binding view whose `selected` state mirrors styleState. */
    @JvmField
    protected var view: View? = null

    /** Bound EditText for text styling. */
    var editText: EditText? = null

    /** View model for the current editing context. */
    var viewModel: PostTextViewModel? = null

    /**
     * Route state changes through this method so the bound view is refreshed. Assigning styleState
     * directly leaves the view's selected state stale.
     */
    fun applyStyleState(state: Boolean) {
        styleState = state
        refreshState()
    }

    /** Apply style from start..end (abstract, subclass-implemented) */
    abstract fun applyStyle(start: Int, end: Int)

    /** Sync view.isSelected with styleState (abstract, subclass-implemented) */
    abstract fun refreshState()

    /** Recompute styleState based on current selection in editText (abstract, subclass-implemented) */
    abstract fun updateSelection(selStart: Int, selEnd: Int)
}
