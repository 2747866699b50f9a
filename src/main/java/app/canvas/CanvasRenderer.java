/*
 * Holds the drawing state that a concrete renderer shares with its host: a list of rectangles, a
 * count, a dirty flag and an offscreen Canvas. getCanvas returns a bitmap-backed canvas only after
 * createBitmap has run, unless a canvas was set directly.
 */
package app.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import java.util.ArrayList;

public abstract class CanvasRenderer {
  protected ArrayList<Rect> rects;
  protected CanvasHost host;
  protected Canvas canvas;
  protected int count;
  private boolean dirty = false;

  protected void clearCanvas(Canvas canvas) {
    // CLEAR mode resets every pixel to fully transparent instead of painting a transparent colour
    // over what is already there.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
  }

  public Bitmap createBitmap(int w, int h) {
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // Each call replaces the stored canvas, so a canvas fetched earlier keeps drawing into the
    // previous bitmap.
    canvas = new Canvas();
    canvas.setBitmap(bitmap);
    return bitmap;
  }

  public ArrayList<Rect> getRects() {
    return rects;
  }

  public Canvas getCanvas() {
    return canvas;
  }

  public int getCount() {
    return count;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setRects(ArrayList<Rect> rects) {
    this.rects = rects;
  }

  public void setHost(CanvasHost host) {
    this.host = host;
  }

  public void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public interface CanvasHost{
    void invalidate();

    int getCount();

    /** Milliseconds a typed character stays readable before it is masked. */
    long getHighlightDelay();
  }
}
