/*
 * Binds the ts_fragment_combination_cond_set_vaildity layout, rooted at a ConstraintLayout, to
 * typed references for its confirm button, close and select icons, two text views, a nested
 * ConstraintLayout, two divider views and a WheelView. The three-argument inflate always passes
 * its result to bind. bind looks up every child by id and throws on the first one that is absent,
 * so a returned instance holds only non-null references.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.picker.lib.WheelView;

import java.util.Objects;

/**
 * Fields are final and set once by the private constructor from the references bind found.
 */
@Instrumented
public final class CombinationCondSetValidityBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the rootView passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * 按钮
     */
    @NonNull
    public final Button btnConfirm;

    /**
     * 关闭按钮
     */
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView selectValidateIcon;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView validateText;

    @NonNull
    public final ConstraintLayout validateLayout;

    /**
     * Bound from the id view2, while bottomDivider below comes from view3.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * wheel view
     */
    @NonNull
    public final WheelView wheelView;

    private CombinationCondSetValidityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
            @NonNull ImageView closeIcon, @NonNull ImageView selectValidateIcon, @NonNull TextView textView6,
            @NonNull TextView validateText, @NonNull ConstraintLayout validateLayout, @NonNull View topDivider,
            @NonNull View bottomDivider, @NonNull WheelView wheelView) {
        this.root = rootView;
        this.btnConfirm = btnConfirm;
        this.closeIcon = closeIcon;
        this.selectValidateIcon = selectValidateIcon;
        this.textView6 = textView6;
        this.validateText = validateText;
        this.validateLayout = validateLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.wheelView = wheelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching and adds the root to parent by hand when attachToParent is true,
     * so bind wraps the inflated root rather than the parent; in that case parent must be
     * non-null.
     */
    @NonNull
    public static CombinationCondSetValidityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.ts_fragment_combination_cond_set_vaildity, parent, false);
        }else{
            // A non-null inflater goes through XMLParseInstrumentation.inflate with the same
            // arguments a direct inflate call would use.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_combination_cond_set_vaildity, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches only the descendants of rootView for the nine ids, in the order below, and casts
     * rootView to ConstraintLayout only in the final return, so a wrong root type surfaces as a
     * ClassCastException after all nine children were found.
     */
    @NonNull
    public static CombinationCondSetValidityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // On a break, id still holds the lookup that failed; for example, a layout without
        // iv_close stops with id set to R.ViewIds.iv_close, and the message names that resource,
        // not the field closeIcon.
        missingId: {
            id = R.ViewIds.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.ViewIds.ivSelectValidate;
            ImageView selectValidateIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectValidateIcon == null) {
                break missingId;
            }

            id = R.ViewIds.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.ViewIds.tv_validate;
            TextView validateText = ViewBindings.findChildViewById(rootView, id);
            if (validateText == null) {
                break missingId;
            }

            id = R.ViewIds.validateLayout;
            ConstraintLayout validateLayout = ViewBindings.findChildViewById(rootView, id);
            if (validateLayout == null) {
                break missingId;
            }

            id = R.ViewIds.view2;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.ViewIds.view3;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.ViewIds.wheelView;
            WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
            if (wheelView == null) {
                break missingId;
            }

            return new CombinationCondSetValidityBinding((ConstraintLayout) rootView, btnConfirm, closeIcon,
                    selectValidateIcon, textView6, validateText, validateLayout, topDivider, bottomDivider, wheelView);
        }
        // Only a break reaches this line; the failed id is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
