/*
 * A single row that shows one ForumUser with an avatar, a name, an auth line, an optional type
 * badge and a follow button. The caller assigns user and then calls updateView, which fills every
 * field and wires the follow button to the given callback. After the user's follow state changes,
 * updateAttentionStatus can be called on its own to refresh only the button. Both methods return
 * early while user or binding is null.
 */
package com.dordevo.app_core.guide.novice.recommend

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.app_core.R
import com.dordevo.platformcomm.platform.attention.BooleanCallback
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.weibo.api.bean.ForumUser
import com.bumptech.glide.Glide
import app.viewbinding.ItemAttentionBinding

@Instrumented
class NoviceRecommendItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must be set before updateView or updateAttentionStatus; while it is null, both methods do
     * nothing.
     */
    var user: ForumUser? = null
    private var binding: ItemAttentionBinding? = null

    init {
        // The layout is inflated into this view itself, which is why the next line can bind
        // against this.
        XMLParseInstrumentation.inflate(context, R.layout.layout_novice_recommend_content_item, this)
        binding = ItemAttentionBinding.bind(this)
    }

    fun updateView(attentionClickListener: BooleanCallback?) {
        val user = user ?: return
        val binding = binding ?: return
        // The placeholder stays visible until the large avatar finishes loading.
        Glide.with(context).load(user.avatarLarge).placeholder(R.drawable.userinfo_usericon).into(binding.avatarIcon)
        // An empty or null screen name falls back to a fixed string resource, so the row never
        // shows a blank name.
        if (TextUtils.isEmpty(user.screenName)) {
            binding.nameText.setText(R.string.txt_lose_screen_name)
        } else {
            binding.nameText.setText(user.screenName)
        }
        if (TextUtils.isEmpty(user.authInfo)) {
            binding.descText.text = ""
        } else {
            binding.descText.text = user.authInfo
        }
        // The badge is visible only when userTypeIcon exists and its bigIcon is non-empty; in
        // every other case it is GONE.
        if (user.userTypeIcon != null) {
            binding.statusIcon.visibility = View.VISIBLE
            val bigIcon = user.userTypeIcon.bigIcon
            if (TextFormatUtils.isNotEmpty(bigIcon)) {
                ImageLoaderHolder.getLoader().loadImage(binding.statusIcon, bigIcon)
            } else {
                binding.statusIcon.visibility = View.GONE
            }
        } else {
            binding.statusIcon.visibility = View.GONE
        }
        // Both listeners forward to the same callback, but the follow path drops false flags while
        // the unfollow path passes any flag through.
        binding.attentionIcon.setAttentionListener { isAttention ->
            dispatchAttentionClick(attentionClickListener, isAttention)
        }
        binding.attentionIcon.setUnfollowListener { isAttention ->
            dispatchUnfollowClick(attentionClickListener, isAttention)
        }
        // Button state is applied last, after the listeners are in place.
        updateAttentionStatus()
    }

    private fun dispatchUnfollowClick(callback: BooleanCallback?, isAttention: Boolean) {
        callback?.onResult(isAttention)
    }

    // Only successful follow events are forwarded
    private fun dispatchAttentionClick(callback: BooleanCallback?, isAttention: Boolean) {
        // A false flag from the follow listener is dropped, so this path only ever reports true.
        if (isAttention) {
            callback?.onResult(isAttention)
        }
    }

    fun updateAttentionStatus() {
        val user = user ?: return
        val binding = binding ?: return
        binding.attentionIcon.apply {
            // The follow button is hidden on the signed-in user's own row.
            visibility = if (user.isOneself) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // setData runs only when the view was created with an Activity context; otherwise the
            // button keeps whatever data it already had.
            if (this@NoviceRecommendItemView.context is Activity) {
                val activity = this@NoviceRecommendItemView.context as Activity
                setData(user, activity, View.INVISIBLE)
            }
        }
    }
}
