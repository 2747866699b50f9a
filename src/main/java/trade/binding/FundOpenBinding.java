/*
 * Binds the fund-opening layout and exposes its button, status image and two text views as final
 * fields. inflate inflates without attaching, optionally adds the root to parent, and then
 * delegates to bind. bind looks up the four children in a fixed order and builds the binding only
 * when all are found. A missing child ends the lookup at once with a NullPointerException naming
 * that child's resource.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class FundOpenBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the view passed in, so the layout must keep a
     * LinearLayout at its root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button openBtn;

    @NonNull
    public final ImageView openStatusIV;

    @NonNull
    public final TextView tipStatusTv;

    @NonNull
    public final TextView tipTitleTv;

    private FundOpenBinding(@NonNull LinearLayout rootView, @NonNull Button openBtn,
            @NonNull ImageView openStatusIV, @NonNull TextView tipStatusTv,
            @NonNull TextView tipTitleTv) {
        this.rootView = rootView;
        this.openBtn = openBtn;
        this.openStatusIV = openStatusIV;
        this.tipStatusTv = tipStatusTv;
        this.tipTitleTv = tipTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FundOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, and attaching happens in the next step, so the view is
        // added at most once.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_fund_open, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_open, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FundOpenBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order openBtn, openStatusIV, tipStatusTV, tipTitleTV. If both
        // openStatusIV and tipTitleTV are missing, only openStatusIV is reported, because id is
        // overwritten just before each search and the block exits at the first null.
        missingId: {
            id = R.ViewIds.openBtn;
            Button openBtn = ViewBindings.findChildViewById(rootView, id);
            if (openBtn == null) {
                break missingId;
            }

            id = R.ViewIds.openStatusIV;
            ImageView openStatusIV = ViewBindings.findChildViewById(rootView, id);
            if (openStatusIV == null) {
                break missingId;
            }

            // The resource ids end in TV while the fields end in Tv; the lookups must use the
            // exact ids from the layout.
            id = R.ViewIds.tipStatusTV;
            TextView tipStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (tipStatusTv == null) {
                break missingId;
            }

            id = R.ViewIds.tipTitleTV;
            TextView tipTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (tipTitleTv == null) {
                break missingId;
            }

            return new FundOpenBinding((LinearLayout) rootView, openBtn, openStatusIV,
                    tipStatusTv, tipTitleTv);
        }
        // Reached only through a break, so id is the id of the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
