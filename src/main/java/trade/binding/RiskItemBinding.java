/*
 * Binds the views of layout_risk_item. inflate adds the layout's views straight into a required
 * parent and then binds that parent, so the parent becomes the root that getRoot returns. bind
 * looks up twenty-seven children by id and throws at the first one missing. These are four
 * Barriers, three Groups, a Layer, a RelativeLayout, a RecyclerView, two Spaces, eight
 * CustomTextViews, an AppCompatImageView and six plain Views. The constructor stores them in
 * bind's lookup order, which follows the sorted id names. Every field is final, so a binding shows
 * the hierarchy only as it was at bind time.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Unlike a binding whose root is a fixed container class, this one keeps its root as a plain View.
 * bind accepts whatever view it is given without a cast.
 */
@Instrumented
public final class RiskItemBinding implements ViewBinding {
    /**
     * A ConstraintLayout Barrier takes its position from the edge of the views it references. This
     * class only exposes it and never moves it.
     */
    @NonNull
    public final Barrier barrierKeyEnd;
    @NonNull
    public final Barrier barrierKeyStart;
    @NonNull
    public final Barrier barrierRowLayout;
    @NonNull
    public final Barrier barrierValueEnd;
    /**
     * Setting the visibility of this Group shows or hides all of its referenced views together.
     * The same holds for groupRow1 and groupRow2.
     */
    @NonNull
    public final Group groupExpandLayout;
    @NonNull
    public final Group groupRow1;
    @NonNull
    public final Group groupRow2;
    @NonNull
    public final AppCompatImageView ivArrow;
    /**
     * A ConstraintLayout Layer applies rotation, scale or translation set on it to every view it
     * references.
     */
    @NonNull
    public final Layer layerExpand;
    @NonNull
    public final RelativeLayout layoutRowList;
    @NonNull
    public final RecyclerView recyclerViewRowList;
    /**
     * Space views take up room in the layout but draw nothing. This one and spaceBottom are
     * exposed only so callers can reach them.
     */
    @NonNull
    public final Space sExpandBottom;
    @NonNull
    public final Space spaceBottom;
    @NonNull
    public final CustomTextView tvDescription;
    @NonNull
    public final CustomTextView tvKey1;
    @NonNull
    public final CustomTextView tvKey2;
    @NonNull
    public final CustomTextView tvTitle;
    @NonNull
    public final CustomTextView tvTitleTips;
    @NonNull
    public final CustomTextView tvTitleValue;
    @NonNull
    public final CustomTextView tvValue1;
    @NonNull
    public final CustomTextView tvValue2;
    /**
     * This field and the five View fields after it are bound without a cast, so a view of any
     * class under these ids is accepted.
     */
    @NonNull
    public final View vBottomDivider;
    @NonNull
    public final View vLineHorizontal;
    @NonNull
    public final View vLineVertical1;
    @NonNull
    public final View vLineVertical2;
    @NonNull
    public final View vRowBg;
    @NonNull
    public final View viewTitleRow;
    /**
     * Holds the view passed to bind. After inflate this is the caller's parent, not a view created
     * by the inflation, so it can contain views that do not belong to this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * Takes twenty-eight parameters: the root first, then the children in bind's lookup order.
     * Many share a type, for example the eight CustomTextViews and six Views. Swapping two
     * positions here or in bind's call still compiles but binds tvKey1 to the tvKey2 view or
     * similar, so change both sides together.
     */
    private RiskItemBinding(@NonNull View view, @NonNull Barrier barrier, @NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4, @NonNull Group group, @NonNull Group group2, @NonNull Group group3, @NonNull AppCompatImageView appCompatImageView, @NonNull Layer layer, @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView recyclerView, @NonNull Space space, @NonNull Space space2, @NonNull CustomTextView customTextView, @NonNull CustomTextView customTextView2, @NonNull CustomTextView customTextView3, @NonNull CustomTextView customTextView4, @NonNull CustomTextView customTextView5, @NonNull CustomTextView customTextView6, @NonNull CustomTextView customTextView7, @NonNull CustomTextView customTextView8, @NonNull View view2, @NonNull View view3, @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7) {
        this.rootView = view;
        this.barrierKeyEnd = barrier;
        this.barrierKeyStart = barrier2;
        this.barrierRowLayout = barrier3;
        this.barrierValueEnd = barrier4;
        this.groupExpandLayout = group;
        this.groupRow1 = group2;
        this.groupRow2 = group3;
        this.ivArrow = appCompatImageView;
        this.layerExpand = layer;
        this.layoutRowList = relativeLayout;
        this.recyclerViewRowList = recyclerView;
        this.sExpandBottom = space;
        this.spaceBottom = space2;
        this.tvDescription = customTextView;
        this.tvKey1 = customTextView2;
        this.tvKey2 = customTextView3;
        this.tvTitle = customTextView4;
        this.tvTitleTips = customTextView5;
        this.tvTitleValue = customTextView6;
        this.tvValue1 = customTextView7;
        this.tvValue2 = customTextView8;
        this.vBottomDivider = view2;
        this.vLineHorizontal = view3;
        this.vLineVertical1 = view4;
        this.vLineVertical2 = view5;
        this.vRowBg = view6;
        this.viewTitleRow = view7;
    }

    @NonNull
    public static RiskItemBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so after a failure it names the exact missing view
        // for the exception at the end.
        int id = R.id.barrierKeyEnd;
        // findChildViewById returns null when no child of view has this id. The nested checks stop
        // at the first null, so later ids are not searched at all.
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            id = R.id.barrierKeyStart;
            Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(view, id);
            if (barrier2 != null) {
                id = R.id.barrierRowLayout;
                Barrier barrier3 = (Barrier) ViewBindings.findChildViewById(view, id);
                if (barrier3 != null) {
                    id = R.id.barrierValueEnd;
                    Barrier barrier4 = (Barrier) ViewBindings.findChildViewById(view, id);
                    if (barrier4 != null) {
                        id = R.id.groupExpandLayout;
                        Group group = (Group) ViewBindings.findChildViewById(view, id);
                        if (group != null) {
                            id = R.id.groupRow1;
                            Group group2 = (Group) ViewBindings.findChildViewById(view, id);
                            if (group2 != null) {
                                id = R.id.groupRow2;
                                Group group3 = (Group) ViewBindings.findChildViewById(view, id);
                                if (group3 != null) {
                                    id = R.id.ivArrow;
                                    // The cast throws ClassCastException if the view under ivArrow
                                    // is not an AppCompatImageView. Every typed lookup in this
                                    // method behaves the same way for its own class.
                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatImageView != null) {
                                        id = R.id.layerExpand;
                                        Layer layer = (Layer) ViewBindings.findChildViewById(view, id);
                                        if (layer != null) {
                                            id = R.id.layoutRowList;
                                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (relativeLayout != null) {
                                                id = R.id.recyclerViewRowList;
                                                // This is the RecyclerView inside the row list. The
                                                // binding holds it but sets no adapter or layout
                                                // manager, so callers must do that themselves.
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (recyclerView != null) {
                                                    id = R.id.sExpandBottom;
                                                    Space space = (Space) ViewBindings.findChildViewById(view, id);
                                                    if (space != null) {
                                                        id = R.id.spaceBottom;
                                                        Space space2 = (Space) ViewBindings.findChildViewById(view, id);
                                                        if (space2 != null) {
                                                            id = R.id.tvDescription;
                                                            // This starts the run of eight CustomTextView
                                                            // lookups. Their ids sort alphabetically from
                                                            // tvDescription to tvValue2, which is also the order
                                                            // of the matching constructor parameters.
                                                            CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                            if (customTextView != null) {
                                                                id = R.id.tvKey1;
                                                                CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                if (customTextView2 != null) {
                                                                    id = R.id.tvKey2;
                                                                    CustomTextView customTextView3 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (customTextView3 != null) {
                                                                        id = R.id.tvTitle;
                                                                        CustomTextView customTextView4 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (customTextView4 != null) {
                                                                            id = R.id.tvTitleTips;
                                                                            CustomTextView customTextView5 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                            if (customTextView5 != null) {
                                                                                id = R.id.tvTitleValue;
                                                                                CustomTextView customTextView6 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (customTextView6 != null) {
                                                                                    id = R.id.tvValue1;
                                                                                    CustomTextView customTextView7 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (customTextView7 != null) {
                                                                                        id = R.id.tvValue2;
                                                                                        CustomTextView customTextView8 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (customTextView8 != null) {
                                                                                            id = R.id.vBottomDivider;
                                                                                            // From here the six lookups return plain Views with
                                                                                            // no cast, so only a missing id, not a wrong class,
                                                                                            // can stop the binding.
                                                                                            View bottomDivider = ViewBindings.findChildViewById(view, id);
                                                                                            if (bottomDivider != null) {
                                                                                                id = R.id.vLineHorizontal;
                                                                                                View lineHorizontal = ViewBindings.findChildViewById(view, id);
                                                                                                if (lineHorizontal != null) {
                                                                                                    id = R.id.vLineVertical1;
                                                                                                    View lineVertical1 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (lineVertical1 != null) {
                                                                                                        id = R.id.vLineVertical2;
                                                                                                        View lineVertical2 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (lineVertical2 != null) {
                                                                                                            id = R.id.vRowBg;
                                                                                                            View rowBg = ViewBindings.findChildViewById(view, id);
                                                                                                            if (rowBg != null) {
                                                                                                                id = R.id.viewTitleRow;
                                                                                                                View titleRow = ViewBindings.findChildViewById(view, id);
                                                                                                                if (titleRow != null) {
                                                                                                                    // Reached only when all twenty-seven children were
                                                                                                                    // found. The root is passed on uncast, which is what
                                                                                                                    // lets inflate bind its parent directly.
                                                                                                                    return new RiskItemBinding(view, barrier, barrier2, barrier3, barrier4, group, group2, group3, appCompatImageView, layer, relativeLayout, recyclerView, space, space2, customTextView, customTextView2, customTextView3, customTextView4, customTextView5, customTextView6, customTextView7, customTextView8, bottomDivider, lineHorizontal, lineVertical1, lineVertical2, rowBg, titleRow);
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
        }
        // For example, if tvTitleTips is missing, the seventeen lookups before it succeed, id
        // holds the tvTitleTips id, and the message ends with its full resource name. The nine ids
        // after it are never checked, so one call reports at most one missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Has no attach flag. The two-argument inflater call attaches the layout's views to viewGroup,
     * so they always end up inside the parent.
     */
    @NonNull
    public static RiskItemBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The annotation alone does not stop a null at run time. A null parent is therefore
        // rejected here with NullPointerException("parent") before any inflation happens.
        if (viewGroup != null) {
            int layoutId = R.layout.layout_risk_item;
            if (!Objects.nonNull(layoutInflater)) {
                // The inflater's return value is not used. Only the side effect of adding the
                // views to viewGroup matters, because binding works on the parent.
                layoutInflater.inflate(layoutId, viewGroup);
            } else {
                // A non-null inflater goes through XMLParseInstrumentation.inflate with the same
                // layout and parent.
                XMLParseInstrumentation.inflate(layoutInflater, layoutId, viewGroup);
            }
            // The parent, not an inflated view, is bound. So rootView refers to viewGroup itself,
            // and the lookups run over all of its children, including any it held before this
            // call.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    /**
     * Returns the view handed to bind. After inflate, that is the caller's own parent rather than
     * a container made by this layout.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
