/*
 * Binds the call dialog layout into typed view fields. inflate builds the layout unattached, adds
 * it to the given parent when asked and passes the root to bind; bind looks up the four required
 * children in a fixed order and builds the binding only when all are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;

import java.util.Objects;

@Instrumented
public final class CallDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView callButton;

    @NonNull
    public final AppCompatTextView cancelButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Receives views bind has already checked; because it is private, instances come only from
     * bind or inflate.
     */
    private CallDialogBinding(@NonNull ConstraintLayout constraintLayout,
                              @NonNull AppCompatTextView callButton,
                              @NonNull AppCompatTextView cancelButton,
                              @NonNull LinearLayout contentLayout,
                              @NonNull TextView titleView) {
        this.rootView = constraintLayout;
        this.callButton = callButton;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true, since the view is then added to it
     * directly.
     */
    @NonNull
    public static CallDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater is always given false for attaching, so the view is added at most once, in
        // the step below.
        View inflate = !Objects.nonNull(layoutInflater) ?
                layoutInflater.inflate(R.layout.call_dialog_fragment_layout, viewGroup, false) :
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.call_dialog_fragment_layout, viewGroup, false);

        if (attachToParent) {
            viewGroup.addView(inflate);
        }

        return bind(inflate);
    }

    /**
     * view must be the layout root and a ConstraintLayout, or the cast at construction throws
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    public static CallDialogBinding bind(@NonNull View view) {
        // viewResId is reassigned before each lookup, so on the first missing child it still holds
        // that child's id for the error message.
        int viewResId = R.id.call;

        AppCompatTextView callButton = (AppCompatTextView) ViewBindings.findChildViewById(view, viewResId);
        if (callButton != null) {

            viewResId = R.id.cancle;
            AppCompatTextView cancelButton = (AppCompatTextView) ViewBindings.findChildViewById(view, viewResId);
            if (cancelButton != null) {

                viewResId = R.id.layoutContent;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewResId);
                if (contentLayout != null) {

                    viewResId = R.id.tvTitle;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, viewResId);
                    if (titleView != null) {

                        return new CallDialogBinding((ConstraintLayout) view, callButton, cancelButton, contentLayout, titleView);
                    }
                }
            }
        }

        // The message names the missing id's resource entry; when call is found but cancle is not,
        // the name of R.id.cancle is reported.
        String name = view.getResources().getResourceName(viewResId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
