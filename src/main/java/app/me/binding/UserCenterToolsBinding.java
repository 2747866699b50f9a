/*
 * Binds layout me_user_center_tools, a ConstraintLayout root with one ViewPager found under ID
 * tools_vp. Only the three-argument inflate exists, so callers must give the parent and say
 * whether to attach. That method inflates unattached, adds the root to the parent if asked, and
 * passes it to bind.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class UserCenterToolsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager toolsPager;

    private UserCenterToolsBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ViewPager toolsPager) {
        this.rootView = rootView;
        this.toolsPager = toolsPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCenterToolsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root;
        // Attach is false in both branches so the result is the layout root, not the parent; a
        // non-null inflater uses XMLParseInstrumentation.inflate.
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.me_user_center_tools, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater,R.layout.me_user_center_tools, parent, false);
        }

        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCenterToolsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The only required child; if it is absent, id still holds tools_vp, and the exception
            // names it.
            id = R.ViewIds.tools_vp;
            ViewPager toolsPager = ViewBindings.findChildViewById(rootView, id);
            if (toolsPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new UserCenterToolsBinding((ConstraintLayout) rootView, toolsPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
