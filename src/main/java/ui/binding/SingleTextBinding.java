/*
 * Binds a FrameLayout-rooted view holding one required TextView with id tv, and throws a
 * NullPointerException naming that id when it is absent.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipos.R;

@Instrumented
public final class SingleTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView text;

    private SingleTextBinding(@NonNull FrameLayout rootLayout, @NonNull TextView text) {
        this.rootLayout = rootLayout;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }


    /**
     * No inflate method exists, so the caller inflates the layout and passes its root here.
     */
    @NonNull
    public static SingleTextBinding bind(@NonNull View view) {
        int tv = R.id.tv;
        TextView textView = ViewBindings.findChildViewById(view, tv);
        // With only one required child, the miss is reported right away instead of carrying the id
        // out of nested checks.
        if (textView == null) {
            String missingId = view.getResources().getResourceName(tv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new SingleTextBinding((FrameLayout) view, textView);
    }

}
