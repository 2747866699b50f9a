package com.draledor.stock.ui.market.fragment.consult.shareholder.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dordevo.quotes.R

/**
 * Shows either its content (the children from the layout) or one state in their place: loading,
 * empty (optionally at a given height, over the content), the empty image, or the no-permission
 * error with its buy link (R.id.tv_buy, which pages look up when their view is created).
 */
class XStateController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val loadingView = ProgressBar(context)
    private val emptyView = text(R.string.dt_empty_no_data)
    private val errorView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(text(R.string.load_fail))
        addView(text(R.string.buy).apply { id = R.id.tv_buy })
    }
    private val stateViews = listOf(loadingView, emptyView, errorView)

    init {
        stateViews.forEach {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun showContent() {
        setState(null)
    }

    fun showLoading() {
        setState(loadingView)
    }

    fun showEmpty() {
        emptyView.minHeight = 0
        setState(emptyView)
    }

    fun showEmpty(height: Int, hideContent: Boolean) {
        emptyView.minHeight = height
        setState(emptyView, hideContent)
    }

    fun showEmptyImage() {
        showEmpty()
    }

    fun showError() {
        setState(errorView)
    }

    private fun text(res: Int) = TextView(context).apply {
        setText(res)
        gravity = Gravity.CENTER
    }

    private fun setState(state: View?, hideContent: Boolean = true) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = when {
                child in stateViews -> if (child === state) View.VISIBLE else View.GONE
                state != null && hideContent -> View.GONE
                else -> View.VISIBLE
            }
        }
    }
}
