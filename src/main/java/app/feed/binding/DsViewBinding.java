/*
 * Gives typed access to a LinearLayout root and its FrameLayout, RecyclerView and two TextView
 * children, using the same IDs as DsViewAltBinding. Instances come only from bind, which checks
 * the required IDs one after another and throws on the first one absent, so every public field on
 * a returned object is non-null. Callers must inflate the layout themselves, because no inflate
 * method is defined.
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
public final class DsViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flDsViewContainer;

    /**
     * Alias of rootView: no separate lookup is made for it.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView rvImageContent;

    @NonNull
    public final TextView tvDsViewContent;

    @NonNull
    public final TextView tvDsViewTitle;

    private DsViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDsViewContainer,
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
    public static DsViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the shared error path, with id holding
        // the last ID tried. For example, if the FrameLayout exists but the RecyclerView does not,
        // id is R.id.rv_image_content.
        missingId:
        {
            FrameLayout flDsViewContainer = ViewBindings.findChildViewById(rootView, id = R.id.fl_ds_view_container);
            if (flDsViewContainer != null) {
                // When the root is not a LinearLayout, this cast fails with ClassCastException
                // rather than the missing-view exception.
                LinearLayout container = (LinearLayout) rootView;
                RecyclerView rvImageContent = ViewBindings.findChildViewById(rootView, id = R.id.rv_image_content);
                if (rvImageContent != null) {
                    TextView tvDsViewContent = ViewBindings.findChildViewById(rootView, id = R.id.tv_ds_view_content);
                    if (tvDsViewContent != null) {
                        TextView tvDsViewTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_ds_view_title);
                        if (tvDsViewTitle != null) {
                            return new DsViewBinding((LinearLayout) rootView, flDsViewContainer, container,
                                    rvImageContent, tvDsViewContent, tvDsViewTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
