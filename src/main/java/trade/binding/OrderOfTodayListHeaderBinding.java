/*
 * Wraps the ts_header_fragment_order_of_today_list layout, whose root must be a ConstraintLayout,
 * in seven typed fields: a title bar, two image views, two Layer helpers and two text views.
 * inflate inflates the layout, optionally appends it to parent, then calls bind. bind looks up the
 * seven children in a fixed order and throws a NullPointerException naming the first missing id,
 * so every field of a built instance is set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class OrderOfTodayListHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HsTitleBar hsTitleBar;

    @NonNull
    public final AppCompatImageView ivArrowNext;

    @NonNull
    public final AppCompatImageView ivStatusChange;

    /**
     * A ConstraintLayout Layer spans the views it references, so a click listener or transform set
     * on it covers them together.
     */
    @NonNull
    public final Layer layerHistoryOrder;

    @NonNull
    public final Layer layerOrderStatus;

    @NonNull
    public final AppCompatTextView tvHistoryOrder;

    @NonNull
    public final CustomTextView tvStatus;

    /**
     * Only bind calls this constructor. Its parameter order must match the argument list in bind,
     * because the two Layer and two image-view parameters share types and would compile even if
     * swapped.
     */
    private OrderOfTodayListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull HsTitleBar hsTitleBar,
                                          @NonNull AppCompatImageView ivArrowNext, @NonNull AppCompatImageView ivStatusChange,
                                          @NonNull Layer layerHistoryOrder, @NonNull Layer layerOrderStatus,
                                          @NonNull AppCompatTextView tvHistoryOrder, @NonNull CustomTextView tvStatus) {
        this.rootView = rootView;
        this.hsTitleBar = hsTitleBar;
        this.ivArrowNext = ivArrowNext;
        this.ivStatusChange = ivStatusChange;
        this.layerHistoryOrder = layerHistoryOrder;
        this.layerOrderStatus = layerOrderStatus;
        this.tvHistoryOrder = tvHistoryOrder;
        this.tvStatus = tvStatus;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Requires view to be a ConstraintLayout holding all seven ids among its descendants. A child
     * with an unexpected class fails its cast with ClassCastException.
     */
    @NonNull
    public static OrderOfTodayListHeaderBinding bind(@NonNull View view) {
        // id is updated before each lookup and kept after a miss, so on fall-through it names the
        // first child that was missing.
        int id = R.id.hs_title_bar;
        HsTitleBar hsTitleBar = (HsTitleBar) ViewBindings.findChildViewById(view, id);
        if (hsTitleBar != null) {
            id = R.id.ivArrowNext;
            AppCompatImageView ivArrowNext = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivArrowNext != null) {
                id = R.id.ivStatusChange;
                AppCompatImageView ivStatusChange = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (ivStatusChange != null) {
                    id = R.id.layerHistoryOrder;
                    Layer layerHistoryOrder = (Layer) ViewBindings.findChildViewById(view, id);
                    if (layerHistoryOrder != null) {
                        id = R.id.layerOrderStatus;
                        Layer layerOrderStatus = (Layer) ViewBindings.findChildViewById(view, id);
                        if (layerOrderStatus != null) {
                            id = R.id.tvHistoryOrder;
                            AppCompatTextView tvHistoryOrder = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (tvHistoryOrder != null) {
                                id = R.id.tvStatus;
                                CustomTextView tvStatus = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                if (tvStatus != null) {
                                    return new OrderOfTodayListHeaderBinding((ConstraintLayout) view, hsTitleBar,
                                            ivArrowNext, ivStatusChange, layerHistoryOrder, layerOrderStatus, tvHistoryOrder, tvStatus);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the missing numeric id into its package:type/entry name for the
        // exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so that bind receives the layout's own root; parent, if
     * present, still supplies the layout params.
     */
    @NonNull
    public static OrderOfTodayListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view;
        if (Objects.nonNull(inflater)) {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.ts_header_fragment_order_of_today_list, parent, false);
        } else {
            view = inflater.inflate(R.layout.ts_header_fragment_order_of_today_list, parent, false);
        }
        // The view is appended to parent before bind runs, so a bind failure can leave an added
        // view in parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
