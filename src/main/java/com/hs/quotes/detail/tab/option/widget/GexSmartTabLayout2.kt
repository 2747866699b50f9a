/*
 * A tab strip that refuses to switch to targetPosition while LoginStateUtil.needLogin() reports
 * true. Programmatic selectTab calls and user tab clicks both go through the same check.
 */
package com.hs.quotes.detail.tab.option.widget

import android.content.Context
import android.util.AttributeSet
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.widget.SkinSmartTabLayout2
import com.ogaclejapan.smarttablayout.SmartTabLayout2

class GexSmartTabLayout2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinSmartTabLayout2(context, attrs, defStyleAttr) {

    // 需要先登录的目标位置
    var targetPosition: Int = -1

    /**
     * -1 means no tab is guarded, so every position passes.
     */
    private fun shouldSelectTab(position: Int): Boolean {
        if (targetPosition != -1 && targetPosition == position) {
            if (LoginStateUtil.needLogin()) {
                return false
            }
        }
        return true
    }

    override fun selectTab(position: Int) {
        if (shouldSelectTab(position)) {
            super.selectTab(position)
        }
    }

    /**
     * Wraps the caller's listener so that a click on the guarded tab never reaches it while login
     * is needed.
     */
    override fun setOnTabClickListener(listener: SmartTabLayout2.e_2) {
        super.setOnTabClickListener { position ->
            val selfTab = this@GexSmartTabLayout2
            if (selfTab.shouldSelectTab(position)) {
                listener.a(position)
            }
        }
    }
}
