/*
 * Wraps an already-inflated switch row so callers get its check box, icon, title and switch view
 * as typed fields instead of repeated lookups. This class has no inflate method, so a caller that
 * has inflated or included the row passes its root to bind. bind resolves the four children in a
 * fixed order and either builds the binding or throws. The returned object only holds references
 * to those views and does no work of its own.
 */
package app.settings.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.settings.R;

/**
 * The type Display switch item binding.
 */
@Instrumented
public final class DisplaySwitchItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbDisplaySwitch;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewSwitch;

    /**
     * Private, so every instance comes from bind, which has already found all four views; no
     * public field can be null.
     */
    private DisplaySwitchItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbDisplaySwitch, @NonNull ImageView ivSetting,
            @NonNull TextView tvTitle, @NonNull View viewSwitch) {
        this.rootView = rootView;
        this.cbDisplaySwitch = cbDisplaySwitch;
        this.ivSetting = ivSetting;
        this.tvTitle = tvTitle;
        this.viewSwitch = viewSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisplaySwitchItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the labeled block is left early it still
        // holds the id that failed, and the error names exactly that view.
        int id;
        missingId: {
            id = R.id.cb_display_switch;
            // findChildViewById looks for the id among rootView's descendants; the root's own id
            // is not matched.
            CheckBox cbDisplaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbDisplaySwitch == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_switch;
            View viewSwitch = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitch == null) {
                break missingId;
            }

            // The cast is done only after all four lookups succeed, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than the missing-view error.
            return new DisplaySwitchItemBinding((ConstraintLayout) rootView, cbDisplaySwitch,
                    ivSetting, tvTitle, viewSwitch);
        }
        // getResourceName turns the numeric id into its readable package:type/name form; for
        // example, a missing title yields a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
