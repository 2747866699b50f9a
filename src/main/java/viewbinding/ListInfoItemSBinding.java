/*
 * Binds the small list info item layout, whose root is a DTListInfoItemView and which keeps no
 * child references. inflate builds the root from the layout resource, optionally adds it to
 * parent, and returns bind's result; bind null-checks and casts, so getRoot returns that exact
 * view.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.listinfo.DTListInfoItemView;

import java.util.Objects;

@Instrumented
public final class ListInfoItemSBinding implements ViewBinding {
    /**
     * Assigned once from bind's argument and never replaced.
     */
    @androidx.annotation.NonNull
    private final DTListInfoItemView rootView;

    private ListInfoItemSBinding(@androidx.annotation.NonNull DTListInfoItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public DTListInfoItemView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ListInfoItemSBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        final View view;
        // Uses parent only for layout params; attachToRoot false leaves the view detached so it
        // can be returned directly.
        final int layoutId = R.layout.dt_list_info_item_s;
        if(!Objects.nonNull(inflater)){
            view = inflater.inflate(layoutId, parent, false);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ListInfoItemSBinding bind(@androidx.annotation.NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type fails this cast with ClassCastException.
        return new ListInfoItemSBinding((DTListInfoItemView) rootView);
    }
}
