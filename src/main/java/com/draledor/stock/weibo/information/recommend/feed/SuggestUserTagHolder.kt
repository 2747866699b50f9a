/*
 * Hosts a horizontal list of suggested users under a title and refreshes it from a
 * SuggestFormUser. The holder owns suggestUsers and hands that same list to
 * SuggestUserTagItemAdapter in init. As a result, refreshSuggestData only edits the list and
 * notifies the adapter. The adapter in turn reaches back through this holder's binding to rebind
 * single rows.
 */
package com.draledor.stock.weibo.information.recommend.feed

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.SuggestSectionBinding
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragViewHolder
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.information.recommend.bean.SuggestFormUser
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration

class SuggestUserTagHolder(
    view: View
) : BaseFeedFragViewHolder(view) {

    companion object {
        val layoutId = R.layout.adapter_feed_suggest_user_tag
    }

    val binding = SuggestSectionBinding.bind(view)

    /**
     * Shared by reference with the item adapter and refilled in place, not replaced, so the
     * adapter always reads the current items.
     */
    private val suggestUsers = ArrayList<ForumUser>()

    init {
        binding.recyclerView.apply {
            setNestedScrollingEnabled(false)
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                DefaultItemDecoration(
                    ResourceUtils.getColor(
                        R.color.transparent
                    ),
                    UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(6)
                )
            )
            adapter = SuggestUserTagItemAdapter(suggestUsers, this@SuggestUserTagHolder)
        }
    }

    private fun setContentVisibility(vis: Int) {
        binding.apply {
            suggestTips.visibility = vis
            recyclerView.visibility = vis
            dividerBottom.visibility = vis
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSuggestData(data: SuggestFormUser) {
        val suggestList = data.forumUserVo
        // A null or empty list hides the whole section. The old items stay in suggestUsers,
        // because the method returns before clearing them.
        if (suggestList.isNullOrEmpty()) {
            setContentVisibility(View.GONE)
            return
        }
        setContentVisibility(View.VISIBLE)
        binding.suggestTips.text = data.title
        suggestUsers.clear()
        suggestUsers.addAll(suggestList)
        // A full refresh is used because the whole list may change; the lint warning about it is
        // suppressed above.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

}
