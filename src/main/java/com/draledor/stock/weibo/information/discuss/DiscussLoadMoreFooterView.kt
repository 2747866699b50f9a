/*
 * Load-more footer view for the discussion feed; its three constructors forward unchanged to
 * BaseFeedLoadMoreFooterView, and its one override, getLayout, supplies the discussion footer
 * layout resource.
 */
package com.draledor.stock.weibo.information.discuss

import android.content.Context
import android.util.AttributeSet
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedLoadMoreFooterView

class DiscussLoadMoreFooterView: BaseFeedLoadMoreFooterView {

    override fun getLayout(): Int {
        return R.layout.discuss_load_more_default_footer
    }

    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

}
