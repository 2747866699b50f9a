/*
 * Renders screen parts into bitmaps for sharing by drawing views onto canvases filled with a
 * background color. Children of a row are joined left to right, and RecyclerView rows are rebuilt
 * offscreen and stacked under a header. addBitmapHorizontal recycles its inputs, so chained
 * callers keep only its result.
 */
package com.dordevo.ark.share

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
     * Captures rows 0 until itemCount even when off screen, by creating and binding a fresh
     * ViewHolder per row instead of reading visible children; a null adapter yields only the
     * header image.
     */
    @JvmStatic
    fun screenShotForRecycler(header: ViewGroup, recycler: RecyclerView, itemCount: Int, itemHeight: Int): Bitmap {
        var bitmap = createRecyclerItemBitmap(header)
        @Suppress("UNCHECKED_CAST")
        val recyclerAdapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        recyclerAdapter?.let { adapter ->
            for (i in 0 until itemCount) {
                val holder: RecyclerView.ViewHolder = adapter.createViewHolder(recycler, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                // A detached holder has no size, so each row is measured exactly at the recycler's
                // width and itemHeight and laid out at the origin before it is drawn.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
                )
                holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                val rowBitmap = createRecyclerItemBitmap(holder.itemView as ViewGroup)
                bitmap = BitmapUtils.concatVertical(bitmap, rowBitmap)
                rowBitmap?.recycle()
            }
        }
        return bitmap!!
    }

    /**
     * 水平拼重
     */
    fun addBitmapHorizontal(first: Bitmap, second: Bitmap): Bitmap {
        // Example: a 100x40 and a 60x50 bitmap give a 160x50 result with the second drawn at
        // x=100, leaving transparent space below the shorter one.
        val result = Bitmap.createBitmap(first.width + second.width, Math.max(first.height, second.height),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(first, 0f, 0f, null)
        canvas.drawBitmap(second, first.width.toFloat(), 0f, null)
        first.recycle()
        second.recycle()
        return result
    }

    /**
     * 创建bitmap
     */
    fun createBitmaps(vararg fragments: Fragment): ArrayList<String> {
        // Only IScreenShot fragments that return a non-null bitmap add a path, so the list can be
        // shorter than the fragments given; each bitmap is recycled after saving.
        val result = ArrayList<String>()
        for (ele in fragments) {
            if (ele is IScreenShot) {
                val bmp = ele.screenShot()
                if (bmp != null) {
                    val path = ShareHelper.saveToTempFile(bmp)
                    result.add(path.absolutePath)
                    bmp.recycle()
                }
            }
        }
        return result
    }

    @JvmStatic
    fun createArkShareBeans(vararg fragments: Fragment): java.util.ArrayList<ArkShareBean> {
        val result = ArrayList<ArkShareBean>()
        for (ele in fragments) {
            if (ele is IArkShare) {
                result.add(ele.createShareBean());
            }
        }
        return result;
    }

    fun createRecyclerItemBitmap(parent: ViewGroup): Bitmap? {
        var bmp: Bitmap? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A HorizontalScrollView is captured at its content width so scrolled-out columns are
            // included.
            val bitmap: Bitmap? = if (child is HorizontalScrollView) {
                captureScrollView(child as ViewGroup, R.color.hs_foreground)
            } else {
                createBitmapFromView(child, 1F, R.color.hs_foreground)
            }
            // The first child starts the row and each later one is appended to its right; with no
            // children the result is null.
            bmp = if (bmp == null) bitmap else addBitmapHorizontal(bmp, bitmap!!)
        }
        return bmp
    }

    /**
     * 指定缩放和背景色
     */
    @JvmStatic
    fun createBitmapFromView(view: View, scale: Float, bgColor: Int): Bitmap {
        val bitmap = BitmapUtils.createBitmapWithRetry(
                (view.width * scale).toInt(),
                (view.height * scale).toInt(), Bitmap.Config.ARGB_8888, 1
        )
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)
        canvas.drawColor(ResourceUtils.getColor(bgColor))
        // Scaling after the fill means scale 0.5 draws a 200x100 view fully into a 100x50 bitmap.
        canvas.scale(scale, scale)
        view.draw(canvas)
        return bitmap!!
    }

    private fun captureScrollView(scrollView: ViewGroup, bgColor: Int): Bitmap {
        var width = 0
        for (i in 0 until scrollView.childCount) {
            // Keeps the last child's width; a HorizontalScrollView holds one child, so this is its
            // content width.
            width = scrollView.getChildAt(i).width
        }
        val bitmap = BitmapUtils.createBitmapWithRetry(width, scrollView.height, Bitmap.Config.ARGB_8888, 1)
        val canvas = Canvas(bitmap)
        canvas.drawColor(ResourceUtils.getColor(bgColor))
        scrollView.draw(canvas)
        canvas.setBitmap(null)
        return bitmap
    }
}
