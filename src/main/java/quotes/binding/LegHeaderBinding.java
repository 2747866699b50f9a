/*
 * Wraps an already inflated header view, typically one found inside another layout, and exposes
 * its shared horizontal scroll child. There is no inflate method, so this is only ever created
 * through bind from an existing view.
 */
package quotes.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.quotes.detail.R;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;

/**
 * A view binding class for the leg header view, bound from an existing view.
 */
@Instrumented
public final class LegHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    // 这个代码定义了一个名为 hsvLegHeader 的共享水平滚动布局
    @NonNull
    public final SharedHorizontalScrollLayout hsvLegHeader;

    private LegHeaderBinding(@NonNull LinearLayout root,
                             @NonNull SharedHorizontalScrollLayout hsvLegHeader) {
        this.root = root;
        this.hsvLegHeader = hsvLegHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LegHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The scroll layout is looked up below rootView, so the header view must contain it as
            // a descendant rather than be it.
            id = R.id.hsvLegHeader;
            SharedHorizontalScrollLayout hsvLegHeader = ViewBindings.findChildViewById(rootView, id);
            if (hsvLegHeader == null) {
                break missingId;
            }

            // Requires rootView to be a LinearLayout; any other type throws ClassCastException
            // after the lookup succeeds.
            return new LegHeaderBinding((LinearLayout) rootView, hsvLegHeader);
        }
        // On failure the only possible id is hsvLegHeader, so the message always names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
