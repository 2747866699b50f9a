package com.draledor.guide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.draledor.guide.listener.OnLayoutInflatedListener;
import com.draledor.guide.listener.OnPagePreDismissListener;

/** One page of a guide: its highlights with the guides beside them, its own layout and touch rules. */
public class GuidePage {

    /** A highlight with the guides laid out beside it. */
    public static final class Entry {
        public final Highlight highlight;
        public final List<RelativeGuide> relativeGuides;

        Entry(Highlight highlight, List<RelativeGuide> relativeGuides) {
            this.highlight = highlight;
            this.relativeGuides = relativeGuides;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;
    private OnPagePreDismissListener preDismissListener;
    private boolean touchThrough;
    private boolean outsideDismissible = true;
    private boolean highlightClickable;
    private boolean interceptTouch = true;
    private String label;
    /** This page's own auto-advance delay in ms; -1 takes the builder's, 0 stays until tapped. */
    private long autoNextStep = -1;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The page's own full-screen layout; a click on any of the ids moves the guide on. */
    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds == null ? new int[0] : clickToDismissIds;
        return this;
    }

    public GuidePage setAutoNextStep(long millis) {
        this.autoNextStep = millis;
        return this;
    }

    public long getAutoNextStep() {
        return autoNextStep;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage addHighlightView(HighlightView highlight, RelativeGuide relativeGuide) {
        return addHighlight(highlight, relativeGuide == null ? null : Collections.singletonList(relativeGuide));
    }

    public GuidePage addHighlightRectF(HighlightRectF highlight, RelativeGuide relativeGuide) {
        return addHighlight(highlight, relativeGuide == null ? null : Collections.singletonList(relativeGuide));
    }

    /** A null highlight adds nothing: its guides would have nothing to stand beside. */
    public GuidePage addHighlight(Highlight highlight, List<RelativeGuide> relativeGuides) {
        if (highlight != null) {
            List<RelativeGuide> guides = new ArrayList<>();
            if (relativeGuides != null) {
                for (RelativeGuide guide : relativeGuides) {
                    if (guide != null) {
                        guides.add(guide);
                    }
                }
            }
            entries.add(new Entry(highlight, guides));
        }
        return this;
    }

    /** Touches anywhere go on to the screen below. */
    public GuidePage setTouchThrough(boolean touchThrough) {
        this.touchThrough = touchThrough;
        return this;
    }

    /** A tap outside the page's views moves the guide on. */
    public GuidePage setOutsideDismissible(boolean outsideDismissible) {
        this.outsideDismissible = outsideDismissible;
        return this;
    }

    /** Touches on a highlight go on to the view below it. */
    public GuidePage setHighlightClickable(boolean highlightClickable) {
        this.highlightClickable = highlightClickable;
        return this;
    }

    /** Touches that nothing else takes stop at the page instead of reaching the screen below. */
    public GuidePage setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
        return this;
    }

    public GuidePage setPreDismissListener(OnPagePreDismissListener listener) {
        this.preDismissListener = listener;
        return this;
    }

    /** A page with a label is shown once (per the builder's user scope), then skipped. */
    public GuidePage setLabel(String label) {
        this.label = label;
        return this;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    public OnPagePreDismissListener getPreDismissListener() {
        return preDismissListener;
    }

    public boolean isTouchThrough() {
        return touchThrough;
    }

    public boolean isOutsideDismissible() {
        return outsideDismissible;
    }

    public boolean isHighlightClickable() {
        return highlightClickable;
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    public String getLabel() {
        return label;
    }
}
