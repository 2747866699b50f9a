/*
 * Stand-in for BubbleView (com.cpiz.android.bubbleview), a bubble-shaped view library that no
 * registry serves: the shape drawing shared by the bubble views.
 */
package com.cpiz.android.bubbleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/** Draws a rounded bubble with an arrow behind its owner's content and pads the arrow's side. */
final class BubbleImpl implements BubbleStyle {
    private final View owner;
    private final float density;
    private ArrowDirection direction = ArrowDirection.None;
    private ArrowPosPolicy policy = ArrowPosPolicy.TargetCenter;
    private float delta;
    private View target;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] basePadding = new int[4];

    BubbleImpl(View owner) {
        this.owner = owner;
        this.density = owner.getResources().getDisplayMetrics().density;
        fill.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        // The border width is fixed at 1 dp here, unlike the library, where it can be set.
        border.setStrokeWidth(density);
        border.setColor(0);
        basePadding[0] = owner.getPaddingLeft();
        basePadding[1] = owner.getPaddingTop();
        basePadding[2] = owner.getPaddingRight();
        basePadding[3] = owner.getPaddingBottom();
        owner.setWillNotDraw(false);
    }

    /**
     * Fixed at 6 dp in this stub, and the arrow's base is always twice this height. The library
     * lets the arrow's height and width be set.
     */
    private float arrowHeight() {
        return 6 * density;
    }

    private void updatePadding() {
        int a = (int) arrowHeight();
        owner.setPadding(basePadding[0] + (direction == ArrowDirection.Left ? a : 0),
                basePadding[1] + (direction == ArrowDirection.Up ? a : 0),
                basePadding[2] + (direction == ArrowDirection.Right ? a : 0),
                basePadding[3] + (direction == ArrowDirection.Down ? a : 0));
    }

    /** The arrow's centre along its side, in the owner's coordinates, kept inside the corners. */
    private float arrowCenter(float length, boolean horizontal) {
        float pos;
        switch (policy) {
            case SelfBegin:
                pos = delta;
                break;
            case SelfEnd:
                pos = length - delta;
                break;
            case TargetCenter:
                if (target != null) {
                    int[] self = new int[2];
                    int[] other = new int[2];
                    owner.getLocationInWindow(self);
                    target.getLocationInWindow(other);
                    pos = horizontal ? other[0] + target.getWidth() / 2f - self[0]
                            : other[1] + target.getHeight() / 2f - self[1];
                    break;
                }
                pos = length / 2f;
                break;
            default:
                pos = length / 2f;
        }
        float min = 4 * density + arrowHeight();
        return Math.max(min, Math.min(length - min, pos));
    }

    void draw(Canvas canvas) {
        float w = owner.getWidth();
        float h = owner.getHeight();
        float a = direction == ArrowDirection.None ? 0 : arrowHeight();
        RectF body = new RectF(direction == ArrowDirection.Left ? a : 0, direction == ArrowDirection.Up ? a : 0,
                w - (direction == ArrowDirection.Right ? a : 0), h - (direction == ArrowDirection.Down ? a : 0));
        // The corner radius is fixed at 4 dp in this stub, unlike the library, where it can be
        // set.
        float r = 4 * density;
        path.reset();
        path.addRoundRect(body, r, r, Path.Direction.CW);
        if (a > 0) {
            Path arrow = new Path();
            boolean horizontal = direction == ArrowDirection.Up || direction == ArrowDirection.Down;
            float c = arrowCenter(horizontal ? w : h, horizontal);
            switch (direction) {
                case Up:
                    arrow.moveTo(c - a, a);
                    arrow.lineTo(c, 0);
                    arrow.lineTo(c + a, a);
                    break;
                case Down:
                    arrow.moveTo(c - a, h - a);
                    arrow.lineTo(c, h);
                    arrow.lineTo(c + a, h - a);
                    break;
                case Left:
                    arrow.moveTo(a, c - a);
                    arrow.lineTo(0, c);
                    arrow.lineTo(a, c + a);
                    break;
                default:
                    arrow.moveTo(w - a, c - a);
                    arrow.lineTo(w, c);
                    arrow.lineTo(w - a, c + a);
            }
            arrow.close();
            path.op(arrow, Path.Op.UNION);
        }
        canvas.drawPath(path, fill);
        if (border.getColor() != 0) {
            canvas.drawPath(path, border);
        }
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        this.direction = direction == null ? ArrowDirection.None : direction;
        updatePadding();
        owner.invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return direction;
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        this.policy = policy;
        owner.invalidate();
    }

    @Override
    public ArrowPosPolicy getArrowPosPolicy() {
        return policy;
    }

    @Override
    public void setArrowPosDelta(float delta) {
        this.delta = delta;
        owner.invalidate();
    }

    @Override
    public float getArrowPosDelta() {
        return delta;
    }

    @Override
    public void setArrowTo(View targetView) {
        this.target = targetView;
        owner.invalidate();
    }

    @Override
    public void setFillColor(int color) {
        fill.setColor(color);
        owner.invalidate();
    }

    @Override
    public void setBorderColor(int color) {
        border.setColor(color);
        owner.invalidate();
    }
}
