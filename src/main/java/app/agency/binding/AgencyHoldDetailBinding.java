/*
 * Binds the qt_agency_hold_detail layout. inflate inflates it and passes the root to bind, which
 * resolves six required children and wraps the one with id head in a nested IndustryPieBinding.
 * Lookups stop at the first missing id and throw a NullPointerException carrying that id's
 * resource name. The root is cast to ConstraintLayout, so a layout with a different root type
 * fails with a ClassCastException.
 */
package app.agency.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.title.HsTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class AgencyHoldDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Nested binding for the included industry-pie section; its views are resolved inside the head
     * view, not the outer root.
     */
    @NonNull
    public final IndustryPieBinding head;

    @NonNull
    public final FrameLayout holdContainer;

    @NonNull
    public final HsTitleBar hsTitleBar;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final PtrClassicFrameLayout ptrFrame;

    /**
     * Private, so bind is the only way to create an instance, and every field has passed its null
     * check.
     */
    private AgencyHoldDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull IndustryPieBinding head, @NonNull FrameLayout holdContainer,
            @NonNull HsTitleBar hsTitleBar, @NonNull ImageView imageIcon,
            @NonNull PtrClassicFrameLayout ptrFrame) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.head = head;
        this.holdContainer = holdContainer;
        this.hsTitleBar = hsTitleBar;
        this.imageIcon = imageIcon;
        this.ptrFrame = ptrFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgencyHoldDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Whenever inflater is non-null, inflation goes through XMLParseInstrumentation.inflate
        // with attach forced to false; any attaching happens afterwards through addView.
        View root ;
        if (Objects.nonNull(inflater)) {
            root= XMLParseInstrumentation.inflate(inflater, R.layout.qt_agency_hold_detail,parent,false);
        } else {
            root= inflater.inflate(R.layout.qt_agency_hold_detail,parent,false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgencyHoldDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.ViewIds.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.ViewIds.head;
            // head is fetched as a plain View because only its subtree is needed.
            // IndustryPieBinding.bind then checks head's own seven children and may throw for one
            // of them before the remaining outer ids, hold_container onward, are checked.
            View head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }
            IndustryPieBinding binding_head = IndustryPieBinding.bind(head);

            id = R.ViewIds.hold_container;
            FrameLayout holdContainer = ViewBindings.findChildViewById(rootView, id);
            if (holdContainer == null) {
                break missingId;
            }

            id = R.ViewIds.hs_title_bar;
            HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (hsTitleBar == null) {
                break missingId;
            }

            id = R.ViewIds.image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.ViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            return new AgencyHoldDetailBinding((ConstraintLayout) rootView, appBar, binding_head,
                    holdContainer, hsTitleBar, imageIcon, ptrFrame);
        }
        // Reached only by a break; getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
