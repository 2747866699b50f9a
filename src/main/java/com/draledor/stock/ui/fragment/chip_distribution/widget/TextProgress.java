/*
 * A horizontal slider over a list of yyyy-MM-dd strings that shows the current item as MM/dd on a
 * thumb. The index changes in three ways: a tap snaps to the nearest item, dragging truncates the
 * thumb's pixel position to an index, and a periodic task steps it forward once per tick while
 * playing. currentIndex is the shown position and reportedIndex is the last one passed on, so
 * onPositionChanged fires only when they differ. onSizeChanged sets startX, endX and travelWidth,
 * which layoutThumb and snapToIndex need before they can place anything. During a touch the
 * pull-to-refresh container is disabled and the parent is told not to intercept.
 */
package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.utils.DensityUtils;
import com.draledor.stock.ui.utils.PeriodicTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TextProgress extends View {
  private final float cornerRadius = DensityUtils.dpToPx(1);
  private final PointDrawable thumb = new PointDrawable();
  private final RectF barRect = new RectF();
  private final RectF endRect = new RectF();
  private final Rect thumbRect = new Rect();
  private int viewWidth = 0, viewHeight = 0, centerY = 0;
  private float touchX = 0, touchY = 0, deltaX = 0;
  private final float edgeInset = DensityUtils.dpToPx(2);
  /**
   * startX and endX are the outermost thumb centres, where the thumb's edges meet the insets, and
   * travelWidth is the distance between them.
   */
  private float thumbHalfWidth = 0, startX, endX, travelWidth;
  private int currentIndex = 0, reportedIndex = 0;
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG), trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private List<String> items = new ArrayList<>();
  private final int leftColor = ResourceUtils.getColor(R.color.distributed_txt_progress);
  private final int rightColor = ResourceUtils.getColor(R.color.c_progress_right);
  /**
   * Set by start() and cleared by the first tick, so that tick does not advance the index.
   */
  private boolean running = false;
  /**
   * formatDate switches this shared formatter's pattern and then restores it, so parsing always
   * sees yyyy-MM-dd.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private boolean dragging = false;
  private PtrClassicFrameLayout dispatchTarget;
  private ProgressCallback progressCallback;
  /**
   * 定时器
   */
  private final PeriodicTask tickHandler = new PeriodicTask() {
    @Override
    public void execute() {
      // On the first tick after start(), the index is not advanced; it is only rewound to 0 if it
      // was already at the end. Each later tick moves it forward by one.
      int lastIndex = items.size() - 1;
      if (!running) {
        currentIndex += 1;
      } else {
        if (currentIndex >= lastIndex) {
          currentIndex = 0;
        }
        running = false;
      }
      if (hasProgressChanged()) {
        progressCallback.onPositionChanged(currentIndex);
      }
      layoutThumb();
      updateLabelText();
      invalidate();
      // Playback halts on the final item instead of wrapping. It only wraps when the next start()
      // rewinds it.
      if (!CollectionUtils2.isEmptyCollection(items) && currentIndex >= lastIndex) {
        TextProgress.this.stop();
      }
      reportedIndex = currentIndex;
    }
  };

  public TextProgress(Context context) {
    this(context, null);
  }

  public TextProgress(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private boolean hasProgressChanged() {
    // This is false when no callback is set, so callers can invoke the callback right after
    // checking it.
    return progressCallback != null && reportedIndex != currentIndex;
  }

  private void initPaint() {
    progressPaint.setStrokeWidth(DensityUtils.dpToPx(2));
  }

  public int getCurrentProgress() {
    return currentIndex;
  }

  private boolean isThumbHit(float x, float y) {
    // The edges count as hits.
    return x >= thumbRect.left && x <= thumbRect.right && y >= thumbRect.top && y <= thumbRect.bottom;
  }

  private void snapToIndex() {
    if (!CollectionUtils2.isEmptyCollection(items)) {
      int size = items.size();
      // Rounds the tap to the nearest item, half up, then clamps to the last index. With 5 items
      // and a tap halfway along, pos is 2.0 and the index becomes 2.
      double pos = (size - 1) * (Math.max(touchX - startX, 0) / travelWidth);
      double floor = Math.floor(pos);
      if (pos - floor >= 0.5) {
        currentIndex = (int) (floor + 1);
      } else {
        currentIndex = (int) floor;
      }
      if (currentIndex >= size) {
        currentIndex = size - 1;
      }
    }
  }

  /**
   * Maps the index linearly onto the thumb centre. With 11 items, index 5 puts the centre at
   * startX + 0.5 × travelWidth. Only the horizontal edges are set; the vertical ones come from
   * onSizeChanged.
   */
  private void layoutThumb() {
    if (!CollectionUtils2.isEmptyCollection(items)) {
      int size = items.size();
      // With one item the divisor becomes 1 instead of 0, so index 0 sits at startX. An empty list
      // parks the thumb at endX.
      size = size - 1 > 0 ? size - 1 : 1;
      float posX = (currentIndex / (float) (size)) * travelWidth;
      thumbRect.left = (int) (startX + posX - thumbHalfWidth);
      thumbRect.right = (int) (startX + posX + thumbHalfWidth);
    } else {
      thumbRect.left = (int) (endX - thumbHalfWidth);
      thumbRect.right = (int) (endX + thumbHalfWidth);
    }
  }

  private boolean isSingleOrEmpty() {
    return (CollectionUtils2.isEmptyCollection(items) || items.size() == 1);
  }

  private void updateThumbAndLabel() {
    layoutThumb();
    updateLabelText();
  }

  private void updateLabelText() {
    if (!CollectionUtils2.isEmptyCollection(items) && currentIndex >= 0) {
      // The modulo keeps get() in range if currentIndex is past the end, for example after
      // updateBar hands in a shorter list without toEnd.
      thumb.updateTextContent(formatDate(items.get(currentIndex % items.size())));
    }
  }

  /**
   * Turns a yyyy-MM-dd string into MM/dd. A string that does not parse is returned unchanged.
   */
  private String formatDate(String dateStr) {
    Date timeTime = null;
    try {
      timeTime = dateFormat.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    dateFormat.applyPattern("MM/dd");
    String shortDate = timeTime != null ? dateFormat.format(timeTime) : dateStr;
    dateFormat.applyPattern("yyyy-MM-dd");
    return shortDate;
  }

  public void moveToEnd() {
    if (!CollectionUtils2.isEmptyCollection(items)) {
      currentIndex = items.size() - 1;
      if (currentIndex <= 0) currentIndex = 1;
    } else {
      currentIndex = 0;
    }
    // Syncing reportedIndex here means this jump does not trigger onPositionChanged, and neither
    // does moveToStart.
    reportedIndex = currentIndex;
    updateThumbAndLabel();
    invalidate();
  }

  public void moveToStart() {
    currentIndex = reportedIndex = 0;
    updateThumbAndLabel();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    boolean singleEmpty = isSingleOrEmpty();
    /*绘制底部进度条*/
    trackPaint.setColor(leftColor);
    // Items that are single or empty also disable touch, so every part is drawn at about half
    // alpha to look inactive.
    trackPaint.setAlpha(singleEmpty ? 125 : 255);
    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, trackPaint);
    // The right end cap takes the played colour only when the thumb's right edge sits at the right
    // inset, which is where layoutThumb puts it for the last index.
    trackPaint.setColor(thumbRect.right == (int) (viewWidth - edgeInset) ? leftColor : rightColor);
    trackPaint.setAlpha(singleEmpty ? 125 : 255);
    canvas.drawRoundRect(endRect, cornerRadius, cornerRadius, trackPaint);
    /*绘制进度线*/
    progressPaint.setColor(leftColor);
    progressPaint.setAlpha(singleEmpty ? 125 : 255);
    // The line from the left inset to the thumb centre uses the played colour; the rest uses the
    // remaining colour.
    canvas.drawLine(edgeInset, centerY, thumbRect.centerX(), centerY, progressPaint);
    progressPaint.setColor(rightColor);
    progressPaint.setAlpha(singleEmpty ? 125 : 255);
    canvas.drawLine(thumbRect.centerX(), centerY, viewWidth - edgeInset, centerY, progressPaint);
    /*绘制thumb*/
    thumb.setDimmed(singleEmpty);
    thumb.setBounds(thumbRect);
    thumb.draw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int wmode = MeasureSpec.getMode(widthMeasureSpec);
    int hmode = MeasureSpec.getMode(heightMeasureSpec);
    int wsize = MeasureSpec.getSize(widthMeasureSpec);
    int hsize = MeasureSpec.getSize(heightMeasureSpec);
    // Any mode other than EXACTLY, including AT_MOST, falls back to 100dp × 50dp and ignores the
    // given size.
    viewWidth = wmode == MeasureSpec.EXACTLY ? wsize : (int) DensityUtils.dpToPx(100);
    viewHeight = hmode == MeasureSpec.EXACTLY ? hsize : (int) DensityUtils.dpToPx(50);
    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The thumb is centred vertically. The two caps are edgeInset wide and 6dp tall at the far
    // left and far right.
    centerY = h / 2;
    thumbRect.top = centerY - thumb.getIntrinsicHeight() / 2;
    thumbRect.bottom = centerY + thumb.getIntrinsicHeight() / 2;
    thumbHalfWidth = thumb.getIntrinsicWidth() * 0.5f;
    startX = edgeInset + thumbHalfWidth;
    endX = w - edgeInset - thumbHalfWidth;
    travelWidth = endX - startX;
    barRect.left = 0;
    barRect.right = edgeInset;
    barRect.top = centerY - DensityUtils.dpToPx(3);
    barRect.bottom = centerY + DensityUtils.dpToPx(3);
    endRect.left = w - edgeInset;
    endRect.right = w;
    endRect.top = barRect.top;
    endRect.bottom = barRect.bottom;
    updateThumbAndLabel();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With one item or none, touches go to the default handling and the slider does not react.
    if (isSingleOrEmpty()) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchX = event.getX();
        touchY = event.getY();
        dragging = isThumbHit(touchX, touchY);
        // Any touch pauses playback first.
        stop();
        if (dispatchTarget != null)
          dispatchTarget.setPtrEnable(false);
        if (dragging) {
          getParent().requestDisallowInterceptTouchEvent(true);
        } else {
          snapToIndex();
          layoutThumb();
          updateLabelText();
          if (hasProgressChanged()) {
            progressCallback.onPositionChanged(currentIndex);
          }
          reportedIndex = currentIndex;
          invalidate();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        if (dispatchTarget != null)
          dispatchTarget.setPtrEnable(true);
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_MOVE:
        // touchX is updated even when not dragging, so deltaX always comes from the previous
        // event.
        deltaX = event.getX() - touchX;
        touchX = event.getX();
        if (!dragging) return false;
        // The thumb moves only when it is between the edges, or when it is pinned at one edge and
        // moving away from it. This stops it from creeping past a clamp.
        if (thumbRect.left == (int) edgeInset && deltaX > 0 ||
            thumbRect.right == (int) (viewWidth - edgeInset) && deltaX < 0 ||
            thumbRect.left > (int) edgeInset && thumbRect.right < (int) (viewWidth - edgeInset)) {
          thumbRect.left = (int) (thumbRect.left + deltaX);
          thumbRect.right = (int) (thumbRect.right + deltaX);
        }
        // After the move the thumb is pinned inside the insets and keeps its full width.
        if (thumbRect.left <= edgeInset) {
          thumbRect.left = (int) edgeInset;
          thumbRect.right = (int) edgeInset + thumb.getIntrinsicWidth();
        }
        if (thumbRect.right >= viewWidth - edgeInset) {
          thumbRect.right = (int) (viewWidth - edgeInset);
          thumbRect.left = (int) (viewWidth - edgeInset) - thumb.getIntrinsicWidth();
        }
        if (!CollectionUtils2.isEmptyCollection(items)) {
          // Truncated, not rounded. With a 200px track (width minus both insets and the thumb),
          // left 100px past the left inset and 11 items, the index is 0.5 × 10 = 5.
          currentIndex = (int) (((thumbRect.left - edgeInset) / (getWidth() - edgeInset * 2 - thumb.getIntrinsicWidth())) * (items.size() - 1));
        }
        updateLabelText();
        if (hasProgressChanged()) {
          progressCallback.onPositionChanged(currentIndex);
        }
        reportedIndex = currentIndex;
        invalidate();
        break;
      default:
        break;
    }
    return true;
  }

  public void setDispatchTarget(PtrClassicFrameLayout layout) {
    this.dispatchTarget = layout;
  }

  public void setProgressCallback(ProgressCallback callback) {
    this.progressCallback = callback;
  }

  public void start() {
    tickHandler.start();
    running = true;
    if (progressCallback != null)
      progressCallback.onRunningChanged(true);
  }

  public void stop() {
    tickHandler.stop();
    if (progressCallback != null)
      progressCallback.onRunningChanged(false);

  }

  public void updateBar(List<String> data, boolean toEnd) {
    // The list is kept by reference, so later changes made by the caller show up here. Without
    // toEnd, the current index is kept.
    items = data;
    if (toEnd)
      moveToEnd();
    updateThumbAndLabel();
    invalidate();
  }

  /**
   * onRunningChanged is called from start() and stop(). onPositionChanged is called only from
   * ticks and touches, not from moveToEnd, moveToStart or updateBar.
   */
  public interface ProgressCallback {
    void onRunningChanged(boolean running);

    void onPositionChanged(int index);
  }
}
