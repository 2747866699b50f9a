/*
 * Handles text-only statuses by adding no original block: createOriginalView returns no view and
 * setOriginalData binds nothing.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.platform.bean.Status

/**
 *  @content 仅有文本的Feed流显示的视图
 */
class SingleTextFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)  :
        OriginalFeedView(context, attrs,defStyleAttr) {

    /**
     * No layout is inflated for this item type.
     */
    override fun createOriginalView(parent: ViewGroup): View? {
        return null
    }
    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {

    }
}
