package com.draledor.guide.model;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.guide.core.Controller;

/**
 * A layout shown beside a highlight. The gravity names the side: with TOP or BOTTOM the layout sits
 * above or below the highlight, and its horizontal bits align it (LEFT/START: left edges, RIGHT/END:
 * right edges, CENTER_HORIZONTAL: centred); otherwise LEFT/START or RIGHT/END put it on that side,
 * top edges aligned or centred with CENTER_VERTICAL. The padding is the gap in px. Subclasses may
 * shift the result through offsetRelative.
 */
public class RelativeGuide {

    /**
     * Offsets of a guide from the place its gravity gives: left and top margins move it right and
     * down, right and bottom margins move it left and up (px).
     */
    public static class RelativeInfo {
        private int gravity;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;

        public RelativeInfo() {
        }

        public RelativeInfo(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.gravity = gravity;
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public int getRightMargin() {
            return rightMargin;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }
    }

    protected final int layout;
    protected final int gravity;
    protected final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout into the guide layout and hands it to onLayoutInflated. */
    public final View inflate(ViewGroup parent, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view, controller);
        return view;
    }

    /** The top-left corner for a guide of the given size beside the highlight's bounds. */
    public final Point place(RectF halo, int width, int height, ViewGroup parent, View targetHalo) {
        int g = Gravity.getAbsoluteGravity(gravity, parent.getLayoutDirection());
        int vertical = g & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x;
        float y;
        if (vertical == Gravity.TOP || vertical == Gravity.BOTTOM) {
            y = vertical == Gravity.TOP ? halo.top - padding - height : halo.bottom + padding;
            if (horizontal == Gravity.RIGHT) {
                x = halo.right - width;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x = halo.centerX() - width / 2f;
            } else {
                x = halo.left;
            }
        } else {
            x = horizontal == Gravity.RIGHT ? halo.right + padding
                    : horizontal == Gravity.LEFT ? halo.left - padding - width : halo.centerX() - width / 2f;
            y = vertical == Gravity.CENTER_VERTICAL ? halo.centerY() - height / 2f : halo.top;
        }
        RelativeInfo info = offsetRelative(new RelativeInfo(gravity, 0, 0, 0, 0), parent, targetHalo);
        x += info.getLeftMargin() - info.getRightMargin();
        y += info.getTopMargin() - info.getBottomMargin();
        return new Point(Math.round(x), Math.round(y));
    }

    /** Lets a guide shift itself; the default keeps the place its gravity gives. */
    protected RelativeInfo offsetRelative(RelativeInfo relativeInfo, ViewGroup targetView, View targetHalo) {
        return relativeInfo;
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }
}
