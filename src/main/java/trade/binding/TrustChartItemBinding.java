/*
 * Binds the fragment_grid_trust_chart layout, a RelativeLayout root, to typed fields for two
 * icons, a top LinearLayout, a LineView chart and a text view. inflate builds the tree detached,
 * attaches it if asked, and then calls bind. bind can also be used directly on an existing tree.
 * bind resolves the five children in declaration order and returns a binding only when all are
 * present, so every field of a result is non-null.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class TrustChartItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv_icon;

    @NonNull
    public final ImageView iv_icon_arrow;

    @NonNull
    public final LinearLayout ll_top_view;

    /**
     * Typed as LineView, so whatever view in the layout carries the multi id must be a LineView or
     * a subclass of it.
     */
    @NonNull
    public final LineView multi;

    @NonNull
    public final CustomTextView tv_text;

    private TrustChartItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iv_icon, @NonNull ImageView iv_icon_arrow,
            @NonNull LinearLayout ll_top_view, @NonNull LineView multi,
            @NonNull CustomTextView tv_text) {
        this.rootView = rootView;
        this.iv_icon = iv_icon;
        this.iv_icon_arrow = iv_icon_arrow;
        this.ll_top_view = ll_top_view;
        this.multi = multi;
        this.tv_text = tv_text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static TrustChartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
		// Both branches inflate with attachToRoot false; in LayoutInflater.inflate, parent then
		// only supplies layout params for the root.
		if (Objects.nonNull(inflater)) {
			root = XMLParseInstrumentation.inflate(inflater,R.layout.fragment_grid_trust_chart, parent, false);
		} else {
			root = inflater.inflate(R.layout.fragment_grid_trust_chart, parent, false);
		}
        // The view is added here instead of via the inflate flag, because with that flag set
        // LayoutInflater.inflate returns the parent, and bind would cast and search the wrong
        // view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks iv_icon, iv_icon_arrow, ll_top_view, multi and tv_text in that order and throws at
     * the first one missing. If only tv_text were absent, the first four lookups would succeed and
     * the error would name tv_text.
     */
    @NonNull
    public static TrustChartItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // id is updated before each lookup, so after a break it holds the id of the lookup
            // that just failed.
            id = R.ViewIds.iv_icon;
            ImageView iv_icon = ViewBindings.findChildViewById(rootView, id);
            if (iv_icon == null) {
                break missingId;
            }

            id = R.ViewIds.iv_icon_arrow;
            ImageView iv_icon_arrow = ViewBindings.findChildViewById(rootView, id);
            if (iv_icon_arrow == null) {
                break missingId;
            }

            id = R.ViewIds.ll_top_view;
            LinearLayout ll_top_view = ViewBindings.findChildViewById(rootView, id);
            if (ll_top_view == null) {
                break missingId;
            }

            id = R.ViewIds.multi;
            LineView multi = ViewBindings.findChildViewById(rootView, id);
            if (multi == null) {
                break missingId;
            }

            id = R.ViewIds.tv_text;
            CustomTextView tv_text = ViewBindings.findChildViewById(rootView, id);
            if (tv_text == null) {
                break missingId;
            }

            // Reached only once all five lookups found views; the cast throws ClassCastException
            // if the root is not a RelativeLayout.
            return new TrustChartItemBinding((RelativeLayout) rootView, iv_icon, iv_icon_arrow,
                    ll_top_view, multi, tv_text);
        }
        // getResourceName converts the failing id into its package:type/entry name, so the message
        // names the layout child rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
