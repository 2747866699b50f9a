/*
 * Renders a recommended-user card inside the focus feed. The base view inflates the card layout,
 * and each bind runs setData, which fills the avatar, name, intro and three counters, wires tap
 * targets to other screens, and sets the badge icons, tips text and follow button. Each optional
 * icon and the button set their visibility in both branches, so a reused card never keeps a
 * previous user's state. Follow events are reported to the sensor manager with this card's own
 * source label.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.attention.AttentionCallBack
import com.dordevo.platformcomm.platform.attention.AttentionView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.loadImage
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForUser
import com.draledor.stock.weibo.usercenter.attention.HsMyAttentionUI
import com.draledor.stock.weibo.usercenter.attention.HsOtherAttentionUI
import com.draledor.stock.weibo.usercenter.fans.HsFansUI
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import com.draledor.stock.weibo.web.RealRecordFragment

import app.binding5.AttentionUserItemBinding
import common.json.JsonParser
import router.ProviderHub

/**
 * 关注流推荐用户
 */
class FocusFeedUserView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : FocusFeedBaseView<FocusStatusForUser>(context, attributeSet, def) {

    override fun createContentView(parent: ViewGroup): View? {
        return inflate(parent, R.layout.layout_focus_feed_user)
    }

    /**
     * Binding is redone on every call from the content view that is already inflated; if there is
     * no content view, the call does nothing.
     */
    override fun setContentData(focusStatus: FocusStatusForUser, position: Int, dataProvider: IDataProvider) {
        val contentView = contentView ?: return
        val binding = AttentionUserItemBinding.bind(contentView)
        setData(binding, focusStatus, position, dataProvider)
    }

    private fun setData(binding: AttentionUserItemBinding, status: FocusStatusForUser, position: Int, dataProvider: IDataProvider) {
        // Without a user the card is left untouched and keeps showing whatever was bound before.
        val user = status.focusData ?: return
        binding.ivIcon.loadImage(user.avatarLarge, R.drawable.icon_load_error_user)
        binding.tvName.text = user.screenName
        // Both a null and an empty intro fall back to the no-intro string.
        binding.tvDesc.text = user.authInfo?.takeIf { it.isNotEmpty() } ?: ResUtils.getString(R.string.wb_has_no_intro)
        binding.tvAttention.text = "${user.friendsCount}"
        binding.layerAttention.onMultiClick {
            // Your own profile opens the attention list with false and anyone else's with true.
            // The fans screen below takes the same flag as isOneself.not().
            if (user.isOneself) {
                HsMyAttentionUI.start(context, false, user)
            } else {
                HsOtherAttentionUI.start(context, true, user)
            }
        }
        binding.tvFans.text = "${user.followersCount}"
        binding.layerFans.onMultiClick {
            HsFansUI.start(context, user.isOneself.not(), user)
        }
        binding.tvMedal.text = "${user.memberBadgeCount}"
        binding.layerMedal.onMultiClick {
            // The badge page URL comes from the H5 config map. If the key is missing or its value
            // is not a String, the tap does nothing. Otherwise the user id is appended as a path
            // segment, for example base/123.
            val url = getH5UrlConfigs()["snsMemberBadgeV3"] as? String
            if (url != null) {
                ProviderHub.openLiveUrl(context, "$url/${user.id}")
            }
        }
        val shareTradingObject = user.shareTradingObject
        // subscribeCount is shown as given; 0 is shown only when the trading object or the count
        // is missing.
        binding.tvRealTrade.text = shareTradingObject?.subscribeCount ?: "0"
        binding.layerRealTrade.onMultiClick {
            // redirectValue holds JSON. The page opens only when parsing yields an object whose
            // url field is non-blank, so malformed data turns the tap into a no-op.
            val jsonObject = JsonParser.parseObject(shareTradingObject?.redirectValue)
            if (jsonObject != null) {
                val url = jsonObject.getString("url")
                if (TextFormatUtils.isNonBlank(url)) {
                    RealRecordFragment.start(context, url)
                }
            }
        }
        setVipLevel(user, binding.ivVipStatus)
        setUserStateIcon(user, binding.ivUserType)
        setTips(user)
        dealAttentionIV(status, binding.attentionView)
        // The whole card opens the profile, while the counter layers above handle their own taps.
        binding.root.onMultiClick {
            MyWeiboContentUI.start(it.context, user.isOneself.not(), user)
        }
    }

    private fun dealAttentionIV(data: FocusStatusForUser, attentionView: AttentionView) {
        val user = data.focusData ?: return
        // There is no follow button for the user themself or when memberFollowedBy is set.
        // Otherwise the callback is attached before setData hands the user to the button.
        if (user.isOneself || user.memberFollowedBy) {
            attentionView.visibility = View.GONE
        } else {
            attentionView.visibility = View.VISIBLE
            attentionView.setAttentionCallBack(object : AttentionCallBack {
                override fun onFocus(result: Boolean) {
                    // Only a successful follow is reported, and the button is then hidden to match
                    // the followed state. unFocus below reports whatever the result is.
                    if (result) {
                        trackFollow(user, "关注")
                        attentionView.visibility = View.GONE
                    }
                }

                override fun unFocus(result: Boolean) {
                    trackFollow(user, "取消关注")
                }
            })
            attentionView.setData(user)
        }
    }

    /**
     * The tips text is a fixed string; the user only decides whether it is set, and a null
     * tipsView skips it.
     */
    private fun setTips(user: ForumUser?) {
        user?.let {
            tipsView?.text = ResUtils.getString(R.string.cm_focus_feed_attention_tips)
        }
    }

    private fun setUserStateIcon(user: ForumUser, userTypeIv: ImageView) {
        user.userTypeIcon?.let {
            val bigIcon = it.bigIcon
            if (TextFormatUtils.isNonBlank(bigIcon)) {
                userTypeIv.visibility = View.VISIBLE
                ImageLoaderHolder.getLoader().loadUrl(userTypeIv, bigIcon)
            } else userTypeIv.visibility = View.GONE
        } ?: run { userTypeIv.visibility = View.GONE }
    }

    private fun setVipLevel(user: ForumUser, ivStatus: ImageView) {
        user.vipLevel?.let {
            // A result of -1 hides the badge rather than being used as a background resource.
            val levelId = FeedStatusRenderer.getVipIconRes(it.levelId)
            if (levelId != -1) {
                ivStatus.visibility = View.VISIBLE
                ivStatus.setBackgroundResource(levelId)
            } else ivStatus.visibility = View.GONE
        } ?: run { ivStatus.visibility = View.GONE }
    }

    /**
     * The third argument tags events as coming from this card, apart from the label
     * RecUserItemAdapter reports.
     */
    private fun trackFollow(user: ForumUser, followStatus: String) {
        CommunitySensorManager.reportFollowsAmount(
            CommunitySensorHelper.getUserType(user),
            followStatus,
            "其他博主推荐"
        )
    }
}
