/*
 * Binds the ts_layout_bracket_cond_remind layout to typed fields. The layout's root is exposed
 * twice, as the private root returned by getRoot and as the public layout field. Beyond that root,
 * bind needs a close icon, a Space and a reminder TextView. It throws naming the first of these it
 * cannot find, so instances exist only with every field set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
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

/**
 * ts_layout_bracket_cond_remind.xml
 */
@Instrumented
public final class LayoutBracketCondRemindBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the root for both constructor
     * parameters.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView ivCloseBracketRemind;

    /**
     * A Space view, yet bind still requires it: removing it from the XML makes bind throw.
     */
    @NonNull
    public final Space space;

    @NonNull
    public final TextView tvRemind;

    private LayoutBracketCondRemindBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ConstraintLayout layout,
                                           @NonNull ImageView ivCloseBracketRemind,
                                           @NonNull Space space,
                                           @NonNull TextView tvRemind) {
        this.rootView = rootView;
        this.layout = layout;
        this.ivCloseBracketRemind = ivCloseBracketRemind;
        this.space = space;
        this.tvRemind = tvRemind;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBracketCondRemindBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the root's layout attributes then have no
        // parent to generate params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBracketCondRemindBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        int layoutId = R.layout.ts_layout_bracket_cond_remind;
        View view;
        // When the inflater is non-null, inflation runs through XMLParseInstrumentation.inflate.
        // Attaching is handled by hand below, so the returned view is the layout root.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Calls addView on parent without a null check, so attachToParent true requires a real
        // parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static LayoutBracketCondRemindBinding bind(@NonNull View rootView) {
        // The root view itself is the layout field
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // The cast above runs before any lookup. A root that is not a ConstraintLayout therefore
        // fails with ClassCastException before a missing child could be reported.
        int id = R.ViewIds.ivCloseBracketRemind;
        // id holds the current lookup, so a null result leaves it naming the failed view. For
        // example, a missing tvRemind gives a message from R.ViewIds.tvRemind.
        ImageView ivCloseBracketRemind = ViewBindings.findChildViewById(rootView, id);
        if (ivCloseBracketRemind != null) {
            id = R.ViewIds.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space != null) {
                id = R.ViewIds.tvRemind;
                TextView tvRemind = ViewBindings.findChildViewById(rootView, id);
                if (tvRemind != null) {
                    // The root is passed twice, filling both the private root and the public
                    // layout field.
                    return new LayoutBracketCondRemindBinding(layout, layout, ivCloseBracketRemind, space, tvRemind);
                }
            }
        }
        // The resource name of the missing id is used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
