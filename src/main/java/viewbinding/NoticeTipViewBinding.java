/*
 * Binds the dt_notice_tip_view layout: a ConstraintLayout root with a start icon and a tip text.
 * inflate loads the layout, optionally adds it to parent, and calls bind. bind looks up the icon
 * and the text by ID and throws a NullPointerException naming the first one missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

/**
 * ViewBinding class for the layout dt_notice_tip_view.
 */
@Instrumented
public final class NoticeTipViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DTImageView startIcon;

    /**
     * bind fills this with the root layout itself, so tipLayout and getRoot() are the same view.
     */
    @NonNull
    public final ConstraintLayout tipLayout;

    @NonNull
    public final HSDTTextView tipText;

    private NoticeTipViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull DTImageView startIcon,
            @NonNull ConstraintLayout tipLayout,
            @NonNull HSDTTextView tipText
    ) {
        this.rootLayout = rootLayout;
        this.startIcon = startIcon;
        this.tipLayout = tipLayout;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NoticeTipViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater always gets attachToRoot false, with parent only supplying layout params.
        // addView attaches the view afterwards when attachToParent is true, which requires a
        // non-null parent.
        int layoutId = R.layout.dt_notice_tip_view;
        // inflater 非空时经 Welvilio 插桩加载布局
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticeTipViewBinding bind(@NonNull View rootView) {
        // CHECKSTYLE:OFF
        int id;
        // id records the lookup in progress, so after a break it names the missing view. For
        // example, if ivStart is found but tvTip is not, the exception reports tvTip.
        missingId: {
            id = R.ViewIds.ivStart;
            DTImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            // This cast comes before the tvTip lookup, so a root of another type fails with
            // ClassCastException before a missing tvTip would be reported.
            ConstraintLayout layoutContent = (ConstraintLayout) rootView;

            id = R.ViewIds.tvTip;
            HSDTTextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            return new NoticeTipViewBinding((ConstraintLayout) rootView, startIcon, layoutContent,
                    tipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
