/*
 * Binds the ts_share_today_profit layout, a ConstraintLayout root with two RiseFallTextView fields
 * and one plain TextView title. The one-argument inflate delegates to the three-argument form with
 * no parent. That form inflates detached, optionally attaches, and calls bind. bind looks up the
 * three children by snake_case ids, or throws a NullPointerException naming the first missing one.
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
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class ShareTodayProfitBinding implements ViewBinding {
    /**
     * The layout root passed to bind, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RiseFallTextView tvMoneyType;

    @NonNull
    public final RiseFallTextView tvProfitRatio;

    @NonNull
    public final TextView tvProfitTitle;

    private ShareTodayProfitBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RiseFallTextView tvMoneyType,
        @NonNull RiseFallTextView tvProfitRatio,
        @NonNull TextView tvProfitTitle
    ) {
        this.rootView = rootView;
        this.tvMoneyType = tvMoneyType;
        this.tvProfitRatio = tvProfitRatio;
        this.tvProfitTitle = tvProfitTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with a null parent and no attaching. The null parent is never dereferenced,
     * because addView is called only when attachToParent is true.
     */
    @NonNull
    public static ShareTodayProfitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareTodayProfitBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation is always detached so the layout root, not the parent, reaches bind. A
        // non-null inflater goes through XMLParseInstrumentation.inflate.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_share_today_profit, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_share_today_profit, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareTodayProfitBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that a break from this block leaves it pointing at the
        // view that was not found. The order is money type, ratio, then title.
        missingId: {
            id = R.ViewIds.tv_money_type;
            RiseFallTextView tvMoneyType = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyType == null) {
                break missingId;
            }

            id = R.ViewIds.tv_profit_ratio;
            RiseFallTextView tvProfitRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvProfitRatio == null) {
                break missingId;
            }

            id = R.ViewIds.tv_profit_title;
            TextView tvProfitTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProfitTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast; all three lookups have already
            // returned non-null views.
            return new ShareTodayProfitBinding((ConstraintLayout) rootView, tvMoneyType, tvProfitRatio,
                    tvProfitTitle);
        }
        // getResourceName turns the failing numeric id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
