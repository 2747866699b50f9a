/*
 * Binds one selected option chip: a text view and a close image inside a ConstraintLayout. bind
 * looks up selectorClose and then selectorOption under the root. On the first null it throws a
 * NullPointerException carrying that child's resource name. Only when both children exist does it
 * cast the root and build the binding.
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
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

@Instrumented
public final class SelectorOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The close image, found by id selectorClose; this binding sets no click handling on it.
     */
    @NonNull
    public final DTImageView selectorClose;

    @NonNull
    public final HSDTTextView selectorOption;

    private SelectorOptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull DTImageView selectorClose, @NonNull HSDTTextView selectorOption) {
        this.rootView = rootView;
        this.selectorClose = selectorClose;
        this.selectorOption = selectorOption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectorOptionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // selectorClose is checked first, so a root missing both children reports selectorClose.
        missingId: {
            id = R.ViewIds.selectorClose;
            DTImageView selectorClose = ViewBindings.findChildViewById(rootView, id);
            if (selectorClose == null) {
                break missingId;
            }

            id = R.ViewIds.selectorOption;
            HSDTTextView selectorOption = ViewBindings.findChildViewById(rootView, id);
            if (selectorOption == null) {
                break missingId;
            }

            // Both children were found by this point, but a root that is not a ConstraintLayout
            // still throws ClassCastException.
            return new SelectorOptionBinding((ConstraintLayout) rootView, selectorClose,
                    selectorOption);
        }
        // getResourceName turns the missing id into its resource name and throws
        // Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
