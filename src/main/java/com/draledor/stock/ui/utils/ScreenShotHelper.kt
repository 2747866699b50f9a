/*
 * Renders views into bitmaps for sharing. createRecyclerItemBitmap draws each child of a row on
 * the foreground colour and joins the results side by side. screenShotForRecycler starts with the
 * header row and stacks one such row per adapter position below it. The combining helpers recycle
 * the bitmaps they consume, so only the returned bitmap stays usable. createBitmaps instead asks
 * each IScreenShot fragment for its bitmap and returns the paths of the temp files saved from
 * them.
 */
package com.draledor.stock.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.share.core.IScreenShot
import com.draledor.stock.ui.share.core.ShareHelper
import com.wq.controls.R
import app.bitmap.BitmapUtils

object ScreenShotHelper {
    /**
     * 按子 View 宽度绘制可横向滚动的容器
     */
    private fun createScrollViewBitmap(scrollView: ViewGroup, bgColor: Int): Bitmap {
        val childCount = scrollView.childCount
        var viewWidth = 0
        // viewWidth ends as the width of the last child, so the bitmap takes the content's width;
        // with no children it stays 0.
        for (i in 0 until childCount) {
            viewWidth = scrollView.getChildAt(i).width
        }
        val bitmap = BitmapUtils.createBitmapWithRetry(
            viewWidth, scrollView.height,
            Bitmap.Config.ARGB_8888, 1
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(ResourceUtils.getColor(bgColor))
        scrollView.draw(canvas)
        // Detaches the bitmap from the canvas before returning it.
        canvas.setBitmap(null)
        return bitmap
    }

    @JvmStatic
    fun createBitmapFromView(view: View, scale: Float, bgColor: Int): Bitmap {
        val bitmap = BitmapUtils.createBitmapWithRetry(
            (view.width * scale).toInt(), (view.height * scale).toInt(),
            Bitmap.Config.ARGB_8888, 1
        )
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)
        canvas.drawColor(ResourceUtils.getColor(bgColor))
        // Scaling after the fill keeps the background over the whole bitmap; e.g. a 400x200 view
        // at scale 0.5 yields a 200x100 bitmap.
        canvas.scale(scale, scale)
        view.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun screenShotForRecycler(
        header: ViewGroup,
        recycler: RecyclerView,
        branchSize: Int,
        height: Int
    ): Bitmap {
        var bitmap: Bitmap? = createRecyclerItemBitmap(header)
        val branchPageAdapter = recycler.adapter
        if (branchPageAdapter != null) {
            for (i in 0 until branchSize) {
                // Creates and binds a fresh holder for each position, so rows that are not on
                // screen are captured too.
                val branchVH = branchPageAdapter.createViewHolder(
                    recycler,
                    branchPageAdapter.getItemViewType(i)
                )
                branchPageAdapter.onBindViewHolder(branchVH, i)
                // Forces each row to the recycler's width and the given height, so all rows share
                // one height.
                branchVH.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        recycler.width, View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                branchVH.itemView.layout(
                    0, 0, branchVH.itemView.measuredWidth, branchVH.itemView
                        .measuredHeight
                )
                val bitmap2 =
                    createRecyclerItemBitmap(branchVH.itemView as ViewGroup)
                bitmap = BitmapUtils.concatVertical(bitmap, bitmap2)
                bitmap2?.recycle()
            }
        }
        return bitmap!!
    }

    fun addBitmapHorizontal(first: Bitmap, second: Bitmap): Bitmap {
        // Width is the sum of both and height the larger of the two; e.g. 100x40 plus 60x50 gives
        // 160x50, with transparent space under the shorter image.
        val resultBitmap = Bitmap.createBitmap(
            first.width + second.width,
            Math.max(first.height, second.height),
            Bitmap.Config.ARGB_8888
        )
        val resultCanvas = Canvas(resultBitmap)
        resultCanvas.drawBitmap(first, 0f, 0f, null)
        resultCanvas.drawBitmap(second, first.width.toFloat(), 0f, null)
        // Both inputs are recycled, so callers must not use them afterwards.
        first.recycle()
        second.recycle()
        return resultBitmap
    }

    fun createBitmaps(vararg fragments: Fragment): ArrayList<String> {
        val bitmapPathList = arrayListOf<String>()
        fragments.forEach { fragment ->
            if (fragment is IScreenShot) {
                val bitmap = fragment.screenShot()
                bitmapPathList.add(ShareHelper.saveToTempFile(bitmap).absolutePath)
                // Recycled right after saving; only the file path is kept.
                bitmap.recycle()
            }
        }
        return bitmapPathList
    }

    fun createRecyclerItemBitmap(parent: ViewGroup): Bitmap? {
        var bitmap: Bitmap? = null
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val bmp: Bitmap
            // A HorizontalScrollView is drawn at its content width through createScrollViewBitmap;
            // other children are drawn at scale 1.
            bmp = if (view is HorizontalScrollView) {
                createScrollViewBitmap(
                    view as ViewGroup,
                    com.wq.controls.R.color.hs_foreground
                )
            } else {
                createBitmapFromView(view, 1f, com.wq.controls.R.color.hs_foreground)
            }
            // The first child starts the row and each later child is appended to its right.
            if (bitmap == null) {
                bitmap = bmp
            } else {
                bitmap = addBitmapHorizontal(bitmap, bmp);
            }
        }
        return bitmap
    }
}
