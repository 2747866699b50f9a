/*
 * Wraps an inflated qt_fragment_profile_fxxx view tree with a ConstraintLayout root and exposes
 * its content list, title text and divider view. inflate builds the tree and passes it to bind,
 * and bind looks up the three children in order. The first missing child makes bind throw a
 * NullPointerException naming that id, so a binding always holds all three views. There is no
 * single-argument inflate, so callers always pass a container and attachParent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;

import java.util.Objects;

@Instrumented
public final class QtFragmentProfileBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView title;

    /**
     * Plain View type, so any view class under R.id.v_divider is accepted.
     */
    @NonNull
    public final View divider;

    private QtFragmentProfileBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout content, @NonNull TextView title, @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.content = content;
        this.title = title;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QtFragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachParent) {
        View root;
        // A present inflater goes through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qt_fragment_profile_fxxx, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_fxxx, container, false);
        }
        if (attachParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QtFragmentProfileBinding bind(@NonNull View view) {
        // Also carries the error id: it stays R.id.ll_content when the first lookup fails.
        int llContent = R.id.ll_content;
        LinearLayout content = ViewBindings.findChildViewById(view, llContent);
        if (content != null) {
            int tvTitle = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(view, tvTitle);
            if (title != null) {
                int vDivider = R.id.v_divider;
                View divider = ViewBindings.findChildViewById(view, vDivider);
                if (divider != null) {
                    return new QtFragmentProfileBinding((ConstraintLayout) view, content, title, divider);
                } else {
                    // Example: ll_content and tv_title found but v_divider missing, so the message
                    // names v_divider.
                    llContent = vDivider;
                }
            } else {
                // tv_title failed, so v_divider is never looked up and cannot be reported on this
                // call.
                llContent = tvTitle;
            }
        }

        // Only misses reach this point; the success path returned above.
        String missingId = view.getResources().getResourceName(llContent);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
