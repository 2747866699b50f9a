/*
 * Holds typed references to the views of a share controller layout whose root is a LinearLayout.
 * bind looks up each required child by resource ID in a fixed order and builds the holder only if
 * all six are found. The first missing view stops the lookup and raises a NullPointerException
 * naming that ID. getRoot returns the root view that was passed to bind.
 */
package share.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.R;
import com.dordevo.share_business.template.panel.SharePanelView;
import com.dordevo.share_business.widget.ShareControllerView;

@Instrumented
public final class ShareControllerBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShareControllerView controllerView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final FrameLayout flRoot;

    @NonNull
    public final ImageView ivContent;

    @NonNull
    public final SharePanelView panelView;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Private; instances come only from bind, which has already checked that every field is
     * non-null.
     */
    private ShareControllerBinding2(@NonNull LinearLayout rootView,
                                    @NonNull ShareControllerView controllerView, @NonNull FrameLayout flContent,
                                    @NonNull FrameLayout flRoot, @NonNull ImageView ivContent,
                                    @NonNull SharePanelView panelView, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.controllerView = controllerView;
        this.flContent = flContent;
        this.flRoot = flRoot;
        this.ivContent = ivContent;
        this.panelView = panelView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareControllerBinding2 bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the error after the labeled block can name
        // the view that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block; reaching its end means every view
        // was found and the method has already returned.
        missingId: {
            // The lookup order decides which view is reported when several are absent:
            // controllerView is checked first and scrollView last.
            id = R.id.controllerView;
            ShareControllerView controllerView = ViewBindings.findChildViewById(rootView, id);
            if (controllerView == null) {
                break missingId;
            }

            id = R.id.flContent;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.flRoot;
            FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
            if (flRoot == null) {
                break missingId;
            }

            id = R.id.ivContent;
            ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.panelView;
            SharePanelView panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new ShareControllerBinding2((LinearLayout) rootView, controllerView, flContent,
                    flRoot, ivContent, panelView, scrollView);
        }
        // getResourceName gives the full resource name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
