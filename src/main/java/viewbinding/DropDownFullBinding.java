/*
 * Binds the fullest drop-down row: main and secondary text, a dot image and a trailing image
 * button, arranged in a ConstraintLayout with a barrier and start and end guidelines. bind looks
 * up all seven children under the root in constructor-parameter order. Only when every lookup
 * returns a view does it cast the root and build the binding. The first null stops the search, and
 * the method throws a NullPointerException carrying that child's resource name.
 */
package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageButton;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

/**
 * DropDown
 */
@Instrumented
public final class DropDownFullBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Comes from the view with id barrier_end, not from an id named barrier.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final DTImageView dropDownDot;

    /**
     * Looked up by id dtDropDownIcon.
     */
    @NonNull
    public final DTImageButton dropDownIcon;

    @NonNull
    public final HSDTTextView dropDownSecondaryText;

    @NonNull
    public final HSDTTextView dtDropDownText;

    @NonNull
    public final Guideline guideEnd;

    @NonNull
    public final Guideline guideStart;

    private DropDownFullBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull DTImageView dropDownDot, @NonNull DTImageButton dropDownIcon,
            @NonNull HSDTTextView dropDownSecondaryText, @NonNull HSDTTextView dropDownText,
            @NonNull Guideline guideEnd, @NonNull Guideline guideStart) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.dropDownDot = dropDownDot;
        this.dropDownIcon = dropDownIcon;
        this.dropDownSecondaryText = dropDownSecondaryText;
        this.dtDropDownText = dropDownText;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropDownFullBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run from barrier_end to guide_start, so when several views are missing the
        // earliest one is reported; with dtDropDownDot and guide_end both absent, the block exits
        // on dtDropDownDot and guide_end is never checked.
        missingId: {
            id = R.ViewIds.barrier_end;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownDot;
            DTImageView dropDownDot = ViewBindings.findChildViewById(rootView, id);
            if (dropDownDot == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownIcon;
            DTImageButton dropDownIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropDownIcon == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownSecondaryText;
            HSDTTextView dropDownSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (dropDownSecondaryText == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownText;
            HSDTTextView dropDownText = ViewBindings.findChildViewById(rootView, id);
            if (dropDownText == null) {
                break missingId;
            }

            id = R.ViewIds.guide_end;
            // The Guideline variable type makes the generic result go through a checked cast, so a
            // view of another class with this id throws ClassCastException instead of breaking
            // out.
            Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
            if (guideEnd == null) {
                break missingId;
            }

            id = R.ViewIds.guide_start;
            Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
            if (guideStart == null) {
                break missingId;
            }

            // Even with all seven children found, a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new DropDownFullBinding((ConstraintLayout) rootView, barrier, dropDownDot,
                    dropDownIcon, dropDownSecondaryText, dropDownText, guideEnd, guideStart);
        }
        // id holds the last value assigned before the break, so this resolves the name of the
        // missing view only, not of those found earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
