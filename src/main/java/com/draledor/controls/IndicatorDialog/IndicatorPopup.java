/*
 * Turns an IndicatorBuilder's settings into a popup window. The constructor converts the dp sizes
 * to pixels, wraps a RecyclerView in a BoxLayout that paints the rounded box and arrow, and
 * reserves the arrow's height twice: as a margin beside the list and as extra window height. The
 * window background is transparent, so only BoxLayout's painting shows. Dimming is applied in
 * showAsDropDown, after the popup's root view is attached to its window.
 */
package com.draledor.controls.IndicatorDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The popup an {@link IndicatorBuilder} makes: the builder's list in a rounded box of its
 * background colour, with an arrow on the top (or bottom, by arrowDirection) edge at the arrow ratio of the width. With dimming
 * on, the window behind is dimmed by the dim amount while it shows.
 */
public class IndicatorPopup extends PopupWindow {
    private final boolean dimEnabled;
    private final float dimAmount;
    private final RecyclerView list;

    IndicatorPopup(IndicatorBuilder builder) {
        super(builder.activity);
        Context context = builder.activity;
        float density = context.getResources().getDisplayMetrics().density;
        // The arrow is rounded to whole pixels because it is also used as a margin and as window
        // height. For example, 6dp at density 2.75 is 16.5, which rounds to 17.
        int arrow = Math.round(builder.arrowSize * density);
        BoxLayout box = new BoxLayout(context, builder, arrow, builder.radius * density);
        list = new RecyclerView(context);
        list.setLayoutManager(builder.layoutManager);
        list.setAdapter(builder.adapter);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin goes on the arrow's side, so the list stays clear of the strip where
        // BoxLayout draws the arrow.
        boolean arrowBottom = builder.arrowDirection == IndicatorBuilder.ARROW_BOTTOM;
        if (arrowBottom) {
            lp.bottomMargin = arrow;
        } else {
            lp.topMargin = arrow;
        }
        box.addView(list, lp);
        setContentView(box);
        setWidth(builder.width);
        // The builder's width and height are already pixels and are used unscaled. The arrow is
        // added to the height so the list still gets the full builder.height.
        setHeight(builder.height + arrow);
        setFocusable(true);
        // A transparent window background lets whatever lies behind show through around the
        // rounded corners and beside the arrow.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dimEnabled = builder.dimEnabled;
        dimAmount = builder.dimAmount;
    }

    public RecyclerView getRecyclerView() {
        return list;
    }

    /** Whether a touch outside the popup dismisses it. */
    public IndicatorPopup setOutsideDismiss(boolean dismiss) {
        setOutsideTouchable(dismiss);
        return this;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Dimming must follow super.showAsDropDown, because the root view has window layout params
        // only once the popup is shown.
        dimBehind();
    }

    private void dimBehind() {
        if (!dimEnabled || dimAmount <= 0f) {
            return;
        }
        View root = getContentView().getRootView();
        // The instanceof check skips dimming when the root has no window layout params.
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = dimAmount;
        WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
        // updateViewLayout applies the added FLAG_DIM_BEHIND and dimAmount to the window that is
        // already showing.
        wm.updateViewLayout(root, params);
    }

    /** Draws the rounded box and its arrow behind the list. */
    private static final class BoxLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private final int gravity;
        private final float arrowRatio;
        private final int arrow;
        private final float radius;
        private final boolean arrowBottom;

        BoxLayout(Context context, IndicatorBuilder builder, int arrow, float radius) {
            super(context);
            // A FrameLayout normally skips onDraw; without this call, neither the box nor the
            // arrow would be painted.
            setWillNotDraw(false);
            paint.setColor(builder.bgColor);
            this.gravity = builder.gravity;
            this.arrowRatio = builder.arrowRatio;
            this.arrow = arrow;
            this.radius = radius;
            this.arrowBottom = builder.arrowDirection == IndicatorBuilder.ARROW_BOTTOM;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The rounded box leaves a strip of arrow height free on the arrow's side for the
            // triangle.
            if (arrowBottom) {
                rect.set(0, 0, w, h - arrow);
            } else {
                rect.set(0, arrow, w, h);
            }
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (arrow > 0) {
                float x;
                if (gravity == IndicatorBuilder.GRAVITY_CENTER) {
                    x = w / 2f;
                } else if (gravity == IndicatorBuilder.GRAVITY_RIGHT) {
                    x = w * (1f - arrowRatio);
                } else {
                    x = w * arrowRatio;
                }
                // The clamp keeps the arrow's base on the straight part of the edge, clear of the
                // rounded corners. For example, w=300, radius 8, arrow 17 and ratio 0.02 give x=6,
                // which is raised to 25; GRAVITY_RIGHT with ratio 0.1 gives 270, which stays
                // inside the limit of 275.
                x = Math.max(radius + arrow, Math.min(w - radius - arrow, x));
                path.reset();
                // The arrow's base lies on the box edge and its tip points out, at the top or bottom.
                float base = arrowBottom ? h - arrow : arrow;
                float tip = arrowBottom ? h : 0;
                path.moveTo(x - arrow, base);
                path.lineTo(x, tip);
                path.lineTo(x + arrow, base);
                path.close();
                canvas.drawPath(path, paint);
            }
            // The children are drawn after onDraw returns, so the list appears on top of the box
            // and arrow.
            super.onDraw(canvas);
        }
    }
}
