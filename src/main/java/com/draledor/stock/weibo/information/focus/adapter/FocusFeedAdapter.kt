/*
 * Gives items that are FocusStatus subtypes their own row views and leaves every other item to the
 * base feed adapter. getDefItemViewType maps each subtype to a view type, onCreateDefViewHolder
 * maps that type back to the matching FocusFeed view, and convert binds the item into that view.
 * Comment and attitude rows also report an exposure when they are attached.
 */
package com.draledor.stock.weibo.information.focus.adapter

import android.view.ViewGroup
import com.dordevo.feed.base.BaseFeedFragAdapter
import com.dordevo.feed.base.BaseFeedFragViewHolder
import com.dordevo.feed.base.IDataProvider
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.weibo.information.focus.bean.FocusStatus
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForAttitude
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForComment
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForLive
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForRecUser
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForStock
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForTopic
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForUser
import com.draledor.stock.weibo.widget.focus.FocusFeedAttitudeView
import com.draledor.stock.weibo.widget.focus.FocusFeedBaseLazyView
import com.draledor.stock.weibo.widget.focus.FocusFeedBaseView
import com.draledor.stock.weibo.widget.focus.FocusFeedCommentView
import com.draledor.stock.weibo.widget.focus.FocusFeedLiveView
import com.draledor.stock.weibo.widget.focus.FocusFeedRecUserView
import com.draledor.stock.weibo.widget.focus.FocusFeedStockView
import com.draledor.stock.weibo.widget.focus.FocusFeedTopicView
import com.draledor.stock.weibo.widget.focus.FocusFeedUserView

/**
 * classes: 关注页
 */
class FocusFeedAdapter(dataProvider: IDataProvider, owner: IBaseFeedAdapterOwner) : BaseFeedFragAdapter(dataProvider, owner) {

    /**
     * Subtypes are checked in order and the first match wins. These numbers must stay equal to the
     * ones in onCreateDefViewHolder, or a row falls back to the base holder. For example, a
     * FocusStatusForLive item yields 36, which creates a FocusFeedLiveView.
     */
    override fun getDefItemViewType(position: Int): Int {
        val status = getItem(position)
        return when (status) {
            is FocusStatusForStock -> 31
            is FocusStatusForUser -> 32
            is FocusStatusForComment -> 33
            is FocusStatusForAttitude -> 34
            is FocusStatusForLive -> 36
            is FocusStatusForTopic -> 35
            is FocusStatusForRecUser -> 37
            else -> super.getDefItemViewType(position)
        }
    }

    override fun convert(helper: BaseFeedFragViewHolder, item: Status?) {
        // Null items bind nothing. Focus items are bound through their row view, and any other
        // status goes to the base convert.
        item ?: return
        if (item is FocusStatus<*>) {
            val pos = helper.bindingAdapterPosition
            // The owner is set on the view and, for lazy views, createLazy runs with the item
            // before setData binds the item, its position and the data provider. If the row is not
            // a FocusFeedBaseView, nothing is bound and an error naming the view class is logged.
            @Suppress("UNCHECKED_CAST")
            (helper.itemView as? FocusFeedBaseView<FocusStatus<*>>)?.let {
                it.adapterOwner = owner
                (it as? FocusFeedBaseLazyView<FocusStatus<*>>)?.createLazy(item)
                it.setData(item, pos, dataProvider)
            } ?: dataProvider.logE("position:$pos -> " +
                    "holder.itemView不是FocusFeedBaseView  --> ${helper.itemView.javaClass.name}")
        } else {
            super.convert(helper, item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseFeedFragViewHolder {
        // Without a parent there is no context to build views from, so the base holder is used;
        // view types not listed below fall back to it as well.
        parent ?: return super.onCreateDefViewHolder(parent, viewType)
        val view: FocusFeedBaseView<*>? = when (viewType) {
            31 -> FocusFeedStockView(parent.context)
            32 -> FocusFeedUserView(parent.context)
            33 -> FocusFeedCommentView(parent.context)
            34 -> FocusFeedAttitudeView(parent.context)
            35 -> FocusFeedTopicView(parent.context)
            36 -> FocusFeedLiveView(parent.context)
            37 -> FocusFeedRecUserView(parent.context)
            else -> null
        }
        view ?: return super.onCreateDefViewHolder(parent, viewType)
        return BaseFeedFragViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: BaseFeedFragViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only types 33 and 34 (comment and attitude items) report exposure. The item is read with
        // getOrNull, so an out-of-range position such as -1 passes a null status instead of
        // throwing.
        when (holder.itemViewType) {
            33, 34 -> {
                val pos: Int = holder.absoluteAdapterPosition
                val status = mData.getOrNull(pos)
                CommunitySensorManager.reportPostExposure("关注", status, pos.toString())
            }
            else -> {}
        }
    }

}
