/*
 * Binds a selector panel made of a title, a divider and a RecyclerView list, placed between start
 * and end guidelines. bind looks up the five children by id in field order. It breaks out on the
 * first null and throws a NullPointerException naming that id; when all are found it stores them
 * with the root. The root stays a plain View, so no cast is applied and any view holding these ids
 * can be bound.
 */
package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

@Instrumented
public final class SelectorListBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Guideline guideEnd;

    @NonNull
    public final Guideline guideStart;

    /**
     * Typed as plain View, so a child of any class with the selectorDivider id is accepted.
     */
    @NonNull
    public final View selectorDivider;

    /**
     * The RecyclerView that shows the options; this binding only exposes it and leaves setting an
     * adapter or layout manager to callers.
     */
    @NonNull
    public final RecyclerView selectorList;

    @NonNull
    public final HSDTTextView selectorTitle;

    private SelectorListBinding(@NonNull View rootView, @NonNull Guideline guideEnd,
            @NonNull Guideline guideStart, @NonNull View selectorDivider,
            @NonNull RecyclerView selectorList, @NonNull HSDTTextView selectorTitle) {
        this.rootView = rootView;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.selectorDivider = selectorDivider;
        this.selectorList = selectorList;
        this.selectorTitle = selectorTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectorListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order runs guide_end, guide_start, selectorDivider, selectorList, selectorTitle; if
        // only selectorList and selectorTitle are absent, id still holds selectorList when the
        // block exits, so selectorList is the name reported.
        missingId: {
            id = R.ViewIds.guide_end;
            Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
            if (guideEnd == null) {
                break missingId;
            }

            id = R.ViewIds.guide_start;
            Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
            if (guideStart == null) {
                break missingId;
            }

            id = R.ViewIds.selectorDivider;
            View selectorDivider = ViewBindings.findChildViewById(rootView, id);
            if (selectorDivider == null) {
                break missingId;
            }

            id = R.ViewIds.selectorList;
            // The RecyclerView variable type makes the generic result go through a checked cast,
            // so a different view class with this id throws ClassCastException.
            RecyclerView selectorList = ViewBindings.findChildViewById(rootView, id);
            if (selectorList == null) {
                break missingId;
            }

            id = R.ViewIds.selectorTitle;
            HSDTTextView selectorTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectorTitle == null) {
                break missingId;
            }

            return new SelectorListBinding(rootView, guideEnd, guideStart, selectorDivider,
                    selectorList, selectorTitle);
        }
        // id keeps the value of the lookup that failed, so the name in the message points at the
        // missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
