/*
 * Base for feed items that show an original post. createContentView inflates a shared wrapper
 * layout and places the subclass's view from createOriginalView into its FrameLayout.
 * setContentData forwards to setData, which calls the subclass's setOriginalData except in
 * heated-discussion messages mode.
 */
package com.dordevo.feed.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.platform.bean.Status

/**
 * 原始[Status]内容显示的基类
 */
@Instrumented
abstract class OriginalFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonFeedView(context, attrs, defStyleAttr) {

    /**
     * contentView is the inherited field. The !! throws if the layout lacks fl_original_root, and
     * a null view from the subclass leaves the frame empty.
     */
    override fun createContentView(): View {
        contentView = inflate(context, R.layout.sc_base_original_layout, null)
        val root = contentView.findViewById<FrameLayout>(R.id.fl_original_root)!!
        val view = createOriginalView(root)
        view?.let { root.addView(it) }
        return contentView
    }

    override fun setContentData(status: Status, position: Int, dataProvider: IDataProvider) {
        // The cast throws when the context is not an Activity.
        setData(context as Activity, status, dataProvider.getWeiboMode().value, position)
    }

    fun setData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // In this mode nothing is bound, so earlier content remains.
        if (weiboMode != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.value) {
            setOriginalData(activity, status, weiboMode, position)
        }
    }

    abstract fun createOriginalView(parent: ViewGroup): View?

    abstract fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int)
}
