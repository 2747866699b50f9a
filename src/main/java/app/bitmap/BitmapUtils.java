/*
 * Static helpers that render Views and Drawables into Bitmaps, join or overlay Bitmaps on a new
 * ARGB_8888 canvas, force a View's measure and layout, and write Bitmaps to files. The
 * concatenation and overlay methods recycle their input Bitmaps, so callers give up those inputs
 * and keep only the returned result. Snapshots draw through one static Canvas guarded by
 * synchronization. Snapshot allocation goes through createBitmapWithRetry, which can yield null
 * under memory pressure.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * BitmapUtils
 * 提供 View转Bitmap/Drawable、Bitmap拼接/叠加、View快照（含缩放）、位图保存等能力。
 */
public class BitmapUtils {
    /**
     * 竖向拼接两张图，不重叠。
     */
    public static Bitmap concatVertical(Bitmap a, Bitmap b) {
        return concatVerticalOverlap(a, b, 0);
    }

    /**
     * 竖向拼接两张图，支持"上一张图底部在y像素重叠"（向上重叠）。
     * result.height = a.height + b.height - overlapPixels
     */
    public static Bitmap concatVerticalOverlap(Bitmap a, Bitmap b,int overlapPixels) {
        // Width is the wider of the two inputs; both are drawn at x=0, so the narrower image
        // leaves transparent pixels on its right.
        int width = Math.max(a.getWidth(), b.getWidth());
        // 计算实际总高度，减去重叠部分
        int totalHeight = a.getHeight() + b.getHeight() - overlapPixels;
        // Example: a 100x300 image and an 80x200 image with overlap 50 give a 100x450 result, with
        // b drawn from y=250. An overlap that makes the total height zero or negative makes
        // createBitmap throw, and a negative overlap leaves a transparent gap between the two
        // images.
        Bitmap result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // 绘制第一张图
        canvas.drawBitmap(a, 0, 0, null);
        // 计算第二张图的绘制位置
        float top = a.getHeight() - overlapPixels;
        // 绘制第二张图
        canvas.drawBitmap(b, 0, top, null);

        // The inputs are recycled only after both have been drawn, so the caller must not use a or
        // b after this call.
        a.recycle();
        b.recycle();
        return result;
    }

    /**
     * 用 overlay 将 base 居中叠加。
     */
    public static Bitmap overlayCentered(Bitmap base, Bitmap overlay) {
        // The result keeps base's size. The offsets use integer division, so a 100-wide base with
        // a 51-wide overlay draws the overlay at x=24. An overlay larger than base gets negative
        // offsets and is clipped on both sides.
        int width = base.getWidth();
        int height = base.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, (width - overlay.getWidth()) / 2, (height - overlay.getHeight()) / 2, null);
        // Both inputs are recycled here, as in concatVerticalOverlap.
        base.recycle();
        overlay.recycle();
        return result;
    }

    /**
     * 将 View 渲染为 Bitmap。
     * 1) 优先使用 measuredWidth/Height；2) 若为0再使用 LayoutParams；3) 均为0则退化为1x1并强制 layout。
     */
    public static Bitmap viewToBitmap(View view, boolean alpha) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // LayoutParams are consulted only when a measured side is zero, and then both sides are
        // replaced. WRAP_CONTENT and MATCH_PARENT are negative values, so they fall through to the
        // 1x1 fallback below.
        if ((width == 0 || height == 0) && view.getLayoutParams() != null) {
            width = view.getLayoutParams().width;
            height = view.getLayoutParams().height;
        }
        // This falls back to 1x1 so createBitmap never receives a zero or negative dimension.
        if (width <= 0 || height <= 0) {
            width = 1;
            height = 1;
        }

        // An RGB_565 bitmap has no alpha channel, so when alpha is false, transparent parts of the
        // view end up over the bitmap's opaque initial pixels.
        Bitmap result = Bitmap.createBitmap(width, height, alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        // Calling layout forces the view's bounds to the chosen size at the origin before drawing,
        // and it leaves the view with those bounds.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return result;
    }

    /**
     * 将 View 转为 BitmapDrawable（ARGB_8888）。
     */
    public static Drawable viewToDrawable(View view) {
        return new BitmapDrawable(ResourceUtils.getAppResources(), viewToBitmap(view, true));
    }

    /**
     * 对 View 进行快照 scale=1。
     */
    public static Bitmap snapshotView(View view) {
        return snapshotViewScaled(view, 1.0f);
    }

    /**
     * 对 View 进行快照。
     */
    public static Bitmap snapshotViewScaled(View view, float scale) {
        return snapshotViewWithBackground(view, scale, R.color.hszq_primary);
    }

    /**
     * 对 View 进行快照，对 ImageView 提供快速路径直接返回底层 Bitmap。
     */
    public static Bitmap snapshotViewWithBackground(View view, float scale, int backgroundColorRes) {
        // The ImageView shortcut returns the drawable's own Bitmap and ignores scale and
        // backgroundColorRes. Callers therefore share that Bitmap with the view and should not
        // recycle or alter it.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        view.clearFocus();
        // The size is the laid-out view size times scale, truncated: 333x200 at 0.5 gives 166x100.
        // A view that has not been laid out, or a scale of zero or less, returns null.
        int snapshotWidth = (int) (view.getWidth() * scale);
        int snapshotHeight = (int) (view.getHeight() * scale);
        if (snapshotWidth <= 0 || snapshotHeight <= 0) {
            return null;
        }
        // A retry count of 1 allows one more allocation after a GC hint. If that also runs out of
        // memory, bitmap stays null and null is returned.
        Bitmap bitmap = createBitmapWithRetry(snapshotWidth,
                                              snapshotHeight,
                                              Bitmap.Config.ARGB_8888,
                                              1);
        if (null != bitmap) {
            // The lock stops concurrent snapshots from swapping the shared canvas's target. The
            // background is filled before scaling, so it covers the whole bitmap. save/restore
            // undo the scale, and setBitmap(null) detaches the canvas from the returned Bitmap.
            synchronized (sharedCanvas) {
                sharedCanvas.setBitmap(bitmap);
                sharedCanvas.save();
                sharedCanvas.drawColor(ResourceUtils.getColor(backgroundColorRes));
                sharedCanvas.scale(scale, scale);
                view.draw(sharedCanvas);
                sharedCanvas.restore();
                sharedCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * 复用的单例 Canvas，避免快照时频繁创建。
     */
    private static final Canvas sharedCanvas = new Canvas();

    /**
     * 创建 Bitmap，带 OOM 重试（最多重试指定次数，调用 System.gc() 提示回收）。
     */
    public static Bitmap createBitmapWithRetry(int width, int height, Bitmap.Config config, int retryTime) {
        // retryTime counts extra attempts: 1 allows two allocations in total, and zero or a
        // negative value allows one. The method returns null when every attempt throws
        // OutOfMemoryError. Other failures, such as invalid dimensions, propagate to the caller.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryTime > 0) {
                System.gc();
                bitmap = createBitmapWithRetry(width, height, config, retryTime - 1);
            }
        }
        return bitmap;
    }

    /**
     * 将 Drawable 转为 Bitmap。
     * 注意：使用 drawable.getIntrinsicWidth/Height 建立画布，若为 -1 可能需要先为 Drawable 设置 bounds。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without a natural size report -1, so each side falls back to the current
        // bounds, with a minimum of 1 pixel.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0) {
            w = Math.max(1, drawable.getBounds().width());
        }
        if (h <= 0) {
            h = Math.max(1, drawable.getBounds().height());
        }

        // Only a drawable that reports OPAQUE gets the smaller RGB_565 config. Every other opacity
        // keeps an alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap result = Bitmap.createBitmap(w, h, config);

        Canvas canvas = new Canvas(result);

        // This overwrites the drawable's bounds, and the change persists after return, which also
        // affects any view displaying the same drawable.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }

    /**
     * 以“精确宽高”方式布局并测量 View。
     */
    public static void layoutViewExactly(View view, int width, int height) {
        // The first layout sets the target bounds. Measuring with EXACTLY specs fixes the measured
        // size to width x height, and the final layout applies that size to the view and its
        // children.
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 以“UnSpecified 高度”方式布局并测量 View。
     */
    public static void layoutViewUnspecifiedHeight(View view, int width, int height) {
        // Width is fixed but height is measured UNSPECIFIED, so the final layout takes the view's
        // own content height. For example, width 300 and height 200 with content needing 500 ends
        // up 300x500.
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 以 JPEG 格式（不透明底）保存图片。
     */
    public static void saveAsJpeg(Bitmap bitmap, File file) {
        // Compression quality is fixed at 100 inside saveBitmap.
        saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 将 Bitmap 保存到指定文件。
     */
    public static void saveBitmap(Bitmap bitMap, File file, Bitmap.CompressFormat format) {
        // A null Bitmap or a null file returns silently without writing anything.
        if (null == bitMap || null == file) {
            return;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // append=false truncates existing content, so an existing file is overwritten rather
            // than extended.
            FileOutputStream output = new FileOutputStream(file, false);
            try {
                bitMap.compress(format, 100, output);
            } finally {
                // The stream is closed even if compress throws. That exception and any I/O error
                // are printed and swallowed, so callers receive no failure signal.
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
