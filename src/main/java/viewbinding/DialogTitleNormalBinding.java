/*
 * Gives typed access to the image, spacer and title of the normal dialog title layout, whose root
 * is a DTConstraintLayout. inflate creates the view from the layout resource, adds it to parent
 * only when attachToParent is set, and passes it to bind. bind finds iv_img, space and tvTitle in
 * that order and stops at the first one missing, throwing with its resource name; otherwise it
 * stores all three in final fields.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class DialogTitleNormalBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final DTConstraintLayout rootView;

    /**
     * Set only after its lookup succeeded, so it is never null on a constructed binding.
     */
    @androidx.annotation.NonNull
    public final DTImageView ivImg;

    /**
     * Kept as a plain android.widget.Space, so the lookup fails if the view with this id is not a
     * Space.
     */
    @androidx.annotation.NonNull
    public final Space space;

    @androidx.annotation.NonNull
    public final HSDTTextView tvTitle;

    private DialogTitleNormalBinding(@androidx.annotation.NonNull DTConstraintLayout rootView, @androidx.annotation.NonNull DTImageView ivImg, @androidx.annotation.NonNull Space space, @androidx.annotation.NonNull HSDTTextView tvTitle) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.space = space;
        this.tvTitle = tvTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public DTConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogTitleNormalBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        final View view;
        // Inflated detached but with parent's layout params, so the method can return the title
        // root itself.
        final int layoutId = R.layout.dt_dialog_title_normal;
        if(!Objects.nonNull(inflater)){
            view = inflater.inflate(layoutId, parent, false);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // A null parent with attachToParent true makes addView throw.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static DialogTitleNormalBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id currently being looked up so a break reports the right view.
        int id;
        // Breaking out of this block skips the return and falls through to the exception below.
        missingId: {
            id = R.ViewIds.iv_img;
            DTImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }

            // Example: iv_img found, space missing, so id remains R.ViewIds.space, tvTitle is
            // never searched, and the message names space.
            id = R.ViewIds.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            HSDTTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a DTConstraintLayout.
            return new DialogTitleNormalBinding((DTConstraintLayout) rootView,
                    ivImg, space, tvTitle);
        }
        // getResourceName maps the id to its name for the message, or throws
        // Resources.NotFoundException if it cannot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
