/*
 * A load-more footer for a SmartRefreshLayout list that shows its state as a title text with its
 * own size, and it hides the progress bar in every state. The mNoMoreData flag is set by
 * setNoMoreData and picks what the footer does. While more data is expected, starting a load shows
 * loading text, and finishing shows a prompt on success or an error on failure. Once no more data
 * is flagged, the footer keeps the prompt and finishing returns 0.
 */
package com.hs.wealth.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.hs.wealth.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.refreshlayout.AppRefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

class NewsRefreshFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppRefreshFooter(context, attrs, defStyleAttr) {
    companion object {
        private fun findProgressBar(footer: NewsRefreshFooter) = footer.findViewById<ProgressBar>(R.id.progressbar)

        private fun findTitleView(footer: NewsRefreshFooter) =
            footer.findViewById<TextView>(R.id.cube_views_load_more_default_footer_text_view)
    }

    /**
     * Both views are looked up by id on first access rather than when the footer is constructed.
     */
    private val titleLazy = lazy { findTitleView(this) }
    private val progressBarLazy = lazy { findProgressBar(this) }

    private fun setTitleRes(@StringRes resId: Int, textSize: Float) {
        setTitle(ResourceUtils.getStringById(resId), textSize)
    }

    private fun setTitle(text: CharSequence, textSize: Float) {
        tvTitle.text = text
        tvTitle.textSize = textSize
    }

    private val progressBar by progressBarLazy
    private val tvTitle by titleLazy

    /**
     * This is skipped after setNoMoreData(true), so the no-more-data prompt stays shown.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (!mNoMoreData) {
            progressBar.visibility = GONE
            setTitleRes(R.string.wealth_news_loading_more, 13f)
        }
    }

    /**
     * Passing false only clears the flag and leaves the title as it is until the next animator
     * start.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        mNoMoreData = noMoreData
        if (noMoreData) {
            progressBar.visibility = GONE
            setTitleRes(R.string.ts_fund_warm_prompt, 11f)
        }
        return true
    }

    /**
     * Returns how many milliseconds the finished state stays shown: 0 when there is no more data,
     * 300 after success and 1000 after failure. The outcome is also stored in mLoadSuccess.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        mLoadSuccess = success
        return if (mNoMoreData) {
            0
        } else {
            progressBar.visibility = GONE
            if (success) {
                setTitleRes(R.string.ts_fund_warm_prompt, 11f)
                300
            } else {
                setTitleRes(R.string.cube_views_load_more_error_two, 13f)
                1000
            }
        }
    }
}
