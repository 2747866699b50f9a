/*
 * A Glide target that shows the loaded bitmap, then resizes its ImageView's layout params so the
 * view matches the bitmap's aspect ratio within the view's current width and height.
 */
package com.dordevo.image.target

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class ScaleImageViewTarget(target: ImageView) : ImageViewTarget<Bitmap>(target) {

    private val imageView: ImageView = target

    override fun setResource(resource: Bitmap?) {
        if (resource == null) return

        view.setImageBitmap(resource)
        val dw = resource.width
        val dh = resource.height

        //设置固定宽高
        var width = imageView.width
        var height = imageView.height
        // E.g. a 50x200 bitmap in a 100x100 view: 200 > 100, so width becomes 100/200*50 = 25,
        // giving 25x100.
        if (dh > height) {
            width = (height.toFloat() / dh * dw).toInt()
            //如果宽度超了之前设置的宽度，按照宽度再设置一次
            if (width > imageView.width) {
                width = imageView.width
                height = (dh * (imageView.width / dw.toFloat())).toInt()
            }
        } else if (dw > width) {
            height = (width.toFloat() / dw * dh).toInt()
            if (height > imageView.height) {
                height = imageView.height
                width = (dw * (imageView.height / dh.toFloat())).toInt()
            }
        }

        // A bitmap no bigger than the view on either side leaves the view's size unchanged.
        val params = imageView.layoutParams
        params.width = width
        params.height = height
        imageView.layoutParams = params
    }
}
