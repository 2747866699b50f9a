/*
 * Wraps the ts_fragment_order_detail_container layout, whose root is itself the only bound view:
 * one FrameLayout exposed both by getRoot and as container. inflate creates the tree and passes it
 * to bind, which does no child lookup and so cannot fail for a missing id.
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
public final class OrderDetailContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private OrderDetailContainerBinding(@NonNull FrameLayout rootView,
                                        @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent only supplies layout params during inflation; attaching happens afterwards and needs
     * a non-null parent when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static OrderDetailContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root;
        int i;
        i = R.layout.ts_fragment_order_detail_container;
        if (Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, i, parent, false);
        } else {
            root = inflater.inflate(i, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static OrderDetailContainerBinding bind(@androidx.annotation.NonNull View rootView) {
        // This explicit check takes the place of id lookups; a null root fails here with the
        // message rootView instead of later in a cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // container and rootView are the same object, so views added to container go directly
        // under the root; a root that is not a FrameLayout fails this cast with
        // ClassCastException.
        FrameLayout container = (FrameLayout) rootView;

        return new OrderDetailContainerBinding((FrameLayout) rootView, container);
    }
}
