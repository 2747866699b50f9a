package com.dordevo.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live room's like animation: each startDiverges(type) floats the provider's bitmap for that
 * type from the bottom centre of the view up to the end point, fading out on the way.
 */
public class DivergeView extends View {
    private static final long DURATION_MILLIS = 1500L;

    /** Gives the bitmap to float for a type passed to startDiverges. */
    public interface BitmapProvider {
        Bitmap getBitmap(Object type);
    }

    private static final class Item {
        final Bitmap bitmap;
        final long start;
        final float drift;

        Item(Bitmap bitmap, long start, float drift) {
            this.bitmap = bitmap;
            this.start = start;
            this.drift = drift;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapProvider provider;
    private PointF endPoint;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    /** Does nothing until a provider is set or when it has no bitmap for the type. */
    public void startDiverges(Object type) {
        Bitmap bitmap = provider == null ? null : provider.getBitmap(type);
        if (bitmap == null) {
            return;
        }
        // Alternate sides so that quick taps do not stack on one path.
        float drift = (items.size() % 2 == 0 ? 1 : -1) * getWidth() / 4f;
        items.add(new Item(bitmap, SystemClock.uptimeMillis(), drift));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float endX = endPoint == null ? getWidth() / 2f : endPoint.x;
        float endY = endPoint == null ? 0f : endPoint.y;
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            float t = (now - item.start) / (float) DURATION_MILLIS;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float startX = getWidth() / 2f;
            float startY = getHeight() - item.bitmap.getHeight();
            // A quadratic curve bending sideways by drift at its middle.
            float controlX = (startX + endX) / 2f + item.drift;
            float x = (1 - t) * (1 - t) * startX + 2 * (1 - t) * t * controlX + t * t * endX;
            float y = startY + (endY - startY) * t;
            paint.setAlpha((int) (255 * (1 - t)));
            canvas.drawBitmap(item.bitmap, x - item.bitmap.getWidth() / 2f, y, paint);
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
