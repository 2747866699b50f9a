/*
 * Binds the fragment_full_stop_strategy_operate layout, a ConstraintLayout holding a
 * MagicIndicator and two TextViews, to typed fields. Only the three-argument inflate exists here;
 * it inflates the layout, optionally attaches it by hand, and passes it to bind. bind requires all
 * three children and throws naming the first absent one, so a constructed instance has no null
 * fields.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator;

import java.util.Objects;

/**
 * fragment_full_stop_strategy_operate.xml
 */
@Instrumented
public final class FragmentFullStopStrategyOperateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the id md_position_way, not an id named indicator. Changes to that id must be
     * mirrored in bind.
     */
    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView tvCondition;

    /**
     * Private, so bind is the only path that creates an instance.
     */
    private FragmentFullStopStrategyOperateBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull MagicIndicator indicator,
                                                   @NonNull TextView textView15,
                                                   @NonNull TextView tvCondition) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.textView15 = textView15;
        this.tvCondition = tvCondition;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFullStopStrategyOperateBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        int layoutId = R.layout.fragment_full_stop_strategy_operate;
        View view;
        // A non-null inflater routes inflation through XMLParseInstrumentation.inflate. The parent
        // is passed for layout params, while attaching is left to the step below.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent is dereferenced without a check here. Callers passing true must therefore pass a
        // non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static FragmentFullStopStrategyOperateBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id before running, so a null result leaves id pointing at the
        // view that failed. For example, a missing textView15 yields a message built from
        // R.ViewIds.textView15.
        int id = R.ViewIds.md_position_way;
        MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
        if (indicator != null) {
            id = R.ViewIds.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 != null) {
                // The id is tv_condition while the field is tvCondition; bind is where that
                // mapping lives.
                id = R.ViewIds.tv_condition;
                TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
                if (tvCondition != null) {
                    // Casts the root only after every child is found. A root that is not a
                    // ConstraintLayout throws ClassCastException instead of the missing-view
                    // error.
                    return new FragmentFullStopStrategyOperateBinding((ConstraintLayout) rootView, indicator, textView15, tvCondition);
                }
            }
        }
        // The resource name of the failing id goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
