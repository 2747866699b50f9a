/*
 * Binds a drop-down row inside a ConstraintLayout that holds a check icon, a trailing image button
 * and a text view. bind searches the given root for each child by id and builds the binding only
 * when all three are found. At the first missing child it throws a NullPointerException naming
 * that id. There is no inflate method here, so callers must pass a view that is already inflated.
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
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

/**
 * DropDown
 */
@Instrumented
public final class DropDownCheckBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DTImageView dtDropDownCheckIcon;

    /**
     * Filled from the child with id dtDropDownIcon.
     */
    @NonNull
    public final DTImageButton dropDownIcon;

    @NonNull
    public final HSDTTextView dtDropDownText;

    private DropDownCheckBinding(@NonNull ConstraintLayout rootView,
            @NonNull DTImageView dropDownCheckIcon, @NonNull DTImageButton dropDownIcon,
            @NonNull HSDTTextView dropDownText) {
        this.rootView = rootView;
        this.dtDropDownCheckIcon = dropDownCheckIcon;
        this.dropDownIcon = dropDownIcon;
        this.dtDropDownText = dropDownText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropDownCheckBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is overwritten before every lookup, so after a break it still names the view that
        // failed; if the check icon is found but dtDropDownIcon is absent, the message names
        // dtDropDownIcon.
        missingId: {
            id = R.ViewIds.dtDropDownCheckIcon;
            DTImageView dropDownCheckIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropDownCheckIcon == null) {
                break missingId;
            }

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

            // Reached only after all three lookups succeed; the cast still throws
            // ClassCastException if the root itself is not a ConstraintLayout.
            return new DropDownCheckBinding((ConstraintLayout) rootView, dropDownCheckIcon,
                    dropDownIcon, dropDownText);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if the id matches no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
