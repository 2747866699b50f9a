/*
 * Binds a layout whose root is a FrameLayout to its one required child, the share panel view. bind
 * finds the child by ID and wraps both; if the child is absent, bind throws a NullPointerException
 * naming the missing ID.
 */
package share.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.R;
import com.dordevo.share_business.template.panel.SharePanelView;

@Instrumented
public final class SharePanelBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SharePanelView panelView;

    private SharePanelBinding2(@NonNull FrameLayout rootView, @NonNull SharePanelView panelView) {
        this.rootView = rootView;
        this.panelView = panelView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SharePanelBinding2 bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error message can name the ID that was not
        // found.
        int id;
        missingId: {
            id = R.id.panelView;
            SharePanelView panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }

            // Casting fails with ClassCastException unless the root passed in is a FrameLayout.
            return new SharePanelBinding2((FrameLayout) rootView, panelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
