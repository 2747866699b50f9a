/*
 * Binds a marquee row, a LinearLayout root with close and icon images and a CustomMarqueeView,
 * into typed fields through bind alone; the first child id not found ends binding with a
 * NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.common.R;

@Instrumented
public final class MarqueeItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CustomMarqueeView marqueeView;

    private MarqueeItemBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout container,
                               @NonNull ImageView closeButton, @NonNull ImageView iconView,
                               @NonNull CustomMarqueeView marqueeView) {
        this.rootView = linearLayout;
        this.container = container;
        this.closeButton = closeButton;
        this.iconView = iconView;
        this.marqueeView = marqueeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MarqueeItemBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a root of another type throws ClassCastException
        // before any id is checked, while the other bindings here cast the root last.
        LinearLayout container = (LinearLayout) view;
        int viewResId = R.id.close;

        ImageView closeButtonView = (ImageView) ViewBindings.findChildViewById(view, viewResId);
        if (closeButtonView != null) {

            viewResId = R.id.icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, viewResId);
            if (iconView != null) {

                viewResId = R.id.tv;
                CustomMarqueeView marqueeView = (CustomMarqueeView) ViewBindings.findChildViewById(view, viewResId);
                if (marqueeView != null) {

                    // The same LinearLayout is passed twice, so rootView and container always
                    // refer to one object.
                    return new MarqueeItemBinding(container, container, closeButtonView, iconView, marqueeView);
                }
            }
        }

        // Reports the resource name of the id that failed, e.g. that of R.id.tv when close and
        // icon were found.
        String name = view.getResources().getResourceName(viewResId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
