/*
 * Binds an item layout with a ConstraintLayout root, a divider, a selection ImageView and a
 * CustomTextView name. It has no inflate method, so the caller must inflate the view itself and
 * pass its root to bind. bind finds the three children in order and throws NullPointerException
 * naming the first missing one.
 */
package quotes.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.quotes.detail.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class SimpleQuoteItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider1;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final CustomTextView tvName;

    private SimpleQuoteItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
                                   @NonNull ImageView ivSelected, @NonNull CustomTextView tvName) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.ivSelected = ivSelected;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Accepts an already inflated view. The lookups run in the order divider1, ivSelected, tvName,
     * and id keeps the last one attempted, so the error names the first view not found.
     */
    @NonNull
    public static SimpleQuoteItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ViewIds.ivSelected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = ViewIds.tvName;
            CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout; any other type throws ClassCastException.
            return new SimpleQuoteItemBinding((ConstraintLayout) rootView, divider1, ivSelected, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
