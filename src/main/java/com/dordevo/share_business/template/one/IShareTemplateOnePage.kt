package com.dordevo.share_business.template.one

import android.graphics.Bitmap
import android.view.View

/**
 * Pages implementing this are rescaled after layout and supply the image that gets shared.
 */
interface IShareTemplateOnePage {


    /**
     * 获取当前fragment 里面的内容view
     * @return View?
     */
    fun getContentView(): View?

    /**
     * 获取当前fragment 里面view 的截屏图片
     * @return Bitmap
     */
    fun getScreenShot(): Bitmap
}
