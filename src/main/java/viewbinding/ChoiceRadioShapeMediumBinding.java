/*
 * Wraps a DTChoiceItemView root inflated from dt_choice_list_item_radio_shape_m and looks up no
 * child views. inflate loads the layout, optionally adds it to parent, and passes it to bind. bind
 * checks for null and casts, and getRoot returns that same view.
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
public final class ChoiceRadioShapeMediumBinding implements ViewBinding {
    @NonNull
    private final DTChoiceItemView rootView;

    private ChoiceRadioShapeMediumBinding(@NonNull DTChoiceItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChoiceRadioShapeMediumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater always gets attachToRoot false, and this method adds the view itself
        // afterwards. Passing parent still lets the inflater build the root's layout params from
        // it.
        int root = R.layout.dt_choice_list_item_radio_shape_m;
        // inflater 非空时经 Welvilio 插桩加载布局
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(root, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, root, parent, false);
        }
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ChoiceRadioShapeMediumBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ChoiceRadioShapeMediumBinding((DTChoiceItemView) rootView);
    }
}
