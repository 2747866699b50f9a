/*
 * Binds a view tree whose root is a LinearLayout and whose only required child is a
 * TogetherScrollView with id togetherScrollView. bind looks that view up below the root and
 * throws, naming the id, when it is absent. There is no inflate method, so instances come only
 * from bind.
 */
package app.fund.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.dordevo.trade.order.R;

@Instrumented
public final class ScrollViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TogetherScrollView scrollView;

    private ScrollViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull TogetherScrollView scrollView
    ) {
        this.rootView = rootView;
        this.scrollView = scrollView;
    }

    @NonNull
    public static ScrollViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.ViewIds.togetherScrollView;
            TogetherScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                // The root must be a LinearLayout for this cast to succeed.
                return new ScrollViewBinding((LinearLayout) rootView, scrollView);
            }
        }
        // Reached only when the single lookup returned null, so id always names togetherScrollView
        // here.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
