/*
 * Gives typed access to the title, subtitle and end icon of the dialog title layout, which is
 * rooted in a ConstraintLayout. inflate builds the view from the layout resource, adds it to
 * parent only when asked, then calls bind. bind looks up each child by id in a fixed order and
 * either builds the binding or throws an exception naming the first id it could not find. All
 * fields are assigned once in the private constructor.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class DialogTitleEndIconBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is non-null, since bind constructs the binding only after every
     * lookup succeeds.
     */
    @androidx.annotation.NonNull
    public final DTImageView ivTitleEnd;

    @androidx.annotation.NonNull
    public final HSDTTextView tvSubTitle;

    @androidx.annotation.NonNull
    public final HSDTTextView tvTitle;

    private DialogTitleEndIconBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull DTImageView ivTitleEnd, @androidx.annotation.NonNull HSDTTextView tvSubTitle, @androidx.annotation.NonNull HSDTTextView tvTitle) {
        this.rootView = rootView;
        this.ivTitleEnd = ivTitleEnd;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogTitleEndIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        final View view;
        // Inflated detached with parent as the layout-params source, so the returned view is the
        // dialog title root, not parent.
        final int layoutId = R.layout.dt_dialog_title_end_icon;
        if(!Objects.nonNull(inflater)){
            view = inflater.inflate(layoutId, parent, false);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static DialogTitleEndIconBinding bind(@androidx.annotation.NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it identifies the
        // missing view.
        int id;
        // A failed lookup breaks out of this labelled block to the error path below; the return
        // inside runs only when all three views are found.
        missingId: {
            id = R.ViewIds.ivTitleEnd;
            DTImageView ivTitleEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleEnd == null) {
                break missingId;
            }

            // Example: if ivTitleEnd is found but tvSubTitle is not, id stays at
            // R.ViewIds.tvSubTitle, the tvTitle lookup never runs, and the exception names
            // tvSubTitle.
            id = R.ViewIds.tvSubTitle;
            HSDTTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            HSDTTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogTitleEndIconBinding((ConstraintLayout) rootView, ivTitleEnd, tvSubTitle, tvTitle
            );
        }
        // getResourceName turns the numeric id into its resource name for the message; it throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
