/*
 * Keeps typed references to the views of the dialog_grid_back_test_share layout so callers reach
 * them without repeated lookups. Either inflate overload inflates that layout and passes the new
 * view to bind. bind resolves each required child by ID and builds the instance through the
 * private constructor. If any child is absent, bind stops with a NullPointerException that names
 * the resource. The root view serves both as getRoot() and as contentLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class GridBackTestShareDialogBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout. getRoot() returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    /**
     * Not found by ID: bind assigns the root itself here, so contentLayout and getRoot() are the
     * same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout linearLayout5;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvShare;

    private GridBackTestShareDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout linearLayout5, @NonNull TextView tvContent, @NonNull TextView tvShare) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.contentLayout = contentLayout;
        this.linearLayout5 = linearLayout5;
        this.tvContent = tvContent;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridBackTestShareDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block past the return, reaching the shared
        // exception code while id still holds the ID that failed.
        missingId: {
        id = R.ViewIds.iv_close;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            break missingId;
        }

        // The cast runs before the remaining lookups, so a root that is not a ConstraintLayout
        // throws ClassCastException even when linearLayout5, tv_content or tv_share are also
        // absent.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        id = R.ViewIds.linearLayout5;
        LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout5 == null) {
            break missingId;
        }

        id = R.ViewIds.tv_content;
        TextView tvContent = ViewBindings.findChildViewById(rootView, id);
        if (tvContent == null) {
            break missingId;
        }

        id = R.ViewIds.tv_share;
        TextView tvShare = ViewBindings.findChildViewById(rootView, id);
        if (tvShare == null) {
            break missingId;
        }

        return new GridBackTestShareDialogBinding((ConstraintLayout) rootView, ivClose, contentLayout,
                linearLayout5, tvContent, tvShare);
        }
        // Reached only through a break. id is the first missing ID in lookup order: with both
        // tv_content and tv_share absent, the message names tv_content. getResourceName turns the
        // integer into its "package:type/entry" name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GridBackTestShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent type to build layout params from, so the
        // root's layout_ attributes do not take effect until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * @param root     The optional parent to attach this ViewBinding.getRoot() to.
     * @param attachToRoot  True to attach this ViewBinding.getRoot() to the given `root` parameter, false otherwise.
     */
    @NonNull
    public static GridBackTestShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View rootView;
        // Inflation goes through the monitoring agent when an inflater is present
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.dialog_grid_back_test_share, root, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_grid_back_test_share, root, false);
        }
        // The inflater is always told not to attach, and attachment happens here instead. This way
        // bind always gets the layout's own root rather than the parent, which inflate returns
        // when it attaches. A true attachToRoot needs a non-null root.
        if (attachToRoot) {
           root.addView(rootView);
        }
        return bind(rootView);
    }
}
