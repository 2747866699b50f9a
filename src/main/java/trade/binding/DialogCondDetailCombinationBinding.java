/*
 * Wraps the views of the ts_dialog_cond_detail_combination layout so callers reach its five
 * children as typed fields instead of repeated lookups. Both inflate methods end in bind, and
 * callers can also pass an already inflated view to bind directly. bind looks the children up one
 * after another and builds the instance only when every lookup has returned a view. The
 * constructor is private, so every instance has passed those checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

/**
 * ts_dialog_cond_detail_combination.xml
 */
@Instrumented
public final class DialogCondDetailCombinationBinding implements ViewBinding {
    /**
     * Holds the view that bind received, cast to ConstraintLayout. getRoot hands back this same
     * reference.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvCellTab;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final HsViewPager viewPager;

    private DialogCondDetailCombinationBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull Button btnConfirm,
                                               @NonNull ImageView ivClose,
                                               @NonNull RecyclerView rvCellTab,
                                               @NonNull TextView tvTitle,
                                               @NonNull HsViewPager viewPager) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.ivClose = ivClose;
        this.rvCellTab = rvCellTab;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    /**
     * Returns the stored root, not a wrapper, so adding it to a parent places the whole inflated
     * layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCondDetailCombinationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the layout's root gets no layout params generated
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCondDetailCombinationBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        int layoutId = R.layout.ts_dialog_cond_detail_combination;
        View view;
        // When the inflater is non-null the layout is inflated through
        // XMLParseInstrumentation.inflate. Attaching is never handed to the inflater; it is done
        // by hand below, so bind receives the inflated layout rather than the parent.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly. For example, inflate(inflater, null, true) fails here before bind runs.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attaching, so a missing child throws only after the view has already
        // been added to parent.
        return bind(view);
    }


    @NonNull
    public static DialogCondDetailCombinationBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so the error below names the first view that was not
        // found. For example, if btnConfirm is found but ivClose is not, id still equals
        // R.ViewIds.ivClose when the nesting falls through.
        int id = R.ViewIds.btnConfirm;
        // findChildViewById is generic, so the declared Button type must match the view in the
        // XML. A mismatch surfaces as a ClassCastException at this assignment rather than as a
        // null.
        Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm != null) {
            id = R.ViewIds.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose != null) {
                id = R.ViewIds.rvCellTab;
                RecyclerView rvCellTab = ViewBindings.findChildViewById(rootView, id);
                if (rvCellTab != null) {
                    id = R.ViewIds.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        id = R.ViewIds.viewPager;
                        HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                        if (viewPager != null) {
                            // The root is cast only after all five lookups succeed. A root that is
                            // not a ConstraintLayout throws ClassCastException here instead of the
                            // missing-view error.
                            return new DialogCondDetailCombinationBinding((ConstraintLayout) rootView, btnConfirm, ivClose, rvCellTab, tvTitle, viewPager);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The id is turned into its resource name so the
        // message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
