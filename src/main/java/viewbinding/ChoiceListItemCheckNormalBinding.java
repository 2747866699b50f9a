/*
 * Binds the check-style choice list item layout, whose root is a DTChoiceItemView and which
 * exposes no child views. inflate builds that root from the layout resource, attaches it to parent
 * only on request, and passes it to bind, which rejects null and casts it.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.choice.DTChoiceItemView;

import java.util.Objects;

@Instrumented
public final class ChoiceListItemCheckNormalBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final DTChoiceItemView rootView;

    private ChoiceListItemCheckNormalBinding(@androidx.annotation.NonNull DTChoiceItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public DTChoiceItemView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ChoiceListItemCheckNormalBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        final View view;
        // parent goes in with attachToRoot false, so LayoutInflater can build layout params from
        // parent while leaving the view detached, and the call returns the item view itself rather
        // than parent.
        final int layoutId = R.layout.dt_choice_list_item_check_normal;
        if(!Objects.nonNull(inflater)){
            view = inflater.inflate(layoutId, parent, false);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // parent must be non-null whenever attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ChoiceListItemCheckNormalBinding bind(@androidx.annotation.NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a DTChoiceItemView.
        return new ChoiceListItemCheckNormalBinding((DTChoiceItemView) rootView);
    }
}
