/*
 * Glide target that turns a loaded avatar into a shared image card. When the drawable arrives, it
 * is put into the profile image view and a badge is set from the user's verification type. The
 * inflated card is then measured at a fixed width and rendered to a bitmap. That bitmap goes to
 * ShareManager with a title, the description, a mini-program path built from memberId, and the
 * configured official account id. A failed load runs the same path with the error drawable.
 */
package com.draledor.stock.weibo.usercenter.helper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.bitmap.BitmapUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.dordevo.community.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.WeiboConfig
import com.bumptech.glide.request.transition.Transition

class ShareImageTarget(
    private val profileImage: ImageView,
    private val binding: View,
    private val user: ForumUser,
    private val activity: Activity,
    private val channel: ShareChannel,
    private val url: String?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, b: Transition<in Drawable?>?) {
        profileImage.setImageDrawable(resource)
        val icon = binding.findViewById<ImageView>(R.id.share_icon_vip_status)
        icon.visibility = View.VISIBLE
        // Types 1, 2 and 3 pick a badge colour and 0 hides the badge. Any other value leaves the
        // badge visible with whatever image the layout gave it.
        when (user.verifiedVType) {
            1 -> icon.setImageResource(R.drawable.wb_vip_orange)
            2 -> icon.setImageResource(R.drawable.wb_vip_red)
            3 -> icon.setImageResource(R.drawable.wb_vip_blue)
            0 -> icon.visibility = View.GONE
        }
        // The card was inflated without a parent, so it must be measured before it is drawn to a
        // bitmap. The width is fixed at exactly 210dp. With UNSPECIFIED, the 168dp height is only
        // a hint, so the content decides the height.
        binding.measure(
            View.MeasureSpec.makeMeasureSpec(UiUtil.dipToPxInt(210), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(UiUtil.dipToPxInt(168), View.MeasureSpec.UNSPECIFIED)
        )
        val shareContent = ShareContent(
            BitmapUtils.viewToBitmap(binding, true)
        )
        // The title is "@" plus the screen name plus a fixed suffix. For example, the screen name
        // "abc" gives "@abc 的个人主页".
        ShareManager.shareContent(
            activity,
            channel,
            url,
            shareContent,
            "@" + user.screenName + " 的个人主页",
            user.description,
            "/pages/user-index/user-index?userId=" + user.memberId,
            WeiboConfig.officialAccountId
        )
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A null error drawable means nothing is shared at all.
        errorDrawable?.let { onResourceReady(it, null) }
    }

}
