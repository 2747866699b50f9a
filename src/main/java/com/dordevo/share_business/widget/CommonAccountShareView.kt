/*
 * Shows a share card from ShareCardBinding and fills it from a CopyWriterBean.ContentBean and an
 * optional share code. setShareData sets the logo, background image and color, and a random slogan
 * in the configured language. It then asks ShareQRCodeHelper for QR data and shows either the
 * bitmap with its content as the title or the setGoogleChannel state. setContentView adds caller
 * views into bubbleContentView. getShareTitle reads back the chosen slogan, and getScreenshotView
 * returns shareCoreLayout.
 */
package com.dordevo.share_business.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.providers.ProvidersFacade
import com.dordevo.share_business.R
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.bean.CopyWriterBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import qrcode.EmptyQrCodeInfo
import share.binding.ShareCardBinding
import skin.support.widget.SkinCompatFrameLayout
import java.util.Locale
import java.util.Random

class CommonAccountShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ShareCardBinding

    init {
        initView()
    }

    private fun initView() {
        binding = ShareCardBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setContentView(view: View?, params: ViewGroup.LayoutParams? = null) {
        if (view == null) return
        if (params != null) {
            // Without params, addView uses the container's default layout params.
            binding.bubbleContentView.addView(view, params)
        } else {
            binding.bubbleContentView.addView(view)
        }
    }

    /**
     * @param copyWriterBean 分享内容,可以为null
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setShareData(copyWriterBean: CopyWriterBean.ContentBean?, shareCode: String? = null) {

        // region 背景图和文案

        copyWriterBean?.let { copyWriterBean ->
            // region 不管是繁体、简体、非中文优先显示繁体
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                // With simplified Chinese selected, the logo is loaded from Resources localized to
                // traditional Chinese so the traditional variant shows; other languages keep the
                // layout's logo.
                val localizedResources =
                    ResourceUtils.createLocalizedResources(context, Locale.TRADITIONAL_CHINESE)
                val chineseLogo = localizedResources.getDrawable(R.drawable.share_logo_night, null)
                binding.logoImage.setImageDrawable(chineseLogo)
            }
            // endregion

            // region 背景图
            val mooImageResId = getMoodImageResId(copyWriterBean)
            // getIdentifier returns 0 for an unknown mood_img name, and then the layout's
            // background image stays.
            if (mooImageResId != 0) {
                val moo = ResourceUtils.getDrawable(context, mooImageResId)
                binding.shareBgImage.setImageDrawable(moo)
            }

            // 分享卡片背景颜色、边框颜色
            binding.shareCoreLayout.setBackgroundColor(
                ShareColorHelper.getRedBackgroundColor(copyWriterBean)
            )
            binding.shareRootCard.apply {
                setCardBackgroundColor(
                    ShareColorHelper.getRedBackgroundColor(copyWriterBean)
                )
            }
            // endregion

            // region 文案
            val copyWriterList = when (ProvidersFacade.getConfig2().languageCode) {
                "zh-rCN" -> {
                    // zh-rCN uses cn, en uses en, and any other code uses ft; the chosen list must
                    // be non-null, since !! throws NullPointerException otherwise.
                    copyWriterBean.slogan.cn!!
                }
                "en" -> {
                    copyWriterBean.slogan.en!!
                }
                else -> {
                    copyWriterBean.slogan.ft!!
                }
            }
            binding.copyWriter.text = pickRandomSlogan(copyWriterList)
            // endregion
        }
        // endregion
        val qrCodeInfo = ShareQRCodeHelper.createQRCodeData(
            shareCode = shareCode,
            size = dpToPxInt(36),
        )
        // This part runs even when copyWriterBean is null. Empty QR info hides the channel title
        // and switches to setGoogleChannel; otherwise the title and bitmap change only when a
        // bitmap exists.
        if (qrCodeInfo is EmptyQrCodeInfo) {
            binding.channelTitleView.setVisible(false)
            binding.qrCodeView.setGoogleChannel()
        } else {
            qrCodeInfo.bitmap?.let {
                binding.channelTitleView.setVisible(true)
                binding.channelTitleView.text = qrCodeInfo.content
                binding.qrCodeView.getQRCodeView().setImageBitmap(it)
            }
        }

    }

    /**
     * Looks up a drawable in this package by the name in mood_img.
     */
    private fun getMoodImageResId(copyWriterBean: CopyWriterBean.ContentBean): Int {
        // 背景图
        return resources.getIdentifier(
            copyWriterBean.mood_img, "drawable", context.packageName
        )
    }

    private fun pickRandomSlogan(copyWriterList: List<String>): String {
        // Picks a uniformly random index; an empty list makes nextInt throw
        // IllegalArgumentException.
        return copyWriterList[Random().nextInt(copyWriterList.size)]
    }

    /**
     * Returns the slogan set by setShareData, or the layout's own text if no bean was given.
     */
    fun getShareTitle(): String? {
        return binding.copyWriter.text?.toString()
    }

    fun getScreenshotView(): View {
        return binding.shareCoreLayout
    }

}
