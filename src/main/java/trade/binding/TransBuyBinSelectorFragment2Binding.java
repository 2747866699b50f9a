/*
 * Binds the trans_buy_bin_selector_fragment_2 layout, a ConstraintLayout root with buy and sell
 * TransPositionCheckView2 panels, cash and margin labels with their line images, a triangle image,
 * a margin Group, a background view and a top line, to typed fields. inflate creates the root
 * detached, adds it to parent on request and calls bind. bind looks up the ten children by ID in a
 * fixed order, setting id before each lookup so the first null result can be reported by resource
 * name. It builds the binding only when all ten exist.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.placeorder.component.buyingpower.TransPositionCheckView2;

import java.util.Objects;

/**
 * A view binding for the layout {@code trans_buy_bin_selector_fragment_2.xml}.
 */
@Instrumented
public final class TransBuyBinSelectorFragment2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several fields differ from their IDs: backgroundView comes from bgView, buyPositionCheck
     * from buyPositionCheckView, byCashLine from byCashLineIV, byCashText from byCashTV,
     * byMarginLine from byMarginLineIV, byMarginText from byMarginTV, triangle from iv_triangle,
     * sellPositionCheck from sellPositionCheckView and topLine from topLineView; search by ID name
     * when tracing these in the layout.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final TransPositionCheckView2 buyPositionCheck;

    @NonNull
    public final ImageView byCashLine;

    @NonNull
    public final TextView byCashText;

    @NonNull
    public final ImageView byMarginLine;

    @NonNull
    public final TextView byMarginText;

    @NonNull
    public final ImageView triangle;

    /**
     * A ConstraintLayout Group, a helper whose visibility setting is applied to the views it
     * references rather than a container of them.
     */
    @NonNull
    public final Group marginGroup;

    @NonNull
    public final TransPositionCheckView2 sellPositionCheck;

    @NonNull
    public final View topLine;

    private TransBuyBinSelectorFragment2Binding(@NonNull ConstraintLayout rootView,
            @NonNull View backgroundView, @NonNull TransPositionCheckView2 buyPositionCheck,
            @NonNull ImageView byCashLine, @NonNull TextView byCashText,
            @NonNull ImageView byMarginLine, @NonNull TextView byMarginText,
            @NonNull ImageView triangle, @NonNull Group marginGroup,
            @NonNull TransPositionCheckView2 sellPositionCheck, @NonNull View topLine) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.buyPositionCheck = buyPositionCheck;
        this.byCashLine = byCashLine;
        this.byCashText = byCashText;
        this.byMarginLine = byMarginLine;
        this.byMarginText = byMarginText;
        this.triangle = triangle;
        this.marginGroup = marginGroup;
        this.sellPositionCheck = sellPositionCheck;
        this.topLine = topLine;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransBuyBinSelectorFragment2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.trans_buy_bin_selector_fragment_2;
        View root;
        if (Objects.nonNull(inflater)) {
            // attach is fixed at false so the new root, not parent, is returned; attachToParent is
            // honored afterwards by addView, which needs a non-null parent.
            root = XMLParseInstrumentation.inflate(inflater,resId,parent,false);
        }else {
            root = inflater.inflate(resId, parent, false);
        }

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransBuyBinSelectorFragment2Binding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, so when more than one child is absent only the earliest is
        // reported; for example, with both byMarginTV and topLineView missing, id stops at
        // ViewIds.byMarginTV and the message names that resource.
        missingId: {
            id = ViewIds.bgView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = ViewIds.buyPositionCheckView;
            TransPositionCheckView2 buyPositionCheck = ViewBindings.findChildViewById(rootView, id);
            if (buyPositionCheck == null) {
                break missingId;
            }

            id = ViewIds.byCashLineIV;
            ImageView byCashLine = ViewBindings.findChildViewById(rootView, id);
            if (byCashLine == null) {
                break missingId;
            }

            id = ViewIds.byCashTV;
            TextView byCashText = ViewBindings.findChildViewById(rootView, id);
            if (byCashText == null) {
                break missingId;
            }

            id = ViewIds.byMarginLineIV;
            ImageView byMarginLine = ViewBindings.findChildViewById(rootView, id);
            if (byMarginLine == null) {
                break missingId;
            }

            id = ViewIds.byMarginTV;
            TextView byMarginText = ViewBindings.findChildViewById(rootView, id);
            if (byMarginText == null) {
                break missingId;
            }

            id = ViewIds.iv_triangle;
            ImageView triangle = ViewBindings.findChildViewById(rootView, id);
            if (triangle == null) {
                break missingId;
            }

            id = ViewIds.marginGroup;
            // The Group is found like any child view because findChildViewById searches rootView's
            // descendants by ID regardless of type.
            Group marginGroup = ViewBindings.findChildViewById(rootView, id);
            if (marginGroup == null) {
                break missingId;
            }

            id = ViewIds.sellPositionCheckView;
            TransPositionCheckView2 sellPositionCheck = ViewBindings.findChildViewById(rootView, id);
            if (sellPositionCheck == null) {
                break missingId;
            }

            id = ViewIds.topLineView;
            View topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // The cast assumes rootView is a ConstraintLayout; any other root type throws
            // ClassCastException here, after all lookups succeed.
            return new TransBuyBinSelectorFragment2Binding((ConstraintLayout) rootView,
                    backgroundView, buyPositionCheck, byCashLine, byCashText, byMarginLine,
                    byMarginText, triangle, marginGroup, sellPositionCheck, topLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
