/*
 * Crops a bitmap to a centred region with the requested output's aspect ratio, then paints it with
 * rounded corners. Corners whose flag is false are patched square again. The corner flags and the
 * radius are set on the instance, and the same values feed the disk cache key. The target bitmap
 * comes from Glide's shared pool and is handed back inside a pool-aware resource.
 */
package com.dordevo.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    /**
     * The four corner flags start false, so unless setRoundedCorners is called, every corner is
     * patched square and the output is a plain rectangle.
     */
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;
    /**
     * Radius in output pixels; transform rescales it to the size of the cropped region.
     */
    private float radius = 0f;
    private BitmapPool bitmapPool;

    public RoundedCornersTransformation(Context context, float radius) {
        // The pool is taken from the Glide singleton once, at construction.
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int sWidth, sHeight;
        // Wider output: the crop keeps the full source width and derives its height. For example,
        // a 1000x800 source and a 200x100 output give 1000x500. A 1000x400 source would need
        // height 500, which exceeds 400, so the crop switches to 400 high and 800 wide.
        if (outWidth > outHeight) {
            sWidth = source.getWidth();
            sHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            if (sHeight > source.getHeight()) {
                sHeight = source.getHeight();
                sWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            sHeight = source.getHeight();
            sWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            if (sWidth > source.getWidth()) {
                sWidth = source.getWidth();
                sHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            // A square output takes the largest centred square, the smaller of the source's two
            // sides.
            sHeight = Math.min(source.getWidth(), source.getHeight());
            sWidth = sHeight;
        }

        // Scales the radius from output pixels to crop pixels. For example, radius 10, crop height
        // 500 and output height 100 give 50.
        float radius = this.radius * ((float) sHeight) / outHeight;

        // Reuses a pooled ARGB_8888 bitmap of the crop size when one is available, otherwise
        // allocates a new one.
        Bitmap target = bitmapPool.get(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // Shifts the shader so the centred region starts at the canvas origin.
        int dx = (source.getWidth() - sWidth) / 2;
        // dx and dy are half the trimmed margins. For example, a 1000x800 source cropped to
        // 1000x500 gives dx 0 and dy 150.
        int dy = (source.getHeight() - sHeight) / 2;
        // The shader matrix is needed only when the crop is offset. With a zero offset, the source
        // already lines up with the canvas origin.
        if (dx != 0 || dy != 0) {
            Matrix m = new Matrix();
            m.setTranslate(-dx, -dy);
            bitmapShader.setLocalMatrix(m);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // 画一个与画布一样大小的圆角矩形
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint); //圆角矩形，rx：圆角x方向上的半径，ry：圆角y方向上的半径
        // Each patch repaints a radius-by-radius square with the same shader over one corner. This
        // undoes the rounding wherever that corner's flag is false.
        if (!roundTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint); //用直角补上左上角
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);//用直角补上右上角
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);//用直角补上左下角
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);//用直角补上右下角
        }
        // The target is wrapped with the pool so Glide can recycle it when the resource is
        // released.
        return BitmapResource.obtain(target, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name, the radius and the four flags as text. The output size is
        // not part of it.
        messageDigest.update((getClass().getName() + radius + roundTopLeft + roundTopRight
                + roundBottomLeft + roundBottomRight).getBytes(Key.CHARSET));
    }

    /**
     * Set the flags before the transformation runs; they change both the drawn corners and the
     * disk cache key.
     */
    public void setRoundedCorners(boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }
}
