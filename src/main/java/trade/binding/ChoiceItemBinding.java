/*
 * Holds typed references to the three required children of a row whose root is a ConstraintLayout,
 * resolved once by bind from a view that already exists. bind looks the children up in a fixed
 * order and either returns a fully populated instance or throws with the name of the first id it
 * could not find, so every public field is non-null once an instance exists.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ChoiceItemBinding implements ViewBinding {
    /**
     * getRoot returns this unchanged; it is the same view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider1;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final CustomTextView tvName;

    private ChoiceItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
                              @NonNull ImageView ivSelected, @NonNull CustomTextView tvName) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.ivSelected = ivSelected;
        this.tvName = tvName;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ChoiceItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // i is reassigned before each lookup, so when the chain falls through it still holds the
        // id that came back null; e.g. if divider1 and ivSelected are found but tvName is not, i
        // equals R.ViewIds.tvName at the throw.
        int i;
        i = R.ViewIds.divider1;
        View divider1 = ViewBindings.findChildViewById(rootView, i);
        if (divider1 != null) {
            i = R.ViewIds.ivSelected;
            ImageView ivSelected = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (ivSelected != null) {
                i = R.ViewIds.tvName;
                CustomTextView tvName = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                if (tvName != null) {
                    // The row's top view must be a ConstraintLayout; any other root class fails
                    // this cast with ClassCastException, after all three ids were found.
                    return new ChoiceItemBinding((ConstraintLayout) rootView, divider1, ivSelected,
                            tvName);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
