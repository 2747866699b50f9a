/*
 * Binds layout me_user_center_marketing_style_two. It has two sets of views suffixed one and two,
 * each with a ConstraintLayout container, an icon, a name and a description. inflate creates the
 * tree unattached, adds it to the parent if asked, then hands it to bind. bind finds all eight
 * child views by ID and builds the holder, or throws an exception naming the first ID it could not
 * find. Unlike MarketingStyleThreeBinding, there is no pager or indicator, and the root is not
 * exposed as a separate field.
 */
package app.me.binding;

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
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MarketingStyleTwoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout containerOne;
    @NonNull
    public final ConstraintLayout containerTwo;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final TextView descOne;
    @NonNull
    public final TextView descTwo;
    @NonNull
    public final TextView nameOne;
    @NonNull
    public final TextView nameTwo;

    private MarketingStyleTwoBinding(@NonNull LinearLayout rootView,
                                     @NonNull ConstraintLayout containerOne,
                                     @NonNull ConstraintLayout containerTwo,
                                     @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
                                     @NonNull TextView descOne, @NonNull TextView descTwo,
                                     @NonNull TextView nameOne, @NonNull TextView nameTwo) {
        this.rootView = rootView;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.descOne = descOne;
        this.descTwo = descTwo;
        this.nameOne = nameOne;
        this.nameTwo = nameTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketingStyleTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketingStyleTwoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root;
        // false is passed in both branches so inflate returns the new root rather than the parent,
        // and the root can be handed straight to bind. A non-null inflater takes the
        // XMLParseInstrumentation.inflate path.
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.me_user_center_marketing_style_two, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater,R.layout.me_user_center_marketing_style_two, parent, false);
        }

        // Attaching happens only here, after inflation; parent must be non-null when the flag is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketingStyleTwoBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run containers, icons, descriptions, then names, and id always holds the ID
        // being searched. If all are found except tv_name_two, seven lookups succeed, the eighth
        // breaks, and the message names tv_name_two.
        missingId:
        {
            id = R.ViewIds.cl_container_one;
            ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = R.ViewIds.cl_container_two;
            ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            id = R.ViewIds.iv_icon_one;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.ViewIds.iv_icon_two;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.ViewIds.tv_desc_one;
            TextView descOne = ViewBindings.findChildViewById(rootView, id);
            if (descOne == null) {
                break missingId;
            }

            id = R.ViewIds.tv_desc_two;
            TextView descTwo = ViewBindings.findChildViewById(rootView, id);
            if (descTwo == null) {
                break missingId;
            }

            id = R.ViewIds.tv_name_one;
            TextView nameOne = ViewBindings.findChildViewById(rootView, id);
            if (nameOne == null) {
                break missingId;
            }

            id = R.ViewIds.tv_name_two;
            TextView nameTwo = ViewBindings.findChildViewById(rootView, id);
            if (nameTwo == null) {
                break missingId;
            }

            // Reached only when all eight views were found; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new MarketingStyleTwoBinding((LinearLayout) rootView, containerOne, containerTwo,
                    iconOne, iconTwo, descOne, descTwo, nameOne, nameTwo);
        }
        // getResourceName turns the failing ID into its resource name for the message; the
        // exception type stays NullPointerException whichever view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
