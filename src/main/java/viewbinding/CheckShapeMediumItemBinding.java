/*
 * Wraps the medium check-shape choice item layout in a ViewBinding that has no child view fields,
 * because the layout's root is itself a DTChoiceItemView. inflate builds the view from the layout
 * resource and passes it to bind, which rejects null and casts the view; getRoot then returns that
 * same object.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.choice.DTChoiceItemView;

import java.util.Objects;

@Instrumented
public final class CheckShapeMediumItemBinding implements ViewBinding {
    @NonNull
    private final DTChoiceItemView rootView;

    private CheckShapeMediumItemBinding(@NonNull DTChoiceItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckShapeMediumItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.dt_choice_list_item_check_shape_m;
        View root;
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // Both inflate calls above pass false, so the new view is not yet in parent; it is added
        // here only when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckShapeMediumItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException unless the view is a DTChoiceItemView or a subclass,
        // so bind cannot wrap the root of an arbitrary layout.
        return new CheckShapeMediumItemBinding((DTChoiceItemView) rootView);
    }

}
