/*
 * Footer area of the watch-list page that switches between a plain footer and a stock
 * recommendation view, both inflated from one layout. updateStatus sets which child is visible and
 * records displayMode. updateFooter refreshes the footer only while in NORMAL mode. By default,
 * closing the recommendation posts a RecommendChangedEvent on the default EventBus instead of
 * hiding the view here.
 */
package com.dordevo.stock.watchlist.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.RecommendList
import model.RecommendChangedEvent
import org.greenrobot.eventbus.EventBus
import skin.support.widget.SkinCompatFrameLayout

class BottomView(context: Context?, val groupID : String, val manager : FragmentManager) : SkinCompatFrameLayout(context) {

    /**
     * 港美股页的底部recommend View 有两状态,
     * 正常态,用户没有新增自选股票
     */
    private var displayMode = NORMAL

    /**
     * 新增自选股票后展示个股推荐
     */
    private val recommendView : RecommendView

    private val footerView : WatchListFooterView

    /**
     * Replacing the listener discards the default one set in init, so onClose no longer posts
     * RecommendChangedEvent unless the new listener does so itself.
     */
    fun setRecommendViewListener(listener: RecommendView.OnRecommendListener) {
        recommendView.l = listener
    }

    /**
     * Does nothing in RECOMMEND mode. Switching back with updateStatus(false) refreshes the footer
     * anyway.
     */
    fun updateFooter() {
        if (displayMode == NORMAL) {
            footerView.update(groupID)
        }
    }

    fun updateRecommendData(list : List<RecommendList.RecommendStock>) {
        recommendView.updateDataSet(list)
    }

    fun updateStatus(needShowRecommend : Boolean) {
        if (needShowRecommend) {
            footerView.visibility = GONE
            recommendView.visibility = VISIBLE
            displayMode = RECOMMEND
        } else {
            footerView.visibility = VISIBLE
            recommendView.visibility = GONE
            footerView.update(groupID)
            displayMode = NORMAL
        }
    }

    companion object {
        const val RECOMMEND = 2
        const val NORMAL = 1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_footer_view, this)
        recommendView = findViewById(R.id.recommend_view)
        footerView = findViewById(R.id.footer_view)
        // recommendView的listener
        recommendView.l = object : RecommendView.OnRecommendListener {
            // The qualified this is needed because a plain this inside the anonymous object refers
            // to the listener.
            override fun getManager(): FragmentManager = this@BottomView.manager

            override fun onClose() {
                EventBus.getDefault().post(RecommendChangedEvent())
            }
        }
        recommendView.groupID = groupID
        // Fills the parent's width and takes only the height its content needs.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
    }
}
