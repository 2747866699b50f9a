/*
 * Wraps the stock positions list section: a LinearLayout root holding a logo image, an item
 * container, and show-more, name and time text views. Unlike the other bindings alongside it, it
 * offers only the three-argument inflate, so callers always pass a parent and an attach flag. bind
 * resolves the children and builds the binding, with rootContainer and getRoot referring to the
 * same root.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class StockPositionsListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivStockLogo;

    @NonNull
    public final LinearLayoutCompat itemRoot;

    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final TextView tvShowMore;

    @NonNull
    public final TextView tvStockName;

    @NonNull
    public final TextView tvStockTime;

    private StockPositionsListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStockLogo,
            @NonNull LinearLayoutCompat itemRoot, @NonNull LinearLayout rootContainer, @NonNull TextView tvShowMore,
            @NonNull TextView tvStockName, @NonNull TextView tvStockTime) {
        this.rootView = rootView;
        this.ivStockLogo = ivStockLogo;
        this.itemRoot = itemRoot;
        this.rootContainer = rootContainer;
        this.tvShowMore = tvShowMore;
        this.tvStockName = tvStockName;
        this.tvStockTime = tvStockTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockPositionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Non-null inflaters go through XMLParseInstrumentation.inflate. Inflating unattached
        // returns the section root itself, and parent only supplies layout params.
        int layoutResId = R.layout.sc_deep_share_positions_list_view;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
        }
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since the view is added to it
            // directly.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StockPositionsListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_stock_logo;
            ImageView ivStockLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivStockLogo == null) {
                break missingId;
            }

            // itemRoot must be a LinearLayoutCompat; a view with this ID but another class throws
            // ClassCastException at this assignment instead of producing the missing-ID error.
            id = R.id.ll_item_root;
            LinearLayoutCompat itemRoot = ViewBindings.findChildViewById(rootView, id);
            if (itemRoot == null) {
                break missingId;
            }

            // rootContainer is the root itself, cast without a lookup, so it can never be missing.
            // It sits between lookups and leaves id unchanged.
            LinearLayout rootContainer = (LinearLayout) rootView;

            id = R.id.tv_show_more;
            TextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
            if (tvShowMore == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.id.tv_stock_time;
            TextView tvStockTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStockTime == null) {
                break missingId;
            }

            // rootView is passed twice, once as root and once as rootContainer, so both fields
            // name one LinearLayout.
            return new StockPositionsListBinding((LinearLayout) rootView, ivStockLogo, itemRoot, rootContainer,
                    tvShowMore, tvStockName, tvStockTime);
        }
        // id holds the ID of the lookup that returned null, and its resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
