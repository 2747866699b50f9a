/*
 * Binds a buy/sell label view tree the caller has already inflated, since the class offers bind
 * but no inflate. bind finds five required children beneath the root and casts the root to
 * ConstraintLayout. It passes them to the private constructor, so callers get typed fields instead
 * of repeated lookups. The binding holds only these view references and keeps no other state.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class BuySellLabelBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the same object bind received,
     * already cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView delayIcon;

    @NonNull
    public final LinearLayout buyTenLayout;

    @NonNull
    public final LinearLayout sellTenLayout;

    @NonNull
    public final TextView buyLabelText;

    @NonNull
    public final TextView sellLabelText;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found; the constructor itself checks nothing.
     */
    private BuySellLabelBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView delayIcon,
                                @NonNull LinearLayout buyTenLayout,
                                @NonNull LinearLayout sellTenLayout,
                                @NonNull TextView buyLabelText,
                                @NonNull TextView sellLabelText) {
        this.root = rootView;
        this.delayIcon = delayIcon;
        this.buyTenLayout = buyTenLayout;
        this.sellTenLayout = sellTenLayout;
        this.buyLabelText = buyLabelText;
        this.sellLabelText = sellLabelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BuySellLabelBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the ID of the exact child that was
        // absent.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // Lookups run in this order and stop at the first null; if both iconDelay and
            // tv_labelSell were missing, only iconDelay would be named.
            id = R.ViewIds.iconDelay;
            ImageView delayIcon = ViewBindings.findChildViewById(rootView, id);
            if (delayIcon == null) {
                break missingId;
            }

            id = R.ViewIds.layout_buyTen;
            LinearLayout buyTenLayout = ViewBindings.findChildViewById(rootView, id);
            if (buyTenLayout == null) {
                break missingId;
            }

            id = R.ViewIds.layout_sellTen;
            LinearLayout sellTenLayout = ViewBindings.findChildViewById(rootView, id);
            if (sellTenLayout == null) {
                break missingId;
            }

            id = R.ViewIds.tv_labelBuy;
            TextView buyLabelText = ViewBindings.findChildViewById(rootView, id);
            if (buyLabelText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_labelSell;
            TextView sellLabelText = ViewBindings.findChildViewById(rootView, id);
            if (sellLabelText == null) {
                break missingId;
            }

            // The cast needs rootView to be a ConstraintLayout; any other root type throws
            // ClassCastException here even though every child was found.
            return new BuySellLabelBinding((ConstraintLayout) rootView, delayIcon, buyTenLayout,
                    sellTenLayout, buyLabelText, sellLabelText);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the message
        // reads like "Missing required view with ID: package:id/layout_buyTen".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
