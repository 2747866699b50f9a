/*
 * Builds one preview card inside a skinnable frame layout for several kinds of shared content:
 * share info, topics, users and Status posts. Each public addView method first clears the
 * container, inflates its own binding, fills text and images from the bean, and then adds the
 * binding root. Calling any of them therefore replaces whatever card was shown before. Most images
 * go through one rounded-corner helper that pairs each URL with a fallback drawable. Status posts
 * with display type 13 are handed to RealShareViewParse and use a different layout. A null input
 * leaves the container empty.
 */
package com.dordevo.feed.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import databinding.CommonDataDefaultOwner
import app.feed.binding.FirmOfferViewBinding
import databinding.LocaleCompatHelper
import databinding.RetweetViewBinding
import com.dordevo.feed.R
import com.dordevo.feed.bean.RetweetType
import com.dordevo.feed.helper.RealShareViewParse
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.share.PdfCmsArticle
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.TopContentBean
import skin.support.widget.SkinCompatFrameLayout

/**
 * Holds at most one child card at a time, because every public entry point calls reset before it
 * adds anything.
 */
class RetweetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SkinCompatFrameLayout(context, attrs) {

    // 第一种  分享一张图片和一些
    @SuppressLint("SetTextI18n")
    fun addViewOne(info: ShareHstInfo?, type: RetweetType) {
        reset()
        info?.let {
            val binding = RetweetViewBinding.inflate(LayoutInflater.from(context));

            when (type) {
                RetweetType.Video -> {
                    // The play icon copies this container's own current visibility rather than a
                    // fixed constant, so it shows only while the card itself is visible.
                    binding.playIcon.visibility = visibility
                    binding.titleText.text = it.tiltle
                    binding.contentText.text = it.content
                    loadImage(binding.ivRetweetLogo, it.imgUrl, R.drawable.wb_feed_special_default)
                }
                RetweetType.Live -> {
                    binding.playIcon.visibility = visibility
                    binding.titleText.text = it.tiltle
                    binding.contentText.text = "直播时间:" + it.liveTime + "\n" + it.liveAuthorName
                    loadImage(binding.ivRetweetLogo, it.imgUrl, R.drawable.wb_feed_special_default)
                }
                RetweetType.ClassroomColumn -> {
                    // Column cards never show the play icon, unlike the video, live and details
                    // branches.
                    binding.playIcon.visibility = GONE
                    binding.titleText.text = it.tiltle
                    binding.contentText.text = it.content
                    loadImage(binding.ivRetweetLogo, it.imgUrl, R.drawable.wb_feed_special_default)
                }
                RetweetType.ClassroomDetails -> {
                    binding.playIcon.visibility = visibility
                    // Details cards read from the nested shareCardContentBean; if it is null, the
                    // title, description and image URL are all null.
                    binding.titleText.text = it.shareCardContentBean?.title
                    binding.contentText.text = it.shareCardContentBean?.desc
                    loadImage(binding.ivRetweetLogo, it.shareCardContentBean?.img, R.drawable.wb_feed_special_default)
                }
                else -> {
                    // Other types fill the card only when a cmsArticle exists; without one, the
                    // empty layout is still added below.
                    if (it.cmsArticle != null) {
                        binding.titleText.text = it.cmsArticle.title
                        binding.contentText.text = it.cmsArticle.des
                        // Despite its name, this holds a drawable resource id used as the fallback
                        // image: a PdfCmsArticle supplies its own drawableId, and any other
                        // article gets the default user icon.
                        val url = if (it.cmsArticle is PdfCmsArticle) {
                            (it.cmsArticle as PdfCmsArticle).drawableId
                        } else {
                            R.drawable.wb_retweet_default_user_icon
                        }
                        loadImage(binding.ivRetweetLogo, it.cmsArticle.imageUrl, url)
                    }
                }
            }
            addView(binding.root)
        }
    }

    // 第二种  就是话题
    @SuppressLint("SetTextI18n")
    fun addViewTwo(info: TopContentBean?) {
        reset()
        info?.let {
            val binding = LocaleCompatHelper.inflate(LayoutInflater.from(context));
            loadImage(binding.ivRetweetLogo, info.img, R.drawable.wb_feed_special_default)
            // Wraps the topic title in hash marks, so a title of "A" is shown as "#A#".
            binding.titleText.text = "#" + info.title + "#"
            binding.browsesText.text = context.getString(R.string.cs_retweet_browses_text) + info.browsesCount
            binding.activeCountText.text = info.activeCount;
            addView(binding.root)
        }
    }

    // 第三种  就是达人
    @SuppressLint("UseCompatLoadingForDrawables")
    fun addViewThree(info: ForumUser?, isShowFocusBtn: Boolean) {
        reset()
        info?.let {
            val binding = CommonDataDefaultOwner.inflate(LayoutInflater.from(context));
            binding.screenName.text = it.screenName
            binding.userTypeName.text = info.userTypeName
            // TextUtils.isEmpty treats both null and "" as empty, so the description row is hidden
            // in both cases.
            if (TextUtils.isEmpty(info.description)) {
                binding.description.visibility = GONE
            } else {
                binding.description.text = info.description
            }
            // The same default user icon is passed to both placeholder slots of the avatar load.
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(binding.avatarImage, info.avatarLarge, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon)
            // A missing or unknown VIP level maps to 0 here.
            binding.vipIcon.setImageResource(getVipLevelIcon(it.vipLevel))
            // The type icon is loaded only when the user has one, so a missing icon skips the call
            // instead of passing null.
            if (it.userTypeIcon != null) {
                ImageLoaderHolder.getLoader().loadUrl(binding.userTypeIconImage, info.userTypeIcon.getSmallIcon())
            }

            // The follow button shows only when requested, when the user is not the viewer, and
            // when the context is an AppCompatActivity, because setData needs that activity.
            if (isShowFocusBtn) {
                binding.attentionView.setBackgroundRes(R.drawable.wb_myweibo_add_attention, R.drawable.wb_myweibo_add_attentioned, R.drawable.wb_myweibo_add_attentioned)
                if (!it.isOneself && context is AppCompatActivity) {
                    binding.attentionView.visibility = visibility
                    binding.attentionView.setData(info, context as AppCompatActivity, 5)
                } else {
                    binding.attentionView.visibility = GONE
                }
            } else {
                binding.attentionView.visibility = GONE
            }
            addView(binding.root)
        }
    }

    // 第四种 就是那种不确定的，数据是status类型的
    @SuppressLint("SetTextI18n")
    fun addViewFour(info: Status?) {
        reset()
        // A null Status returns after reset, leaving the container empty.
        if (info == null) return;
        // Display type 13 returns early and uses FirmOfferViewBinding instead of
        // RetweetViewBinding.
        if (info.urlObjectsDisplayType == 13) {
            addRealShareView(info)
            return
        }

        val binding = RetweetViewBinding.inflate(LayoutInflater.from(context));
        when (info.urlObjectsDisplayType) {
            1 -> {
                // If videoLiveUrlObject is null, the card is still added with its fields unfilled.
                info.videoLiveUrlObject?.let {
                    binding.playIcon.visibility = visibility
                    binding.titleText.text = it.liveName
                    binding.contentText.text = it.description
                    loadImage(binding.ivRetweetLogo, it.coverImg, R.drawable.wb_feed_special_default)
                }
            }
            9 -> {
                if (info.user != null) {
                    // This branch prefixes the author as "@name:" with a colon, while the fallback
                    // branch omits the colon.
                    binding.userName.text = "@" + info.user.screenName + ":"
                }
                if (info.specialColumnObject != null) {
                    binding.titleText.text = info.specialColumnObject.title
                    binding.contentText.text = info.specialColumnObject.content
                    loadImage(binding.ivRetweetLogo, info.specialColumnObject.img, R.drawable.wb_feed_special_default)

                    // The special tag is only ever turned on here; a card that is not a column
                    // keeps the layout's default state.
                    if (info.specialColumnObject.isSpecialColumn) {
                        binding.specialTag.visibility = visibility
                    }
                }
            }
            11 -> {
                // The card shows the post author and post text, and takes only the cover image
                // from the live object.
                info?.videoLiveUrlObject?.let {
                    binding.playIcon.visibility = visibility
                    if (info.user != null) {
                        binding.titleText.text = "@" + info.user.screenName
                    }
                    binding.contentText.text = info.text
                    loadImage(binding.ivRetweetLogo, it.coverImg, R.drawable.wb_feed_special_default)
                }
            }
            else -> {
                if (info.user != null) {
                    binding.userName.text = "@" + info.user.screenName

                }
                binding.contentText.text = info.text
                // Uses the first picture's bmiddle_pic when the list has entries, and passes ""
                // otherwise so that get(0) is never called on an empty or null list.
                loadImage(binding.ivRetweetLogo, if (info.picUrls.isNullOrEmpty()) "" else info.picUrls.get(0).bmiddle_pic, R.drawable.wb_feed_special_default)
            }
        }
        addView(binding.root)
    }

    private fun addRealShareView(info: Status) {
        val realShareBinding = FirmOfferViewBinding.inflate(LayoutInflater.from(context));
        // RealShareViewParse fills the binding before its root is attached to this container.
        RealShareViewParse.deal(info, realShareBinding, null, false)
        addView(realShareBinding.root)
    }

    private fun loadImage(iv: ImageView, url: String?, placeHolderImg: Int) {
        // The same placeholder id fills both image slots, and the 2dp corner radius is converted
        // to pixels for the current display density.
        ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(context, iv, url, placeHolderImg, placeHolderImg, true, true, true, true, com.draledor.common.tools.UiUtil.dipToPxWithContext(context, 2))
    }

    private fun reset() {
        // Removes every child, so a later addView call never stacks a second card on top of the
        // first.
        removeAllViews()
    }

    private fun getVipLevelIcon(level: ForumUser.VipLevel?): Int {
        // Returns 0 for a null level and for any id outside 1 to 5; for example, id 3 gives the
        // gold member icon.
        if (level == null) return 0
        return when (level.getLevelId()) {
            1 -> R.drawable.icon_ordinary_member

            2 -> R.drawable.icon_silver_member
            3 -> R.drawable.icon_gold_member

            4 -> R.drawable.icon_platinum_member
            5 -> R.drawable.icon_diamond_member
            else -> 0
        }
    }
}
