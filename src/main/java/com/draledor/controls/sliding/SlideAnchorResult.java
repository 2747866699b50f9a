package com.draledor.controls.sliding;

/**
 * What {@link SlidingUpPanelLayout#smoothSlideToAnchor(int, SlideAnchorResult)} reports back: how
 * long the slide runs (ms) and how far the panel moves (px). Both stay 0 when nothing moves.
 */
public class SlideAnchorResult {
    int duration;
    int anchorOffset;

    public int duration() {
        return duration;
    }

    public int anchorOffset() {
        return anchorOffset;
    }
}
