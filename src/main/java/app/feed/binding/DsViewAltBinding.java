/*
 * Wraps a LinearLayout-rooted view that holds a FrameLayout, a RecyclerView and two TextViews, and
 * gives callers typed fields instead of repeated lookups. bind is the only factory. It resolves
 * each child by ID in a fixed order and either returns a binding with every field set or throws,
 * naming the first ID it could not find. No inflate method is defined here, so the caller inflates
 * the layout and passes its root to bind.
 */
package app.feed.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class DsViewAltBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flDsViewContainer;

    /**
     * Same object as rootView: bind casts the root once for this field and again for the
     * constructor's first argument.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView rvImageContent;

    @NonNull
    public final TextView tvDsViewContent;

    @NonNull
    public final TextView tvDsViewTitle;

    private DsViewAltBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDsViewContainer,
                             @NonNull LinearLayout container, @NonNull RecyclerView rvImageContent,
                             @NonNull TextView tvDsViewContent, @NonNull TextView tvDsViewTitle) {
        this.rootView = rootView;
        this.flDsViewContainer = flDsViewContainer;
        this.container = container;
        this.rvImageContent = rvImageContent;
        this.tvDsViewContent = tvDsViewContent;
        this.tvDsViewTitle = tvDsViewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DsViewAltBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching. When a lookup returns null and control
        // breaks out of this block, id still names that view. For example, if only the title is
        // absent, id is left at R.id.tv_ds_view_title and the message names it.
        missingId:
        {
            FrameLayout flDsViewContainer = ViewBindings.findChildViewById(rootView, id = R.id.fl_ds_view_container);
            if (flDsViewContainer != null) {
                // The root is cast here, not looked up, and only after fl_ds_view_container has
                // been found. A root that is not a LinearLayout throws ClassCastException at this
                // point instead of the missing-view exception.
                LinearLayout container = (LinearLayout) rootView;
                RecyclerView rvImageContent = ViewBindings.findChildViewById(rootView, id = R.id.rv_image_content);
                if (rvImageContent != null) {
                    TextView tvDsViewContent = ViewBindings.findChildViewById(rootView, id = R.id.tv_ds_view_content);
                    if (tvDsViewContent != null) {
                        TextView tvDsViewTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_ds_view_title);
                        if (tvDsViewTitle != null) {
                            return new DsViewAltBinding((LinearLayout) rootView, flDsViewContainer, container,
                                    rvImageContent, tvDsViewContent, tvDsViewTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
