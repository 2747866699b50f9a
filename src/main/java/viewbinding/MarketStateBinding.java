/*
 * Binds a small state indicator made of a dot image and its text label. inflate requires a
 * non-null parent, inflates the layout straight into that parent and then binds the parent itself.
 * The binding's root is therefore the caller's ViewGroup, with the layout's views as its children.
 * bind finds dotText, then dotView, under any root and throws a NullPointerException naming the
 * first one that is missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class MarketStateBinding implements ViewBinding {
    /**
     * Kept as a plain View with no cast, so the root can be the parent passed to inflate or any
     * other view that contains both ids.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final HSDTTextView dotText;

    @NonNull
    public final DTImageView dotView;

    private MarketStateBinding(@NonNull View rootView, @NonNull HSDTTextView dotText,
            @NonNull DTImageView dotView) {
        this.rootView = rootView;
        this.dotText = dotText;
        this.dotView = dotView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketStateBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent must exist because the layout is inflated directly into it and bind is then run
        // on it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        int layoutId = R.layout.dt_market_state;
        if(!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, parent);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, parent);
        }

        // Binds parent rather than a separate inflated root, because the layout's views now sit
        // under parent.
        return bind(parent);
    }

    @NonNull
    public static MarketStateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // dotText is looked up first, so a root with neither child reports dotText.
        missingId: {
            id = R.ViewIds.dotText;
            HSDTTextView dotText = ViewBindings.findChildViewById(rootView, id);
            if (dotText == null) {
                break missingId;
            }

            id = R.ViewIds.dotView;
            DTImageView dotView = ViewBindings.findChildViewById(rootView, id);
            if (dotView == null) {
                break missingId;
            }

            return new MarketStateBinding(rootView, dotText, dotView);
        }
        // getResourceName gives the missing id's resource name for the message and throws
        // Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
