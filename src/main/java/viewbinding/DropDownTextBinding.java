/*
 * Binds the simplest drop-down row: a text view and a trailing image button inside a
 * ConstraintLayout. bind looks up the icon first, then the text. On the first null it breaks out
 * and throws a NullPointerException naming that id; otherwise it casts the root and stores both
 * children. No inflate method exists here, so the caller supplies an inflated view.
 */
package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageButton;

/**
 * DropDown
 */
@Instrumented
public final class DropDownTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the child with id dtDropDownIcon.
     */
    @NonNull
    public final DTImageButton dropDownIcon;

    @NonNull
    public final HSDTTextView dtDropDownText;

    private DropDownTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull DTImageButton dropDownIcon, @NonNull HSDTTextView dropDownText) {
        this.rootView = rootView;
        this.dropDownIcon = dropDownIcon;
        this.dtDropDownText = dropDownText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropDownTextBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Because the icon is checked first, a row missing both children reports dtDropDownIcon.
        missingId: {
            id = R.ViewIds.dtDropDownIcon;
            DTImageButton dropDownIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropDownIcon == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownText;
            HSDTTextView dropDownText = ViewBindings.findChildViewById(rootView, id);
            if (dropDownText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the passed view is not a
            // ConstraintLayout, even after both children were found.
            return new DropDownTextBinding((ConstraintLayout) rootView, dropDownIcon, dropDownText);
        }
        // getResourceName maps the failed id to its resource name for the exception text, and it
        // throws Resources.NotFoundException if no resource has that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
