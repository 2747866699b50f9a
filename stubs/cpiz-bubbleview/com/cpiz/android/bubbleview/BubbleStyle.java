/*
 * Stand-in for BubbleView (com.cpiz.android.bubbleview), a bubble-shaped view library that no
 * registry serves; written from the app's calls only.
 */
package com.cpiz.android.bubbleview;

import android.view.View;

/** What every bubble view offers: where its arrow sits and what it points at, and its colours. */
public interface BubbleStyle {

    /** The side of the bubble the arrow sticks out of. */
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }

    /**
     * Where the arrow sits along its side: centred on the target view (see setArrowTo), centred
     * on the bubble, or the arrow delta away from the bubble's begin or end edge.
     */
    enum ArrowPosPolicy {
        TargetCenter, SelfCenter, SelfBegin, SelfEnd
    }

    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    void setArrowPosPolicy(ArrowPosPolicy policy);

    ArrowPosPolicy getArrowPosPolicy();

    /** Pixels between the arrow's centre and the edge that SelfBegin or SelfEnd measure from. */
    void setArrowPosDelta(float delta);

    float getArrowPosDelta();

    /** The view the arrow points at under TargetCenter. */
    void setArrowTo(View targetView);

    void setFillColor(int color);

    void setBorderColor(int color);
}
