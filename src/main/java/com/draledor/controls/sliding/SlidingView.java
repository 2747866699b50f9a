package com.draledor.controls.sliding;

/** Holds the scroll check that nested scrolling layouts (StickyNavLayout) answer. */
public class SlidingView {

    public interface ScrollChecker {
        boolean needScroll();
    }
}
