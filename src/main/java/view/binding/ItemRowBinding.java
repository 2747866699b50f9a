/*
 * Holds typed references to a row layout's root ConstraintLayout, its close icon and its four
 * CustomTextViews. bind resolves them from an inflated view, and getRoot returns the root.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.warrant.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ItemRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final CustomTextView infoText;

    @NonNull
    public final CustomTextView nameText;

    @NonNull
    public final CustomTextView primaryText;

    @NonNull
    public final CustomTextView secondaryText;

    private ItemRowBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ImageView closeIcon,
                           @NonNull CustomTextView infoText,
                           @NonNull CustomTextView nameText,
                           @NonNull CustomTextView primaryText,
                           @NonNull CustomTextView secondaryText) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.infoText = infoText;
        this.nameText = nameText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Looks up each child in a fixed order and stops at the first one that is absent. It then
     * throws NullPointerException naming that id.
     */
    @NonNull
    public static ItemRowBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so when a lookup fails it still holds the missing
        // view's id for the error message.
        int id = R.id.close;
        ImageView closeIcon = ViewBindings.findChildViewById(view, id);
        if (closeIcon != null) {
            id = R.id.info;
            CustomTextView info = ViewBindings.findChildViewById(view, id);
            if (info != null) {
                id = R.id.name;
                CustomTextView name = ViewBindings.findChildViewById(view, id);
                if (name != null) {
                    id = R.id.text1;
                    CustomTextView text1 = ViewBindings.findChildViewById(view, id);
                    if (text1 != null) {
                        id = R.id.text2;
                        CustomTextView text2 = ViewBindings.findChildViewById(view, id);
                        if (text2 != null) {
                            // The bound view itself must be a ConstraintLayout, otherwise this
                            // cast throws ClassCastException.
                            return new ItemRowBinding((ConstraintLayout) view,
                                    closeIcon,
                                    info,
                                    name,
                                    text1,
                                    text2);
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns the numeric id
        // into a readable resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
