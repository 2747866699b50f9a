/*
 * Gives typed access to the subtitle, title and end text views of the dialog title layout whose
 * root is a ConstraintLayout. inflate produces the view from the layout resource and attaches it
 * only on request before handing it to bind. bind resolves the three children by id in a fixed
 * order; the first one missing ends the search and is reported by name in a NullPointerException.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class DialogTitleEndTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Public, final and non-null after bind succeeds; callers read these directly instead of
     * calling findViewById.
     */
    @androidx.annotation.NonNull
    public final HSDTTextView tvSubTitle;

    @androidx.annotation.NonNull
    public final HSDTTextView tvTitle;

    @androidx.annotation.NonNull
    public final HSDTTextView tvTitleEnd;

    private DialogTitleEndTextBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull HSDTTextView tvSubTitle, @androidx.annotation.NonNull HSDTTextView tvTitle, @androidx.annotation.NonNull HSDTTextView tvTitleEnd) {
        this.rootView = rootView;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvTitleEnd = tvTitleEnd;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogTitleEndTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        final View view;
        // parent supplies layout params while attachToRoot false keeps the view detached, so the
        // inflated title root is what comes back.
        final int layoutId = R.layout.dt_dialog_title_end_text;
        if(!Objects.nonNull(inflater)){
            view = inflater.inflate(layoutId, parent, false);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }

        // Attaching needs a non-null parent; with attachToParent true and a null parent, addView
        // throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static DialogTitleEndTextBinding bind(@androidx.annotation.NonNull View rootView) {
        // Updated before each lookup so the error path knows which id failed.
        int id;
        // Any null lookup jumps past the return to the exception below; later lookups are skipped.
        missingId: {
            id = R.ViewIds.tvSubTitle;
            HSDTTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            HSDTTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Example: with tvSubTitle and tvTitle present but tvTitleEnd absent, the block breaks
            // here and the message names tvTitleEnd.
            id = R.ViewIds.tvTitleEnd;
            HSDTTextView tvTitleEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleEnd == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogTitleEndTextBinding((ConstraintLayout) rootView, tvSubTitle,
                    tvTitle, tvTitleEnd);
        }
        // Resolves the failing id to its resource name; an id these resources do not know raises
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
