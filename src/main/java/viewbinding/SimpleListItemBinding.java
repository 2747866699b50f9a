/*
 * Binds a simple list row with a title, a description, a sub-description and an end icon inside an
 * end container, aligned to a guideline. inflate requires a non-null parent and inflates the
 * layout straight into it. It then binds the parent, so the binding's root is the caller's
 * ViewGroup. bind looks up the six children in constructor order and throws a NullPointerException
 * naming the first missing one. When all six are found it keeps them without casting the root.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class SimpleListItemBinding implements ViewBinding {
    /**
     * A plain View with no cast, which lets bind take the parent ViewGroup that inflate passes in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout clEndContainer;

    /**
     * Filled from the child with id guideLine, spelled with a capital L.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final DTImageView ivIconEnd;

    @NonNull
    public final HSDTTextView tvDesc;

    @NonNull
    public final HSDTTextView tvSubDesc;

    @NonNull
    public final HSDTTextView tvTitle;

    /**
     * Parameter names differ from field names: endContainer fills clEndContainer, endIcon fills
     * ivIconEnd, description fills tvDesc, subDescription fills tvSubDesc and title fills tvTitle.
     */
    private SimpleListItemBinding(@NonNull View rootView,
            @NonNull ConstraintLayout endContainer, @NonNull Guideline guideline,
            @NonNull DTImageView endIcon, @NonNull HSDTTextView description,
            @NonNull HSDTTextView subDescription, @NonNull HSDTTextView title) {
        this.rootView = rootView;
        this.clEndContainer = endContainer;
        this.guideline = guideline;
        this.ivIconEnd = endIcon;
        this.tvDesc = description;
        this.tvSubDesc = subDescription;
        this.tvTitle = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejected up front because the layout is inflated directly into parent and parent is what
        // gets bound.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        int layoutId = R.layout.dt_list_simple_item_view;
        if(!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, parent);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, parent);
        }

        // Binds parent itself, because the layout's views were inflated into it and there is no
        // separate root to return.
        return bind(parent);
    }

    @NonNull
    public static SimpleListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Six lookups run from clEndContainer to tvTitle, and the earliest missing view wins; if
        // only tvSubDesc and tvTitle are absent, id holds tvSubDesc when the block exits and
        // tvSubDesc is reported.
        missingId: {
            id = R.ViewIds.clEndContainer;
            // The ConstraintLayout variable type forces a checked cast of the generic result, so a
            // different view class with this id throws ClassCastException instead of breaking out.
            ConstraintLayout endContainer = ViewBindings.findChildViewById(rootView, id);
            if (endContainer == null) {
                break missingId;
            }

            id = R.ViewIds.guideLine;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.ViewIds.ivIconEnd;
            DTImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = R.ViewIds.tvDesc;
            HSDTTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.ViewIds.tvSubDesc;
            HSDTTextView subDescription = ViewBindings.findChildViewById(rootView, id);
            if (subDescription == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            HSDTTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view; the root is stored as given, with
            // no cast.
            return new SimpleListItemBinding(rootView, endContainer, guideline, endIcon, description,
                    subDescription, title);
        }
        // getResourceName maps the failed id to its resource name for the exception text and
        // throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
