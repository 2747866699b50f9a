/*
 * Binds a layout whose root is a single FrameLayout and has no children looked up by ID. The
 * container field and the root are the same view. inflate builds the view from the layout
 * resource, optionally adds it to parent, and passes it to bind. bind checks for null and casts.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class GridBackTestStrategyTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private GridBackTestStrategyTabBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridBackTestStrategyTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final int layoutId = R.layout.fragment_grid_back_test_strategy_tab;
        View root = (!Objects.nonNull(inflater))
                ? inflater.inflate(layoutId,parent,false)
                : XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridBackTestStrategyTabBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave both fields null, so this check fails early and
        // names the argument instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup happens here. A root that is not a FrameLayout throws ClassCastException on
        // this cast.
        FrameLayout container = (FrameLayout) rootView;

        return new GridBackTestStrategyTabBinding((FrameLayout) rootView, container);
    }
}
