/*
 * Binds a list of Status items into feed rows built by FeedViewFactory, mapping each position
 * through a view type to a CommonFeedView, or to a NoviceFeedView for MissionStatus entries. A
 * full bind attaches a click handler that opens the status detail and sends an analytics event,
 * then passes the item to the view's setData and to the onBindViewHolderForChild hook. Partial
 * refreshes use string payloads that redraw only the like, comment or follow parts; updateItem and
 * refreshItem send those payloads with notifyItemChanged. Attach and detach callbacks report
 * exposure and pause views that implement FeedLifecycleListener.
 */
package com.dordevo.feed.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.feed.bean.MissionStatus
import com.dordevo.feed.factory.FeedViewFactory
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.CommonFeedView
import com.dordevo.feed.view.local.NoviceFeedView
import com.dordevo.feed.view.original.DeepShareFeedView
import com.dordevo.feed.view.original.LongTextFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Status
import app.log.Logger

/**
 * dataProvider supplies the logging, view model, mode and source page used in binds; owner may be
 * null and is handed to each bound view.
 */
open class BaseFeedFragAdapter(
    val dataProvider: IDataProvider,
    protected val owner: IBaseFeedAdapterOwner?,
) : BaseQuickAdapter<Status, BaseFeedFragViewHolder>(arrayListOf()) {

    fun updateList(newList: MutableList<Status>?) {
        setNewData(newList)
    }

    /**
     * Positions at or beyond itemCount are ignored rather than passed to remove.
     */
    fun removeItem(position: Int) {
        if (position >= itemCount) {
            return
        }
        remove(position)
    }

    /**
     * Replaces the entry and refreshes it with the payload, so a recognized payload string redraws
     * only that part in onBindViewHolder; a null status or an out-of-range position does nothing.
     */
    fun updateItem(position: Int, newStatus: Status?, payLoads: Any?) {
        if (position < itemCount && newStatus != null) {
            data[position] = newStatus
            notifyItemChanged(position, payLoads)
        }
    }

    fun refreshItem(position: Int, payLoads: Any?) {
        if (position >= itemCount) {
            return
        }
        notifyItemChanged(position, payLoads)
    }

    fun refreshAll() {
        notifyDataSetChanged()
    }

    override fun getDefItemViewType(position: Int): Int {
        return FeedViewFactory.getFeedViewType(getItem(position))
    }

    override fun convert(
        helper: BaseFeedFragViewHolder,
        item: Status?,
    ) {
        // Mission entries bypass the common binding and need a NoviceFeedView holder, which
        // onCreateDefViewHolder creates for view type 30.
        if (item is MissionStatus) {
            val bean = item.bean ?: return
            val bindView = helper.itemView as? NoviceFeedView ?: return
            bindView.updateStatus(bean)
            return
        }

        val position = helper.bindingAdapterPosition
        val bindView = helper.itemView as? CommonFeedView
        if (bindView == null) {
            dataProvider.logE("position:$position -> holder.itemView不是CommonFeedView  --> ${helper.itemView.javaClass.name}")
            return
        }
        // The owner is set before the null-item check, so even a skipped bind leaves the view
        // linked to this adapter's owner.
        bindView.adapterOwner = this.owner
        if (item == null) {
            dataProvider.logE("getItem($position)为null")
            return
        }
        logBindPosition(position, item, bindView)
        // Binding stops when the view's context is not an Activity, because openStatusDetail is
        // given that Activity.
        val activity = bindView.context as? Activity ?: return
        // The listener captures this bind's item and position; rebinding a recycled view replaces
        // it.
        bindView.setOnClickListener {
                FeedStatusRenderer.openStatusDetail(
                    activity,
                    item,
                     dataProvider.getBaseFeedViewModel().stockInfo,
                     dataProvider.getWeiboMode().value,
                    position,
                    CommunitySensorHelper.getSourcePage(dataProvider::class.java)
                )
                owner?.gio(FeedDetailGIO(item)) //gio
            }
        bindView.setData(item, position, dataProvider)
        // Subclasses add per-row work here, after the common setData.
        onBindViewHolderForChild(bindView, position, item)
    }

    override fun onViewAttachedToWindow(holder: BaseFeedFragViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.apply {
            // The position may be NO_POSITION (-1); in that case getOrNull passes null to the
            // report.
            val pos = holder.absoluteAdapterPosition

            CommunitySensorManager.reportPostExposure(CommunitySensorHelper.getSourcePage(dataProvider::class.java),
                data.getOrNull(pos), (pos).toString())
        }
    }

    protected open fun onBindViewHolderForChild(feedItemView: CommonFeedView,
                                                position: Int, status: Status) {
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?,
                                       viewType: Int): BaseFeedFragViewHolder {
        // Requires a non-null parent whose context is an Activity; otherwise the !! or the cast
        // throws.
        val activity = parent!!.context as Activity
        if (viewType == 30) {
            return BaseFeedFragViewHolder(NoviceFeedView(activity))
        }

        val view = FeedViewFactory.getItemView(activity, viewType)
        return view?.let {
            BaseFeedFragViewHolder(it)
        } ?: run {
            dataProvider.logE("FeedViewFactory.getItemView($viewType)为null")
            // Unknown view types get a blank View; convert then logs and skips it because it is
            // not a CommonFeedView.
            BaseFeedFragViewHolder(View(parent.context))
        }

    }

    override fun onViewDetachedFromWindow(holder: BaseFeedFragViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val view = holder.itemView
        // Only views implementing FeedLifecycleListener are paused when they leave the window.
        if (view is FeedLifecycleListener) {
            view.onPause()
        }
    }

    override fun onBindViewHolder(holder: BaseFeedFragViewHolder,
                                  position: Int, payloads: MutableList<Any>) {
        // With no payload, the call falls back to the base class's full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val bindView = holder.itemView as? CommonFeedView ?: return
        val item = getItem(position) ?: return
        for (payload in payloads) {
            // Each payload is matched by its string form; several payloads refresh several parts
            // in turn, and unrecognized ones go to the base class.
            when (payload.toString()) {
                // 处理点赞回调
                "pay_loads_attitude_refresh" -> {
                    dataProvider.logD("--局部刷新点赞状态，pos：$position" + "  对应payload：$payload--")
                    bindView.footView.bindAttitudeView(item)
                }
                // 处理评论回调
                "pay_loads_comment_refresh" -> {
                    dataProvider.logD("--局部刷新评论状态，pos：$position" + "  对应payload：$payload--")
                    bindView.footView.handleComment(position, item, dataProvider)
                }
                "pay_loads_focus_refresh" -> {
                    dataProvider.logD("--局部刷新关注状态，pos：$position" + "  对应payload：$payload--")
                    bindView.headView.dealFocusAndArrow(position, item,
                        dataProvider.getWeiboMode())
                }
                else -> super.onBindViewHolder(holder, position, payloads)
            }

        }
    }

    private fun logBindPosition(
        position: Int, status: Status,
        view: View
    ) {
        val self = BaseFeedFragAdapter::class.simpleName
        val adapterOwner = dataProvider::class.java.simpleName
        val viewOwner = view.javaClass.simpleName
        // Long-text items, and long-text or deep-share views, log the special column title, which
        // may be null; all others log the status text.
        val title = if (status.isLongText
            || view is DeepShareFeedView
            || view is LongTextFeedView
        ) {
            status.specialColumnObject?.title
        } else {
            status.text
        }
        Logger.info(self, "【$adapterOwner】pos: $position -> view: $viewOwner -> title: $title")
    }
}
