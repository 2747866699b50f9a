/*
 * Binds a status's picture list into image cells, either as the full detail list or as a capped
 * preview. getItemCount limits the preview to three cells. convert marks GIFs, then either sizes a
 * lone image from its measured dimensions through onImageSizeLoaded, or sizes every cell as a
 * square of screen width divided by spanCount. Measured sizes come from ImageSizeCache; when no
 * usable size is cached, the thumbnail is decoded and its size is saved under the same URL. On the
 * preview's third cell, an overlay shows how many pictures were left out.
 */
package com.dordevo.feed.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.feed.R
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.setVisible
import emoji.ImageSize
import emoji.ImageSizeCache
import imageloader.BitmapCallback
import java.util.Locale

/**
 * isDetails switches between the full list and the three-cell preview; spanCount is the column
 * count, and a value of 1 selects the single-image path in convert.
 */
class FeedDetailsImageListAdapter(layoutResId: Int, data: List<Status.PicUrlsBean>?,
                                  private val isDetails: Boolean,
                                  private val spanCount: Int) : BaseQuickAdapter<Status.PicUrlsBean, BaseViewHolder>(layoutResId, data) {

    override fun getItemCount(): Int {
        return if (isDetails) {
            data.size
        } else {
            // The preview caps at three, so seven pictures show three cells; an empty list gives
            // 0.
            data.count().coerceAtMost(3)
        }
    }


    /**
     * Assigns the same LayoutParams object back so the view requests a new layout; the view must
     * already have layoutParams.
     */
    fun setViewSize(view: View, width: Int, height: Int) {
        view.layoutParams.apply {
            this.width = width
            this.height = height
        }.also {
            view.layoutParams = it
        }
    }

    override fun convert(helper: BaseViewHolder, item: Status.PicUrlsBean) {
        val imgView = helper.getView<ImageView>(R.id.nor_img)
        val typeImageView = helper.getView<ImageView>(R.id.image_type)
        val imgBlock = helper.getView<View>(R.id.imgBlock)
        val imgSize = helper.getView<TextView>(R.id.imgSize)


        // A missing thumbnail becomes an empty string, so the GIF check below is false.
        val originUrl: String = item.thumbnail_pic ?: ""
        // 判断是否为gif
        val isGif = originUrl.lowercase(Locale.getDefault()).endsWith(".gif")
        if (isGif) {
            typeImageView.setVisible(true)
            typeImageView.setImageResource(R.drawable.image_type_gif)
        } else {
            typeImageView.setVisible(false)
        }

        // 如果是一个cell则 加载
        if (spanCount == 1) {
            // The cached size decides the layout; a null or zero-sided entry means the size must
            // first be measured from the decoded bitmap.
            ImageSizeCache.load(originUrl) {
                if (it == null || it.height() == 0 || it.width() == 0) {
                    ImageLoaderHolder.getLoader().loadBitmapWithPlaceholders(BitmapCallback { bitmap ->
                        bitmap?.let {
                            // Saves the measured size under the same URL that load is queried
                            // with.
                            ImageSizeCache.save(originUrl, ImageSize(it.width, it.height))
                            onImageSizeLoaded(item, typeImageView, imgView, ImageSize(it.width, it.height))
                        }

                    }, originUrl, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg)
                } else {
                    onImageSizeLoaded(item, typeImageView, imgView, it)
                }
            }

            // Single images skip the square grid sizing below.
            return
        }

        // Square cells: for example, a 1080 px screen with spanCount 3 gives 360×360.
        val width = UiUtil.getScreenWidth(mContext) / spanCount
        setViewSize(imgView, width, width)
        // Grid cells show bmiddle_pic; only the single-image path measures thumbnail_pic.
        ImageLoaderHolder.getLoader().loadImage(imgView, item.bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg)
        // Only the preview's third cell (position 2) gets the overlay, and only when more than
        // three pictures exist; seven pictures label it "+ 4". The else branch hides it again for
        // recycled holders.
        if (!isDetails && data.size > 3 && helper.absoluteAdapterPosition == 2) {
            setViewSize(imgBlock, width, width)
            imgBlock.setVisible(true)
            imgSize.setVisible(true)
            imgSize.text = "+ ${data.size - 3}"
        } else {
            imgBlock.setVisible(false)
            imgSize.setVisible(false)
        }
    }

    // 加载图片
    private fun onImageSizeLoaded(item: Status.PicUrlsBean, typeImageView: ImageView, imgView: ImageView, imgSize: ImageSize) {
        // Available width is the screen width minus 30dp; it stays the final width unless the
        // preview branch shrinks it to the scaled natural width.
        var maxImageWidth = UiUtil.getScreenWidth(mContext) - UiUtil.dipToPxInt(30)

        // An image taller than 2.5 times its width counts as long; for example, 400×1200 qualifies
        // because 1200 > 1000.
        if (imgSize.height() > imgSize.width() * 2.5) {
            typeImageView.setVisible(true)
            typeImageView.setImageResource(R.drawable.image_type_long)
            // 加载长图
            if (isDetails) {
                // 图片真实高度
                val height = maxImageWidth * imgSize.height() / imgSize.width()
                setViewSize(imgView, maxImageWidth, height)
            } else {
                // Previews of long images use a fixed 112dp×148dp box instead of their real ratio.
                setViewSize(imgView, UiUtil.dipToPxInt(112), UiUtil.dipToPxInt(148))
            }
        } else if (isDetails) {
            val height = maxImageWidth * imgSize.height() / imgSize.width()
            setViewSize(imgView, maxImageWidth, height)
        } else {
            // The preview targets a 120dp height and scales the width to match; with a height of
            // 360 px, an 800×400 image gives w = 720, which fits a 1000 px limit, so the cell is
            // 720×360.
            var height = UiUtil.dipToPxInt(120)
            val w = imgSize.width() * height / imgSize.height()
            if (w > maxImageWidth) {
                // When the image is too wide, the width is clamped to the limit and the height
                // rescaled; a 3000×400 image at a limit of 1000 gives a height of 133.
                height = imgSize.height() * maxImageWidth / imgSize.width()
            } else {
                maxImageWidth = w
            }
            setViewSize(imgView, maxImageWidth, height)
        }
        // Loads bmiddle_pic only after the view has been given its computed size.
        ImageLoaderHolder.getLoader().loadImage(imgView, item.bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg)
    }

}
