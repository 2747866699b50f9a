/*
 * Shows a horizontal row of recommended users in the focus feed, without the base view's head and
 * tips. createContentView inflates the layout and sets up the list's orientation and spacing. It
 * also wires the "look up more" tap, which opens IntroVipUserUI. setContentData then only swaps in
 * a new adapter for each bound item.
 */
package com.draledor.stock.weibo.widget.focus

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.LookupMoreBinding2
import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForRecUser
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration

/**
 * Description: 聚焦推荐用户组件
 *
 */
class FocusFeedRecUserView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : FocusFeedBaseView<FocusStatusForRecUser>(context, attributeSet, def) {

    /**
     * Both overrides return false, so the base view is told to leave out its tips and head for
     * this card.
     */
    override fun needShowTips(): Boolean {
        return false
    }

    override fun needShowHead(): Boolean {
        return false
    }

    override fun createContentView(parent: ViewGroup): View? {
        val contentView =
            inflate(parent, R.layout.layout_focus_feed_rec_user) ?: return null
        val vb = LookupMoreBinding2.bind(contentView)
        vb.recyclerView.apply {
            // With nested scrolling off, the row does not pass scroll events on to a
            // nested-scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager =
                LinearLayoutManager(contentView.context, RecyclerView.HORIZONTAL, false)
            // A transparent 6dp divider in both directions provides the spacing between user
            // items.
            val itemDecoration = DefaultItemDecoration(
                ResourceUtils.getColor(R.color.transparent),
                6.dpToPxInt(), 6.dpToPxInt()
            )
            addItemDecoration(itemDecoration)
        }
        vb.lookupMoreGroup.onMultiClick {
            IntroVipUserUI.start(contentView.context)
        }
        return contentView
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setContentData(
        focusStatus: FocusStatusForRecUser, position: Int, dataProvider: IDataProvider
    ) {
        // The head is hidden again on every bind, in addition to needShowHead returning false.
        headView?.setVisible(false)
        val vb = contentView?.let { LookupMoreBinding2.bind(it) } ?: return
        // A null or empty list clears the current adapter, so no earlier users stay shown.
        val recUsers = focusStatus.focusData?.takeIf { it.isNotEmpty() }
        if (recUsers != null) {
            // A fresh adapter is set on each bind. Its callback receives an item position, which
            // is refreshed with notifyItemChanged on whatever adapter the list holds at that
            // moment.
            vb.recyclerView.adapter = RecUserItemAdapter(recUsers) {
                vb.recyclerView.adapter?.notifyItemChanged(it)
            }
        } else {
            vb.recyclerView.adapter = null
        }
    }

}
