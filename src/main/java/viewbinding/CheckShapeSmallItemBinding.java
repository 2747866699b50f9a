/*
 * Wraps the small check-shape choice item layout, whose root view is a DTChoiceItemView, so the
 * binding holds that one view and no child fields. inflate creates the view from the layout
 * resource without attaching it, optionally adds it to parent, and hands it to bind for the null
 * check and cast.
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
public final class CheckShapeSmallItemBinding implements ViewBinding {
    @NonNull
    private final DTChoiceItemView rootView;

    private CheckShapeSmallItemBinding(@NonNull DTChoiceItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckShapeSmallItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.dt_choice_list_item_check_shape_s;
        View root;
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // The view is attached here, not during inflation, because false is passed as the attach
        // flag in both inflate calls above.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckShapeSmallItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A view of any class other than DTChoiceItemView or its subclasses fails this cast with
        // ClassCastException.
        return new CheckShapeSmallItemBinding((DTChoiceItemView) rootView);
    }

}
