/*
 * Stand-in for BubbleView (com.cpiz.android.bubbleview), a bubble-shaped view library that no
 * registry serves; written from the app's calls only.
 */
package com.cpiz.android.bubbleview;

/**
 * Where a popup sits against its anchor. Horizontal: 0 centre, 1 to the left of, 2 left edges aligned,
 * 3 right edges aligned, 4 to the right of. Vertical: 0 centre, 1 above, 2 tops aligned, 3 bottoms
 * aligned, 4 below.
 */
public class RelativePos {
    final int horizontalRelate;
    final int verticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        this.horizontalRelate = horizontalRelate;
        this.verticalRelate = verticalRelate;
    }

    int x(int anchorX, int anchorW, int w, int margin) {
        switch (horizontalRelate) {
            case 1: return anchorX - w - margin;
            case 2: return anchorX + margin;
            case 3: return anchorX + anchorW - w - margin;
            case 4: return anchorX + anchorW + margin;
            default: return anchorX + (anchorW - w) / 2;
        }
    }

    int y(int anchorY, int anchorH, int h, int margin) {
        switch (verticalRelate) {
            case 1: return anchorY - h - margin;
            case 2: return anchorY + margin;
            case 3: return anchorY + anchorH - h - margin;
            case 4: return anchorY + anchorH + margin;
            default: return anchorY + (anchorH - h) / 2;
        }
    }
}
