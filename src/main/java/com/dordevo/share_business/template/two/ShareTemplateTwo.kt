/*
 * Composes one share image by stacking a head, content and foot bitmap from top to bottom.
 * customHead, withContent and customFoot only queue loaders, which build runs in call order. build
 * then fills in a default head and a QR-code foot unless those areas are marked as wrapped in
 * content, and draws all three onto one canvas. Sources may be a View, Bitmap, URL string or
 * resource id. URL sources block until Glide finishes loading.
 */
package com.dordevo.share_business.template.two

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.bitmap.BitmapUtils
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.common.getBitmapHeight
import com.dordevo.share_business.common.getBitmapWidth
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.widget.ShareCommonFootView
import com.dordevo.share_business.widget.ShareCommonHeadView
import com.draledor.common.context.AcpApplication
import com.bumptech.glide.Glide
import qrcode.QrCodeInfo

@Instrumented
class ShareTemplateTwo {
    private var headBitmap: Bitmap? = null
    private var contentBitmap: Bitmap? = null
    private var footBitmap: Bitmap? = null
    /**
     * When true, prepareDefaults adds no default head, but a head set through customHead is still
     * drawn.
     */
    private var headWrappedInContent = false
    private var footWrappedInContent = false
    private var shareCode: String? = null
    /**
     * Queued loaders run only inside build. A later call for the same area overwrites the bitmap
     * an earlier one produced.
     */
    private val pendingTasks: MutableList<Runnable> = ArrayList()


    /**
     * 自定义顶部区域
     *
     * @param head 支持 Bitmap、View、url、资源图片id
     */
    fun customHead(head: Any?): ShareTemplateTwo {
        pendingTasks.add(Runnable {
            loadHead(this, head)
        })
        return this
    }

    /**
     * 自定义底部区域
     *
     * @param foot 支持 Bitmap、View、QrCodeInfo、url、资源图片id
     */
    fun customFoot(foot: Any?): ShareTemplateTwo {
        // A QrCodeInfo is turned into a ShareCommonFootView, and the call recurses so that view is
        // queued like any other View source.
        if (foot is QrCodeInfo) {
            return customFoot(ShareCommonFootView.newInstance(foot))
        } else {
            pendingTasks.add(Runnable {
                loadFoot(this, foot)
            })
            return this
        }
    }

    /**
     * 顶部区域包含在内容区域内
     */
    fun customHeadWrappedInContent(): ShareTemplateTwo {
        headWrappedInContent = true
        return this
    }

    /**
     * 底部区域包含在内容区域内
     */
    fun customFootWrappedInContent(): ShareTemplateTwo {
        footWrappedInContent = true
        return this
    }

    /**
     * 构建最终分享图
     *
     * @return Bitmap
     */
    fun build(): Bitmap? {
        // The loaders run first so that prepareDefaults only fills areas that are still null.
        runPendingTasks()
        prepareDefaults()
        return composeBitmap()
    }

    /**
     * 设置分享码
     */
    fun setShareCode(shareCode: String?): ShareTemplateTwo {
        this.shareCode = shareCode
        return this
    }

    /**
     * 内容
     *
     * @param content 支持 Bitmap、View、url、资源图片id
     */
    fun withContent(content: Any?): ShareTemplateTwo {
        pendingTasks.add(Runnable {
            loadContent(this,content)
        })
        return this
    }

    private fun loadContent(shareTemplateTwo:ShareTemplateTwo,content: Any?) {
        // The helper receives the instance explicitly. Here it is always this, so the callback
        // stores into this template's contentBitmap.
        shareTemplateTwo.loadBitmap(content) { bitmap -> setContentBitmap(shareTemplateTwo, bitmap) }
    }

    private fun setContentBitmap(shareTemplateTwo:ShareTemplateTwo,bitmap: Bitmap?) {
        shareTemplateTwo.contentBitmap = bitmap
    }

    private fun loadHead(shareTemplateTwo:ShareTemplateTwo,head: Any?) {
        shareTemplateTwo.loadBitmap(head) { bitmap -> setHeadBitmap(shareTemplateTwo, bitmap) }
    }

    private fun setHeadBitmap(shareTemplateTwo:ShareTemplateTwo,bitmap: Bitmap?) {
        shareTemplateTwo.headBitmap = bitmap
    }

    private fun loadFoot(shareTemplateTwo:ShareTemplateTwo,foot: Any?) {
        shareTemplateTwo.loadBitmap(foot) { bitmap -> setFootBitmap(shareTemplateTwo, bitmap) }
    }

    private fun setFootBitmap(shareTemplateTwo:ShareTemplateTwo,bitmap: Bitmap?) {
        shareTemplateTwo.footBitmap = bitmap
    }

    /**
     * Sources of any other type, including null, never call back, so the field keeps its previous
     * value. For example, customHead(null) leaves the default head in place.
     */
    private fun loadBitmap(source: Any?, callBack: (Bitmap) -> Unit) {
        if (source is View) {
            callBack.invoke(ShareBitmapUtils.getBitmapFromView(source))
        } else if (source is Bitmap) {
            callBack.invoke(source)
        } else if (source is String) {
            loadBitmapFromUrl(source, callBack)
        } else if (source is Int) {
            val bitmap = BitmapFactoryInstrumentation.decodeResource(
                AcpApplication.getInstance().resources,
                (source)
            )
            callBack.invoke(bitmap)
        }
    }

    private fun prepareDefaults() {
        val context = AcpApplication.getInstance()
        // A default head is created only when the head is not wrapped in the content and no custom
        // head was loaded.
        if (!headWrappedInContent) {
            if (headBitmap == null) headBitmap =
                ShareBitmapUtils.getBitmapFromView(ShareCommonHeadView(context))
        }
        if (!footWrappedInContent) {
            if (footBitmap == null) {
                // The QR data comes from shareCode, so setShareCode must be called before build to
                // take effect.
                val qrInfo = ShareQRCodeHelper.createQRCodeData(this.shareCode)
                val footView = ShareCommonFootView.newInstance(qrInfo)
                footBitmap = ShareBitmapUtils.getBitmapFromView(footView)
            }
        }
    }

    private fun loadBitmapFromUrl(img: String, callBack: (Bitmap) -> Unit) {
        val target = Glide.with(AcpApplication.getInstance()).asBitmap().load(img).submit()
        // An immutable copy is taken before clear hands Glide's bitmap back to Glide. A null
        // config falls back to ARGB_8888.
        val bitmap = (target.get() as Bitmap?)?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
        Glide.with(AcpApplication.getInstance()).clear(target)
        // If the URL yields no bitmap, the callback is skipped and the area keeps its previous
        // value.
        if (bitmap != null) {
            callBack.invoke(bitmap)
        }
    }

    private fun composeBitmap(): Bitmap? {
        // The canvas is as wide as the widest part and as tall as all parts together. For example,
        // head 1080×200, content 1000×1500 and foot 1080×300 give a 1080×2000 canvas. Every part
        // is drawn at x=0, so narrower parts are left-aligned.
        val maxWidth = Math.max(
            Math.max(headBitmap.getBitmapWidth(), contentBitmap.getBitmapWidth()),
            footBitmap.getBitmapWidth()
        )
        val w: Int = maxWidth
        val h = headBitmap.getBitmapHeight() +
                contentBitmap.getBitmapHeight() +
                footBitmap.getBitmapHeight()
        val finalBmp: Bitmap? =
            BitmapUtils.createBitmapWithRetry(w, h, Bitmap.Config.ARGB_8888, 1)
        // If allocation fails, build returns null.
        if (finalBmp == null) {
            return null
        }
        val canvas = Canvas(finalBmp)
        headBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
        contentBitmap?.let {
            // Content starts below the head and the foot starts below both. With the numbers
            // above, that is y=200 for the content and y=1700 for the foot.
            canvas.drawBitmap(it, 0f, headBitmap.getBitmapHeight().toFloat(), null)
        }
        footBitmap?.let {
            canvas.drawBitmap(
                it,
                0f,
                headBitmap.getBitmapHeight().toFloat() + contentBitmap.getBitmapHeight(),
                null
            )
        }
        // All source bitmaps are recycled after drawing, including any Bitmap the caller passed
        // in, so the caller must not use those bitmaps afterwards.
        headBitmap?.recycle()
        contentBitmap?.recycle()
        footBitmap?.recycle()
        return finalBmp
    }

    private fun runPendingTasks() {
        for (task in pendingTasks) {
            task.run()
        }
        // The queue is cleared so the same loaders do not run again.
        pendingTasks.clear()
    }
}
