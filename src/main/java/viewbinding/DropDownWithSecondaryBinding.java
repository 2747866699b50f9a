/*
 * Binds a drop-down row with main text, secondary text and a trailing image button in a
 * ConstraintLayout. bind searches under the root in the order icon, secondary text, main text and
 * stops at the first absent child, throwing a NullPointerException that names its id. When all
 * three are present it casts the root and builds the binding. Callers pass an already inflated
 * view, since no inflate method exists here.
 */
package viewbinding;

import android.view.View;
import android.widget.TextView;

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
public final class DropDownWithSecondaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Comes from the child with id dtDropDownIcon.
     */
    @NonNull
    public final DTImageButton dropDownIcon;

    /**
     * Declared as plain TextView, unlike dtDropDownText, so any TextView subclass carrying the
     * dtDropDownSecondaryText id satisfies the lookup.
     */
    @NonNull
    public final TextView dropDownSecondaryText;

    @NonNull
    public final HSDTTextView dtDropDownText;

    private DropDownWithSecondaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull DTImageButton dropDownIcon, @NonNull TextView dropDownSecondaryText,
            @NonNull HSDTTextView dropDownText) {
        this.rootView = rootView;
        this.dropDownIcon = dropDownIcon;
        this.dropDownSecondaryText = dropDownSecondaryText;
        this.dtDropDownText = dropDownText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropDownWithSecondaryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // With both text views missing, the secondary text is reported, because it is looked up
        // before dtDropDownText.
        missingId: {
            id = R.ViewIds.dtDropDownIcon;
            DTImageButton dropDownIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropDownIcon == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownSecondaryText;
            // The declared TextView type drives the checked cast of the generic result, so a
            // non-TextView with this id throws ClassCastException rather than breaking out.
            TextView dropDownSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (dropDownSecondaryText == null) {
                break missingId;
            }

            id = R.ViewIds.dtDropDownText;
            HSDTTextView dropDownText = ViewBindings.findChildViewById(rootView, id);
            if (dropDownText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new DropDownWithSecondaryBinding((ConstraintLayout) rootView, dropDownIcon,
                    dropDownSecondaryText, dropDownText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
