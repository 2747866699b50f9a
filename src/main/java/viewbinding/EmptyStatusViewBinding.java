/*
 * Binds the dt_empty_status_view layout: two text buttons, a FrameLayout button container, an icon
 * and a hint text. Its only inflate path, inflateInto, adds the inflated views straight into the
 * given parent and then binds that parent. The binding's root is therefore the caller's ViewGroup,
 * not a view created by the layout. bind looks up the five children in a fixed order and fails on
 * the first one that is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class EmptyStatusViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final HSDTTextView btnAction2;

    @NonNull
    public final HSDTTextView btnActionDefault;

    @NonNull
    public final FrameLayout buttonLayout;

    @NonNull
    public final DTImageView iconView;

    @NonNull
    public final HSDTTextView tvHint;

    /**
     * The constructor parameter names differ from the fields: primaryButton is stored as
     * btnAction2, defaultButton as btnActionDefault, and hintText as tvHint.
     */
    private EmptyStatusViewBinding(
            @NonNull View rootView,
            @NonNull HSDTTextView primaryButton,
            @NonNull HSDTTextView defaultButton,
            @NonNull FrameLayout buttonLayout,
            @NonNull DTImageView iconView,
            @NonNull HSDTTextView hintText
    ) {
        this.rootView = rootView;
        this.btnAction2 = primaryButton;
        this.btnActionDefault = defaultButton;
        this.buttonLayout = buttonLayout;
        this.iconView = iconView;
        this.tvHint = hintText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStatusViewBinding bind(@NonNull View rootView) {
        // CHECKSTYLE:OFF
        int id;
        // The labeled block gives failure a single exit. Each lookup stores its ID in id first,
        // and a null result breaks out to the throw below, which reports that ID. For example, if
        // btnAction2 and btnActionDefault exist but buttonLayout does not, the message names
        // buttonLayout.
        missingId: {
            id = R.ViewIds.btnAction2;
            HSDTTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.ViewIds.btnActionDefault;
            HSDTTextView defaultButton = ViewBindings.findChildViewById(rootView, id);
            if (defaultButton == null) {
                break missingId;
            }

            id = R.ViewIds.buttonLayout;
            FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            // The field is iconView, but its view ID is ivIcon.
            id = R.ViewIds.ivIcon;
            DTImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.ViewIds.tvHint;
            HSDTTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            return new EmptyStatusViewBinding(rootView, primaryButton, defaultButton,
                    buttonLayout, iconView, hintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }

    @NonNull
    public static EmptyStatusViewBinding inflateInto(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // inflate(root, parent) attaches to parent, so the returned view is discarded and parent
        // is what gets bound. The layout's children must therefore be findable by ID below parent.
        int root = R.layout.dt_empty_status_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(root, parent);
        } else {
            XMLParseInstrumentation.inflate(inflater, root, parent);
        }
        return bind(parent);
    }
}
