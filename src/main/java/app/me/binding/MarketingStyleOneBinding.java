/*
 * Binds the views of layout me_user_center_marketing_style_one to typed fields. The inflate
 * overloads build the view tree and hand it to bind, which finds an image view and three text
 * views by ID and stores them, with the ConstraintLayout root, in an immutable holder. bind can
 * also be called alone on a tree inflated elsewhere, as long as its root is a ConstraintLayout.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MarketingStyleOneBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView desc;
    @NonNull
    public final TextView invitation;
    @NonNull
    public final TextView name;

    private MarketingStyleOneBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ImageView icon, @NonNull TextView desc,
                                     @NonNull TextView invitation, @NonNull TextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.desc = desc;
        this.invitation = invitation;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketingStyleOneBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketingStyleOneBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root;
        // Attach is always false here, so the inflater returns the layout root itself rather than
        // the parent; any attaching is done by addView below. A non-null inflater goes through
        // XMLParseInstrumentation.inflate with the same layout, parent and flag.
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.me_user_center_marketing_style_one, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater,R.layout.me_user_center_marketing_style_one, parent, false);
        }

        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketingStyleOneBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the first view not found. For
        // example, if iv_icon is found but tv_desc is not, the message names tv_desc and the last
        // two IDs are never searched.
        missingId:
        {
            id = R.ViewIds.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.ViewIds.tv_desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.ViewIds.tv_invitation;
            TextView invitation = ViewBindings.findChildViewById(rootView, id);
            if (invitation == null) {
                break missingId;
            }

            id = R.ViewIds.tv_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new MarketingStyleOneBinding((ConstraintLayout) rootView, icon, desc, invitation,
                    name);
        }
        // Turns the numeric ID left by the break into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
