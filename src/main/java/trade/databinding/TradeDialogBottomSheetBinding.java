/*
 * Binds the trade bottom-sheet layout to typed view references. inflate builds the view tree from
 * trade_dialog_bottom_sheet_base and hands it to bind, which looks up six child views by id and
 * wraps them with the root in one immutable object. Callers use getRoot for the LinearLayout root
 * and the public final fields for the individual views. Instances come only from bind, so every
 * field holds a non-null view.
 */
package trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.core.R;

import java.util.Objects;

@Instrumented
public final class TradeDialogBottomSheetBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts the passed view to LinearLayout, so a root of any
     * other type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final ImageView titleAccessoryIcon;

    @NonNull
    public final TextView titleText;

    /**
     * Private so that instances come only from bind, after all six lookups have succeeded.
     */
    private TradeDialogBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull FrameLayout contentContainer,
            @NonNull View divider,
            @NonNull ConstraintLayout headerContainer,
            @NonNull ImageView titleAccessoryIcon,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.divider = divider;
        this.headerContainer = headerContainer;
        this.titleAccessoryIcon = titleAccessoryIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches inflate
        // with attachToRoot false, so attaching happens only under the explicit check below.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_dialog_bottom_sheet_base, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_bottom_sheet_base, parent, false);
        // When attachToParent is true, parent must be non-null, because the root is added to it
        // here before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeDialogBottomSheetBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the failing one can be reported after the block.
        int id;
        // Leaving this block by break means a lookup returned null, and id then holds that view's
        // id for the code after the block. For example, if contentContainer is absent, the break
        // at the second check leaves id equal to R.id.contentContainer.
        missingId: {
            id = R.id.btnClose;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.ivTitleAccessory;
            ImageView titleAccessoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleAccessoryIcon == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all six views were found; the arguments follow the constructor's
            // order.
            return new TradeDialogBottomSheetBinding((LinearLayout) rootView, closeButton,
                    contentContainer, divider, headerContainer, titleAccessoryIcon,
                    titleText);
        }
        // getResourceName gives the full package:type/entry name of the first missing id, which
        // becomes part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
