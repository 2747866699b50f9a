/*
 * Wraps the eleven child views of the content_share_stock_profit_loss layout in one object, so
 * callers use typed final fields instead of repeated lookups. inflate builds the view tree and
 * hands its root to bind. bind looks up each child by id in a fixed order and constructs the
 * binding only once every lookup has returned a view. If any lookup returns null, bind stops at
 * that id and throws a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class ContentShareStockProfitLossBinding implements ViewBinding {
    /**
     * The layout's outermost view, returned by getRoot. bind casts the passed view to
     * ConstraintLayout, so a layout with a different root type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout llProfitGroup;

    @NonNull
    public final LinearLayout llStockGroup;

    @NonNull
    public final CustomTextView lossText;

    @NonNull
    public final RiseFallTextView moneyTypeText;

    @NonNull
    public final CustomTextView profitText;

    @NonNull
    public final CustomTextView stockCountText;

    @NonNull
    public final ImageView stockTypeIcon;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final RiseFallTextView totalText;

    @NonNull
    public final CustomTextView tvTitle1;

    @NonNull
    public final CustomTextView tvTitle2;

    /**
     * Private, so instances come only from bind, after each view has been found and checked for
     * null.
     */
    private ContentShareStockProfitLossBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayout llProfitGroup, @NonNull LinearLayout llStockGroup,
            @NonNull CustomTextView lossText, @NonNull RiseFallTextView moneyTypeText,
            @NonNull CustomTextView profitText, @NonNull CustomTextView stockCountText,
            @NonNull ImageView stockTypeIcon, @NonNull CustomTextView titleText,
            @NonNull RiseFallTextView totalText, @NonNull CustomTextView tvTitle1,
            @NonNull CustomTextView tvTitle2) {
        this.root = root;
        this.llProfitGroup = llProfitGroup;
        this.llStockGroup = llStockGroup;
        this.lossText = lossText;
        this.moneyTypeText = moneyTypeText;
        this.profitText = profitText;
        this.stockCountText = stockCountText;
        this.stockTypeIcon = stockTypeIcon;
        this.titleText = titleText;
        this.totalText = totalText;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Convenience overload that passes no parent and does not attach, so the returned root has no
     * parent until the caller adds it.
     */
    @NonNull
    public static ContentShareStockProfitLossBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentShareStockProfitLossBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null inflater the layout is inflated through XMLParseInstrumentation.inflate.
        // false is always passed for attaching, so any attachment happens separately on the next
        // lines.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.content_share_stock_profit_loss, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.content_share_stock_profit_loss, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly. The view is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentShareStockProfitLossBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up, so a missing view can be named in the exception.
        int id;
        // Labeled block: a lookup that returns null breaks out with id still set to that view's
        // id, which skips the constructor and reaches the throw below. Lookups run in this fixed
        // order, so only the first absent view is reported. For example, if both ll_stock_group
        // and title are missing, the message names ll_stock_group.
        missingId: {
            id = R.id.ll_profit_group;
            LinearLayout llProfitGroup = ViewBindings.findChildViewById(rootView, id);
            if (llProfitGroup == null) {
                break missingId;
            }

            id = R.id.ll_stock_group;
            LinearLayout llStockGroup = ViewBindings.findChildViewById(rootView, id);
            if (llStockGroup == null) {
                break missingId;
            }

            id = R.id.loss;
            CustomTextView lossText = ViewBindings.findChildViewById(rootView, id);
            if (lossText == null) {
                break missingId;
            }

            id = R.id.money_type;
            RiseFallTextView moneyTypeText = ViewBindings.findChildViewById(rootView, id);
            if (moneyTypeText == null) {
                break missingId;
            }

            id = R.id.profit;
            CustomTextView profitText = ViewBindings.findChildViewById(rootView, id);
            if (profitText == null) {
                break missingId;
            }

            id = R.id.stockCount;
            CustomTextView stockCountText = ViewBindings.findChildViewById(rootView, id);
            if (stockCountText == null) {
                break missingId;
            }

            id = R.id.stock_type;
            ImageView stockTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (stockTypeIcon == null) {
                break missingId;
            }

            id = R.id.title;
            CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.total;
            RiseFallTextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.tv_title1;
            CustomTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title2;
            CustomTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast requires rootView itself to
            // be a ConstraintLayout.
            return new ContentShareStockProfitLossBinding((ConstraintLayout) rootView, llProfitGroup,
                    llStockGroup, lossText, moneyTypeText, profitText, stockCountText, stockTypeIcon,
                    titleText, totalText, tvTitle1, tvTitle2);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
