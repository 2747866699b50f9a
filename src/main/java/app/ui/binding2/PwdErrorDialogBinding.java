/*
 * Binds the common_dialog_trans_pwd_err layout, a ConstraintLayout root with a close image,
 * TextViews at diaBtnLeft and diaBtnRight and a message text, into typed fields. Both inflate
 * overloads end in bind, which checks the four child ids in order and throws NullPointerException
 * naming the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;

import java.util.Objects;

@Instrumented
public final class PwdErrorDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView rightButton;

    @NonNull
    public final TextView messageView;

    private PwdErrorDialogBinding(@NonNull ConstraintLayout constraintLayout,
                                 @NonNull ImageView closeButton,
                                 @NonNull TextView leftButton,
                                 @NonNull TextView rightButton,
                                 @NonNull TextView messageView) {
        this.rootView = constraintLayout;
        this.closeButton = closeButton;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the view comes back detached and the
     * caller needs no parent.
     */
    @NonNull
    public static PwdErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With attachToParent true the inflated view is added to viewGroup directly, so viewGroup must
     * be non-null in that case.
     */
    @NonNull
    public static PwdErrorDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = !Objects.nonNull(layoutInflater) ?
                layoutInflater.inflate(R.layout.common_dialog_trans_pwd_err, viewGroup, false) :
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.common_dialog_trans_pwd_err, viewGroup, false);

        if (attachToParent) {
            viewGroup.addView(inflate);
        }

        return bind(inflate);
    }

    @NonNull
    public static PwdErrorDialogBinding bind(@NonNull View view) {
        // viewResId is moved to each id before its lookup, so the failure path names the child
        // that was missing.
        int viewResId = R.id.close;

        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, viewResId);
        if (closeButton != null) {

            viewResId = R.id.diaBtnLeft;
            TextView leftButton = (TextView) ViewBindings.findChildViewById(view, viewResId);
            if (leftButton != null) {

                viewResId = R.id.diaBtnRight;
                TextView rightButton = (TextView) ViewBindings.findChildViewById(view, viewResId);
                if (rightButton != null) {

                    viewResId = R.id.dialogMsg;
                    TextView messageView = (TextView) ViewBindings.findChildViewById(view, viewResId);
                    if (messageView != null) {

                        // The root cast to ConstraintLayout happens only after all four children
                        // are found and throws ClassCastException for another root type.
                        return new PwdErrorDialogBinding((ConstraintLayout) view, closeButton, leftButton, rightButton, messageView);
                    }
                }
            }
        }

        // The message names the missing id's resource entry, e.g. that of R.id.diaBtnRight when
        // close and diaBtnLeft were found.
        String name = view.getResources().getResourceName(viewResId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
