/*
 * Provides typed access to the thirteen required views of the fragment_capital_flow_list layout,
 * rooted at a ConstraintLayout. inflate creates the tree from that layout and passes it to bind;
 * bind checks all thirteen ids in the order the fields are declared and constructs the binding
 * only if each one is found, otherwise it throws with the first missing id's resource name. Only
 * the three-argument inflate exists here, so every caller states a parent, possibly null, and
 * whether to attach.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.grouped.widget.StickyHeaderLayout;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class GarlaLinListBinding implements ViewBinding {
    /**
     * The layout's top view; getRoot returns it, and bind casts it to ConstraintLayout, so the XML
     * root must be of that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutChoiceCurrency;

    @NonNull
    public final LinearLayout layoutChoiceDate;

    @NonNull
    public final LinearLayout layoutChoiceDirection;

    @NonNull
    public final LinearLayout layoutChoiceType;

    @NonNull
    public final LinearLayout llFilter;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    /**
     * Resolved through R.ViewIds.refreshLayout, so here the field name and the XML id are spelled
     * the same way.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * This class only looks the list up by id and sets nothing on it; adapter, layout manager and
     * item content are left for the caller to configure after binding.
     */
    @NonNull
    public final RecyclerView rvGarlaLin;

    @NonNull
    public final StickyHeaderLayout stickyHeaderLayout;

    @NonNull
    public final AppCompatTextView tvCapitalDirection;

    @NonNull
    public final AppCompatTextView tvCurrency;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvType;

    private GarlaLinListBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull LinearLayout layoutChoiceCurrency, @NonNull LinearLayout layoutChoiceDate,
                                   @NonNull LinearLayout layoutChoiceDirection,
                                   @NonNull LinearLayout layoutChoiceType, @NonNull LinearLayout llFilter,
                                   @NonNull LoadingStatusView loadingStatusView,
                                   @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGarlaLin,
                                   @NonNull StickyHeaderLayout stickyHeaderLayout,
                                   @NonNull AppCompatTextView tvCapitalDirection, @NonNull AppCompatTextView tvCurrency,
                                   @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvType) {
        this.rootView = rootView;
        this.layoutChoiceCurrency = layoutChoiceCurrency;
        this.layoutChoiceDate = layoutChoiceDate;
        this.layoutChoiceDirection = layoutChoiceDirection;
        this.layoutChoiceType = layoutChoiceType;
        this.llFilter = llFilter;
        this.loadingStatusView = loadingStatusView;
        this.refreshLayout = refreshLayout;
        this.rvGarlaLin = rvGarlaLin;
        this.stickyHeaderLayout = stickyHeaderLayout;
        this.tvCapitalDirection = tvCapitalDirection;
        this.tvCurrency = tvCurrency;
        this.tvDate = tvDate;
        this.tvType = tvType;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the returned view is the layout root, then optionally
     * adds it to parent; when attachToParent is true parent must be non-null or addView throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static GarlaLinListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root;
        int i;
        i = R.layout.fragment_capital_flow_list;
        if (Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, i, parent, false);
        } else {
            root = inflater.inflate(i, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static GarlaLinListBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in field declaration order and i is overwritten before each, so after any
        // failure i is that failing id. Example: with every view present except tvDate, the first
        // eleven checks pass, i is set to R.ViewIds.tvDate, its lookup returns null, and control
        // drops to the throw carrying that id.
        int i;
        i = R.ViewIds.layoutChoiceCurrency;
        LinearLayout layoutChoiceCurrency = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (layoutChoiceCurrency != null) {
            i = R.ViewIds.layoutChoiceDate;
            LinearLayout layoutChoiceDate = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
            if (layoutChoiceDate != null) {
                i = R.ViewIds.layoutChoiceDirection;
                LinearLayout layoutChoiceDirection = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                if (layoutChoiceDirection != null) {
                    i = R.ViewIds.layoutChoiceType;
                    LinearLayout layoutChoiceType = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                    if (layoutChoiceType != null) {
                        i = R.ViewIds.llFilter;
                        LinearLayout llFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (llFilter != null) {
                            i = R.ViewIds.loadingStatusView;
                            LoadingStatusView loadingStatusView = (LoadingStatusView) ViewBindings.findChildViewById(rootView, i);
                            if (loadingStatusView != null) {
                                // The lookup uses the camel-case id refreshLayout, so this
                                // layout's XML must declare exactly that id for the wrapper to be
                                // found.
                                i = R.ViewIds.refreshLayout;
                                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                if (refreshLayout != null) {
                                    i = R.ViewIds.rvGarlaLin;
                                    RecyclerView rvGarlaLin = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                    if (rvGarlaLin != null) {
                                        i = R.ViewIds.stickyHeaderLayout;
                                        StickyHeaderLayout stickyHeaderLayout = (StickyHeaderLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (stickyHeaderLayout != null) {
                                            i = R.ViewIds.tvCapitalDirection;
                                            AppCompatTextView tvCapitalDirection = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                            if (tvCapitalDirection != null) {
                                                i = R.ViewIds.tvCurrency;
                                                AppCompatTextView tvCurrency = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (tvCurrency != null) {
                                                    i = R.ViewIds.tvDate;
                                                    AppCompatTextView tvDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (tvDate != null) {
                                                        i = R.ViewIds.tvType;
                                                        AppCompatTextView tvType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (tvType != null) {
                                                            // The root cast throws ClassCastException if the
                                                            // layout's top view is not a ConstraintLayout; the
                                                            // child casts above fail the same way if the XML
                                                            // view class under an id changes.
                                                            return new GarlaLinListBinding((ConstraintLayout) rootView, layoutChoiceCurrency,
                                                                    layoutChoiceDate, layoutChoiceDirection, layoutChoiceType,
                                                                    llFilter, loadingStatusView, refreshLayout, rvGarlaLin,
                                                                    stickyHeaderLayout, tvCapitalDirection, tvCurrency, tvDate,
                                                                    tvType);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns i into
        // package:type/entry text and itself throws Resources.NotFoundException if rootView's
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
