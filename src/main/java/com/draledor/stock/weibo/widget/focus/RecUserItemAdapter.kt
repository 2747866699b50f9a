/*
 * Binds a horizontal list of recommended users for the focus feed, one card per ForumUser in
 * dataList. Each bind recomputes the edge margins, fills the avatar, name, intro and fan count,
 * styles the follow button, and reports successful follows and unfollows with this list's source
 * label. The list is read only by index and size, so whoever changes it must notify the adapter.
 */
package com.draledor.stock.weibo.widget.focus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.community.R
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.attention.AbstractAttentionUI
import com.dordevo.platformcomm.platform.attention.AttentionCallBack
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.loadImage
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import com.draledor.stock.weibo.widget.SkinGradientDrawable

import app.binding5.AttentionItemBinding
import adapter.HeaderFooterAdapter

class RecUserItemAdapter(
    val dataList: List<ForumUser>,
    val attentionBlock: (Int) -> Unit
) : RecyclerView.Adapter<HeaderFooterAdapter.Holder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: HeaderFooterAdapter.Holder, position: Int) {
        val binding = AttentionItemBinding.bind(holder.itemView)
        // Margins are set on every bind because holders are recycled between positions.
        setMargin(holder, position)
        val user = dataList[position]
        val context = binding.root.context ?: return
        binding.root.onMultiClick {
            MyWeiboContentUI.start(context, user.isOneself.not(), user)
        }
        binding.ivIcon.loadImage(user.avatarLarge, R.drawable.icon_load_error_user)
        binding.tvName.text = user.screenName
        binding.tvDesc.text = user.authInfo?.takeIf { it.isNotEmpty() } ?: ResourceUtils.getStringById(R.string.wb_has_no_intro)
        // The resource string must hold one format placeholder, which receives followersCount.
        binding.tvFans.text = String.format(ResourceUtils.getStringById(R.string.cm_focus_feed_rec_user_fans), user.followersCount)
        setUserStateIcon(user, binding.ivStatus)
        // A fresh AbstractAttentionUI is attached on each bind; when the button calls
        // onAttentionEach, its container gets a background rounded by 15dp in hs_foreground.
        binding.attentionView.setExtendsUI(object : AbstractAttentionUI() {
            override fun onAttentionEach(container: LinearLayout, tv: TextView, iv: ImageView) {
                SkinGradientDrawable().apply {
                    setCornerRadius(dpToPx(15f))
                    setColorResId(R.color.hs_foreground)
                    container.background = this
                }
            }
        })
        // Both callbacks report only when result is true.
        binding.attentionView.setAttentionCallBack(object : AttentionCallBack {
            override fun onFocus(result: Boolean) {
                if (result) {
                    trackFollow(user, "关注")
                }
            }

            override fun unFocus(result: Boolean) {
                if (result) {
                    trackFollow(user, "取消关注")
                }
            }
        })
        binding.attentionView.setData(user)
    }

    private fun setMargin(holder: HeaderFooterAdapter.Holder, position: Int) {
        // RecyclerView's LayoutParams extend MarginLayoutParams, so the cast holds for items
        // attached by RecyclerView.
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.let {
            // Both margins are zeroed first; otherwise a recycled holder would keep a 15dp margin
            // from an edge position. For 5 items, position 0 gets a left margin of 15dp, position
            // 4 gets a right margin of 15dp, and positions 1 to 3 get none. A single item matches
            // only the first branch, so it gets just the left margin.
            it.leftMargin = 0
            it.rightMargin = 0
            when (position) {
                0 -> it.leftMargin = UiUtil.dipToPxInt(15)
                itemCount - 1 -> it.rightMargin = UiUtil.dipToPxInt(15)
                else -> {

                }
            }
        }
    }

    private fun setUserStateIcon(user: ForumUser, userStatusIv: ImageView) {
        // Visibility is set in every branch, so a recycled holder never shows another user's icon.
        user.userTypeIcon?.let {
            val bigIcon = it.bigIcon
            if (TextFormatUtils.isNonBlank(bigIcon)) {
                userStatusIv.visibility = View.VISIBLE
                ImageLoaderHolder.getLoader().loadUrl(userStatusIv, bigIcon)
            } else userStatusIv.visibility = View.GONE
        } ?: run { userStatusIv.visibility = View.GONE }
    }

    private fun trackFollow(user: ForumUser, followStatus: String) {
        CommunitySensorManager.reportFollowsAmount(
            CommunitySensorHelper.getUserType(user),
            followStatus,
            "关注流推荐"
        )
    }

    private fun ViewGroup.inflate(resId: Int): View {
        return LayoutInflater.from(context).inflate(resId, this, false)
    }

    /**
     * inflate passes false for attach, so RecyclerView adds the view itself using layout params
     * from the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderFooterAdapter.Holder {
        return HeaderFooterAdapter.Holder(parent.inflate(R.layout.layout_focus_feed_rec_user_item))
    }

}
