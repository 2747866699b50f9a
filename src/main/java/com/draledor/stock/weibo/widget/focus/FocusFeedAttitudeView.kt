/*
 * Shows a post a followed user liked: a lazily built feed item view shows the status under a tips
 * line. createLazy derives a view type from the status and rebuilds the content only when that
 * type changes. setContentData then binds the status to statusView and makes a tap on the item
 * open its detail. createLazy must run first, or statusView is still null.
 */
package com.draledor.stock.weibo.widget.focus

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.factory.FeedViewFactory
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.BaseFeedView
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForAttitude

class FocusFeedAttitudeView @JvmOverloads constructor(
	context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : FocusFeedBaseLazyView<FocusStatusForAttitude>(context, attributeSet, def) {

	private var statusView: BaseFeedView? = null
	private fun onItemViewClick(status: Status, position: Int, dataProvider: IDataProvider) {
		(contentView?.context as? Activity)?.run {
			FeedStatusRenderer.openStatusDetail(
				this, status,
				dataProvider.getBaseFeedViewModel().stockInfo, dataProvider.getWeiboMode().value,
				position, "关注流博主点赞"
			)
		}
	}

	private fun setTips() {
		(tipsView ?: return).text = ResUtils.getString(
			R.string.cm_focus_feed_attitude_tips
		)
	}

	override fun createContentView(parent: ViewGroup): View? {
		val view = inflate(parent, R.layout.sc_feed_view_attitude)
		val factory = FeedViewFactory
		// Without a viewType the bare inflated layout is returned; otherwise its children are
		// replaced by a factory feed view with its head and foot hidden.
		viewType?.let { factory.getItemView(context, it, false) }?.let {
			statusView = it
			it.setHeadViewVisibility(false)
			it.setFootViewVisibility(false)
			(view as? ViewGroup)?.run {
				removeAllViews()
				addView(statusView)
			}
		}
		return view
	}

	override fun createLazy(item: FocusStatusForAttitude) {
		val factory = FeedViewFactory
		// A missing focus data or status leaves the current content as it is.
		val newViewType = item.focusData?.status?.let(factory::getRetweetFeedViewType) ?: return
		// An unchanged type keeps the existing statusView and skips inflating again.
		if (viewType == null || viewType != newViewType) {
			this.viewType = newViewType
			onCreateContentView()
		}
	}

	override fun setContentData(
		focusStatus: FocusStatusForAttitude, position: Int, dataProvider: IDataProvider
	) {
		(focusStatus.focusData?.status)?.also {
			onMultiClick { _ -> onItemViewClick(it, position, dataProvider) }
			statusView?.setData(it, position, dataProvider)
		}
		setTips()
	}

}
