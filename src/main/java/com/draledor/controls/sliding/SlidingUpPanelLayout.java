/*
 * Slides the panel (the last child, when there are at least two) over the other children, which
 * are all laid out at the top padding. The panel's top follows slideOffset. The offset changes in
 * three ways: setPanelState jumps to it, smoothSlideToAnchor and drag release animate it with a
 * ValueAnimator, and onTouchEvent drags it with the finger. Every change goes through setOffset,
 * which requests layout and notifies the slide listeners, while changeState reports state changes.
 * The stops are expanded, then the anchors, then collapsed, and a released drag settles on the
 * nearest one. The slide range is the panel's measured height minus panelHeight.
 */
package com.draledor.controls.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout whose last child (the panel) slides up over the first one. The slide offset runs from 0
 * (collapsed: only panelHeight of the panel shows) to 1 (expanded: the panel sits at the top).
 * Anchors are stops in between, given as an offset (setAnchorPoint) or as heights of the content
 * left showing above the panel (setAnchorHeights).
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /** Sees each touch first; returning true lets the panel take the gesture. */
    public interface CustomTouchListener {
        boolean onTouch(MotionEvent event);
    }

    private static final int SLIDE_MS = 250;

    /**
     * Copy-on-write, so the loops in setOffset and changeState iterate over a snapshot even if
     * listeners are added during a callback.
     */
    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * How far a finger must move before onInterceptTouchEvent takes the gesture.
     */
    private final int touchSlop;
    private PanelState state = PanelState.EXPANDED;
    private float slideOffset = 1f;
    /**
     * The only anchor when anchorHeights is null or empty, or when there is no slide range yet.
     */
    private float anchorPoint = 1f;
    /**
     * Pixel heights of content left above the panel. Each is turned into an offset, 1 - height /
     * range, each time it is used.
     */
    private int[] anchorHeights;
    private int panelHeight;
    private boolean touchEnabled = true;
    /**
     * Set by setIntercept and cleared as soon as a drag is taken.
     */
    private boolean intercept;
    private View scrollableView;
    private CustomTouchListener customTouchListener;
    private ValueAnimator animator;
    /**
     * Finger y and offset at the start of the gesture; drags are measured from these.
     */
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING is entered only by drags and animations, so it cannot be set directly.
        if (newState == null || newState == PanelState.DRAGGING) {
            return;
        }
        // Stops any running slide first, so that slide cannot end later and overwrite this state.
        cancelAnimation();
        setOffset(offsetOf(newState));
        changeState(newState);
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPanelHeight(int height) {
        panelHeight = Math.max(0, height);
        requestLayout();
    }

    public void setAnchorPoint(float point) {
        // Clamped to 0..1. This also drops the anchor heights, making this point the only anchor.
        anchorPoint = Math.max(0f, Math.min(1f, point));
        anchorHeights = null;
    }

    public void setAnchorHeights(int[] heights) {
        anchorHeights = heights;
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setCustomTouchListener(CustomTouchListener listener) {
        customTouchListener = listener;
    }

    /** The next drag gesture goes to the panel even when it starts over a scrolled child. */
    public void setIntercept() {
        intercept = true;
    }

    /**
     * Slides to stop {@code index}, counted from the top: 0 is expanded, then each anchor from the
     * highest down, then collapsed. Writes the slide's length and distance into {@code result}.
     */
    public void smoothSlideToAnchor(int index, SlideAnchorResult result) {
        float[] stops = stops();
        // Out-of-range indexes are clamped: a negative index goes to expanded, and one past the
        // end goes to collapsed.
        float target = stops[Math.max(0, Math.min(index, stops.length - 1))];
        // For example, with a range of 800, sliding from 1 to 0.5 is 400 px. At 0 px nothing
        // animates and the state is left as it is.
        int distance = Math.abs(Math.round((target - slideOffset) * slideRange()));
        int duration = distance == 0 ? 0 : SLIDE_MS;
        if (result != null) {
            result.duration = duration;
            result.anchorOffset = distance;
        }
        if (duration > 0) {
            animateTo(target, duration);
        }
    }

    private float[] stops() {
        float[] anchors = anchorOffsets();
        float[] stops = new float[anchors.length + 2];
        stops[0] = 1f;
        for (int i = 0; i < anchors.length; i++) {
            stops[i + 1] = anchors[i];
        }
        // Only the anchors, at positions 1..n, are sorted in ascending order; the swap loop below
        // then reverses them to highest first. Anchors 0.3 and 0.7 become 1, 0.7, 0.3, 0.
        java.util.Arrays.sort(stops, 1, anchors.length + 1);
        for (int i = 1, j = anchors.length; i < j; i++, j--) {
            float t = stops[i];
            stops[i] = stops[j];
            stops[j] = t;
        }
        stops[stops.length - 1] = 0f;
        return stops;
    }

    private float[] anchorOffsets() {
        int range = slideRange();
        if (anchorHeights == null || anchorHeights.length == 0 || range <= 0) {
            // Without usable heights, anchorPoint is the single anchor.
            return new float[]{anchorPoint};
        }
        float[] offsets = new float[anchorHeights.length];
        for (int i = 0; i < anchorHeights.length; i++) {
            // For example, a range of 800 and a height of 200 give 1 - 0.25 = 0.75. Heights above
            // the range clamp to 0 and negative heights clamp to 1.
            offsets[i] = Math.max(0f, Math.min(1f, 1f - anchorHeights[i] / (float) range));
        }
        return offsets;
    }

    private float offsetOf(PanelState s) {
        switch (s) {
            case COLLAPSED:
                return 0f;
            case ANCHORED:
                // ANCHORED means the first anchor as given, which is not necessarily the highest
                // one.
                return anchorOffsets()[0];
            case HIDDEN:
                // Below collapsed. For example, panelHeight 100 and a range of 800 give -0.125,
                // and panelTop then puts the panel's top at the bottom edge, hiding the strip that
                // normally shows.
                return panelHeight == 0 ? 0f : -panelHeight / (float) Math.max(1, slideRange());
            default:
                return 1f;
        }
    }

    private View panel() {
        // With fewer than two children there is no panel: the slide range is 0 and touch handling
        // does nothing.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int slideRange() {
        View panel = panel();
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    private int panelTop() {
        int bottom = getHeight() - getPaddingBottom();
        // For example, a height of 1000 with no padding, panelHeight 100 and a measured height of
        // 900 give a range of 800. Offset 0 puts the top at 900 and offset 1 puts it at 100.
        return bottom - panelHeight - Math.round(slideOffset * slideRange());
    }

    private void setOffset(float offset) {
        slideOffset = offset;
        // onLayout places the panel through panelTop, which reads slideOffset, so every change
        // needs a new layout.
        requestLayout();
        View panel = panel();
        if (panel != null) {
            for (PanelSlideListener l : listeners) {
                l.onPanelSlide(panel, offset);
            }
        }
    }

    private void changeState(PanelState newState) {
        PanelState old = state;
        state = newState;
        if (old != newState) {
            // Listeners receive the layout itself when there is no panel.
            View panel = panel() == null ? this : panel();
            for (PanelSlideListener l : listeners) {
                l.onPanelStateChanged(panel, old, newState);
            }
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            // The listeners are removed before cancel because cancel fires onAnimationEnd, which
            // would jump to the old target and state.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(final float target, int duration) {
        cancelAnimation();
        // The state stays DRAGGING until the animation ends.
        changeState(PanelState.DRAGGING);
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setOffset(target);
                // Any target strictly between 0 and 1 is reported as ANCHORED.
                changeState(stateAt(target));
            }
        });
        animator.start();
    }

    private PanelState stateAt(float offset) {
        if (offset >= 1f) {
            return PanelState.EXPANDED;
        }
        return offset <= 0f ? PanelState.COLLAPSED : PanelState.ANCHORED;
    }

    /** The stop nearest to the current offset. */
    private float settleTarget() {
        float[] stops = stops();
        float best = stops[0];
        for (float s : stops) {
            // The comparison is strict, so ties keep the earlier, higher stop: halfway between
            // expanded and an anchor settles at expanded.
            if (Math.abs(s - slideOffset) < Math.abs(best - slideOffset)) {
                best = s;
            }
        }
        return best;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || panel() == null) {
            return false;
        }
        // The custom listener can claim any gesture before the checks below run.
        if (customTouchListener != null && customTouchListener.onTouch(ev)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                // Each new gesture starts out as not yet a drag.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean scrolled = scrollableView != null && scrollableView.getScrollY() > 0;
                // The gesture is taken only after it passes the touch slop, only when it is at or
                // below the panel's top, and only if the scrollable view is at its top, unless
                // setIntercept asked for it. A scrolled list keeps its own drag.
                if (Math.abs(dy) > touchSlop && (intercept || !scrolled) && ev.getY() >= panelTop()) {
                    intercept = false;
                    dragging = true;
                    // Restarting from where the gesture was taken keeps the panel from jumping by
                    // the slop distance.
                    downY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || panel() == null) {
            return super.onTouchEvent(ev);
        }
        int range = slideRange();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                // The gesture is consumed only when it starts on the panel; touches above the
                // panel are not consumed.
                return ev.getY() >= panelTop();
            case MotionEvent.ACTION_MOVE:
                if (range > 0) {
                    // Grabbing a panel that is still sliding cancels the slide and restarts the
                    // drag from where the panel is now.
                    if (animator != null && animator.isRunning()) {
                        cancelAnimation();
                        downY = ev.getY();
                        downOffset = slideOffset;
                    }
                    dragging = true;
                    changeState(PanelState.DRAGGING);
                    // For example, moving up 200 px with a range of 800 from offset 0.5 gives
                    // 0.75. The clamp keeps drags within 0..1, so a drag can never hide the panel.
                    float offset = downOffset + (downY - ev.getY()) / range;
                    setOffset(Math.max(0f, Math.min(1f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release, the panel slides to the nearest stop.
                    animateTo(settleTarget(), SLIDE_MS);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every visible child is measured against the full specs; the layout takes the specs'
            // sizes as its own.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View panel = panel();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only the panel moves with the offset. The other children overlap at the top padding.
            int childTop = child == panel ? panelTop() : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
