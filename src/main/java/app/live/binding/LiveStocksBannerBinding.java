/*
 * Binds the sc_live_stocks_banner_fragment layout, whose single element is a VerticalBannerView.
 * No child lookup is needed: bind casts the root and stores that same object as both root and
 * banner.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;
import com.draledor.controls.banner.VerticalBannerView;

import java.util.Objects;

@Instrumented
public final class LiveStocksBannerBinding implements ViewBinding {
    @NonNull
    private final VerticalBannerView root;

    /**
     * Refers to the same object as root, since the banner is the layout's root.
     */
    @NonNull
    public final VerticalBannerView banner;

    private LiveStocksBannerBinding(@NonNull VerticalBannerView root, @NonNull VerticalBannerView banner) {
        this.root = root;
        this.banner = banner;
    }

    @Override
    @NonNull
    public VerticalBannerView getRoot() {
        return root;
    }

    @NonNull
    public static LiveStocksBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams; attaching, if requested, happens below.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_live_stocks_banner_fragment, parent, false) : inflater.inflate(R.layout.sc_live_stocks_banner_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveStocksBannerBinding bind(@NonNull View rootView) {
        // An explicit null check takes the place of child lookups; the message names the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here, before any binding is created.
        VerticalBannerView banner = (VerticalBannerView) rootView;

        return new LiveStocksBannerBinding((VerticalBannerView) rootView, banner);
    }
}
