/*
 * Wraps an inflated fragment_tender_tab_news view tree whose root is a FrameLayout, and exposes
 * five required children: an empty-state container and its icon, a pull-to-refresh layout, a
 * recycler and a text view. inflate builds the tree and passes it to bind, and bind checks the
 * children one at a time in a fixed order. The first lookup that returns null stops the chain, its
 * id is carried out in one int variable, and bind throws a NullPointerException naming that id. A
 * binding is therefore only ever built with all five views present.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.recycler.HsRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class FragmentTenderTabNewsBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind casts the passed view to FrameLayout to fill it.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ConstraintLayout emptyContainer;

    @NonNull
    public final ImageView emptyIcon;

    /**
     * Typed as the pull-to-refresh library's layout, so the view under ptrTender must be that
     * class or a subclass.
     */
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;

    @NonNull
    public final HsRecyclerView recycler;

    @NonNull
    public final TextView desc;

    private FragmentTenderTabNewsBinding(@NonNull FrameLayout rootLayout, @NonNull ConstraintLayout emptyContainer, @NonNull ImageView emptyIcon, @NonNull PtrClassicFrameLayout refreshLayout, @NonNull HsRecyclerView recycler, @NonNull TextView desc) {
        this.rootLayout = rootLayout;
        this.emptyContainer = emptyContainer;
        this.emptyIcon = emptyIcon;
        this.refreshLayout = refreshLayout;
        this.recycler = recycler;
        this.desc = desc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentTenderTabNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachParent) {
        View root;
        // A present inflater goes through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.fragment_tender_tab_news, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_tender_tab_news, container, false);
        }
        if (attachParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTenderTabNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTenderTabNewsBinding bind(@NonNull View view) {
        // Doubles as the error id: it keeps R.id.emptyTender if the first lookup fails and is
        // overwritten with the failing id in each else branch.
        int emptyTender = R.id.emptyTender;
        ConstraintLayout emptyContainer = ViewBindings.findChildViewById(view, emptyTender);
        if (emptyContainer != null) {
            int ivEmpty = R.id.ivEmpty;
            ImageView emptyIcon = ViewBindings.findChildViewById(view, ivEmpty);
            if (emptyIcon != null) {
                int ptrTender = R.id.ptrTender;
                PtrClassicFrameLayout refreshLayout = ViewBindings.findChildViewById(view, ptrTender);
                if (refreshLayout != null) {
                    int recyclerTender = R.id.recyclerTender;
                    HsRecyclerView recycler = ViewBindings.findChildViewById(view, recyclerTender);
                    if (recycler != null) {
                        int tvDesc = R.id.tvDesc;
                        TextView desc = ViewBindings.findChildViewById(view, tvDesc);
                        if (desc != null) {
                            // The cast throws ClassCastException if the root is not a FrameLayout,
                            // even when all children are present.
                            return new FragmentTenderTabNewsBinding((FrameLayout) view, emptyContainer, emptyIcon, refreshLayout, recycler, desc);
                        } else {
                            // Reached only when the first four views were found, so the message
                            // names tvDesc.
                            emptyTender = tvDesc;
                        }
                    } else {
                        // Example: emptyTender, ivEmpty and ptrTender found but recyclerTender
                        // missing sets this id, and the message ends in id/recyclerTender.
                        emptyTender = recyclerTender;
                    }
                } else {
                    emptyTender = ptrTender;
                }
            } else {
                emptyTender = ivEmpty;
            }
        }

        // Reached only on a miss; every success path has already returned the new binding.
        String missingId = view.getResources().getResourceName(emptyTender);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
