/*
 * Binds one item layout's view tree to typed final fields, so callers can reach each child without
 * looking it up again. The static bind method takes the inflated root and looks up each required
 * child by resource id in a fixed order. It wraps the included section in its own binding and
 * passes every reference to the private constructor. Lookup stops at the first absent child, and
 * the method then throws with that child's resource name rather than returning a partial binding.
 * The root must be a FrameLayout, and it is stored both as the binding root and as flContainer.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.bubble.BubbleAppCompatTextView;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import skin.support.widget.SkinCompatImageView;

/**
 * Each field is final and is assigned exactly once in the private constructor, so a binding always
 * holds the same view objects it was built with. The only way to obtain one is through bind.
 */
@Instrumented
public final class TradeItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind. getRoot returns it, and flContainer refers to the same
     * object.
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout btnBuyIn;
    @NonNull
    public final LinearLayout btnCondition;
    @NonNull
    public final LinearLayout btnContainer;
    @NonNull
    public final LinearLayout btnQuotation;
    @NonNull
    public final ConstraintLayout clCoverGuide;
    @NonNull
    public final ConstraintLayout clCoverStrategy;
    @NonNull
    public final ConstraintLayout clItem;
    @NonNull
    public final ConstraintLayout clName;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final LinearLayout flOption;
    /**
     * Not looked up by id. bind fills it with the root view itself, so this and getRoot return the
     * same FrameLayout.
     */
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final LinearLayout flWarnt;
    /**
     * A ConstraintLayout helper that sits in the view tree like any other child. It is found by id
     * the same way, and a missing one aborts binding.
     */
    @NonNull
    public final Group groupTips;
    @NonNull
    public final TogetherScrollView hsvItem;
    @NonNull
    public final ImageView iconMark;
    /**
     * Unlike the other fields, this holds a nested binding rather than a view. It is built from
     * the root of the included layout found under includeSection.
     */
    @NonNull
    public final ItemSectionBinding includeSection;
    @NonNull
    public final ImageView ivCloseCoverGuide;
    @NonNull
    public final SkinCompatImageView ivCloseTips;
    @NonNull
    public final ImageView ivCoverStrategy;
    @NonNull
    public final ImageView ivMarginFlag;
    @NonNull
    public final ImageView ivOption;
    @NonNull
    public final ImageView ivQuoteDelayFlag;
    @NonNull
    public final AppCompatImageView ivWarn;
    @NonNull
    public final ImageView ivWarnt;
    @NonNull
    public final Layer layerTips;
    @NonNull
    public final LinearLayout llCoverStrategy;
    @NonNull
    public final LinearLayout llFieldContainer;
    @NonNull
    public final ConstraintLayout llName;
    @NonNull
    public final LinearLayout showOrders;
    @NonNull
    public final Space space;
    @NonNull
    public final CustomTextView tvCode;
    @NonNull
    public final CustomTextView tvCostPrice;
    @NonNull
    public final BubbleAppCompatTextView tvCoverTips;
    @NonNull
    public final CustomTextView tvDelta;
    @NonNull
    public final CustomTextView tvEntrustQuantity;
    @NonNull
    public final CustomTextView tvFinancialTreasureLabel;
    @NonNull
    public final CustomTextView tvGamma;
    @NonNull
    public final CustomTextView tvImpliedVolatility;
    @NonNull
    public final CustomTextView tvInitialMargin;
    @NonNull
    public final CustomTextView tvIntrinsicValue;
    @NonNull
    public final CustomTextView tvLastPrice;
    @NonNull
    public final CustomTextView tvMarketValue;
    @NonNull
    public final CustomTextView tvName;
    @NonNull
    public final ImageView tvNightMarket;
    @NonNull
    public final AppCompatTextView tvOption;
    @NonNull
    public final AppCompatTextView tvPlaceOrder;
    @NonNull
    public final RiseFallTextView tvPositionPL;
    @NonNull
    public final RiseFallTextView tvPositionPLRatio;
    @NonNull
    public final CustomTextView tvPositionRatio;
    @NonNull
    public final CustomTextView tvRho;
    @NonNull
    public final ImageView tvStatus;
    @NonNull
    public final CustomTextView tvTheta;
    @NonNull
    public final CustomTextView tvTimeValue;
    @NonNull
    public final AppCompatTextView tvTips;
    @NonNull
    public final CustomTextView tvTodayPL;
    @NonNull
    public final CustomTextView tvVega;
    @NonNull
    public final AppCompatTextView tvWarnt;

    /**
     * Many parameters share a type, such as the CustomTextView run. Swapping two of them in a call
     * still compiles but wires a field to the wrong view, so the argument order in bind must match
     * this list exactly.
     */
    private TradeItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnBuyIn,
            @NonNull LinearLayout btnCondition, @NonNull LinearLayout btnContainer,
            @NonNull LinearLayout btnQuotation, @NonNull ConstraintLayout clCoverGuide,
            @NonNull ConstraintLayout clCoverStrategy, @NonNull ConstraintLayout clItem,
            @NonNull ConstraintLayout clName, @NonNull View dividerLine,
            @NonNull LinearLayout flOption, @NonNull FrameLayout flContainer,
            @NonNull LinearLayout flWarnt, @NonNull Group groupTips,
            @NonNull TogetherScrollView hsvItem, @NonNull ImageView iconMark,
            @NonNull ItemSectionBinding includeSection, @NonNull ImageView ivCloseCoverGuide,
            @NonNull SkinCompatImageView ivCloseTips, @NonNull ImageView ivCoverStrategy,
            @NonNull ImageView ivMarginFlag, @NonNull ImageView ivOption,
            @NonNull ImageView ivQuoteDelayFlag, @NonNull AppCompatImageView ivWarn,
            @NonNull ImageView ivWarnt, @NonNull Layer layerTips,
            @NonNull LinearLayout llCoverStrategy, @NonNull LinearLayout llFieldContainer,
            @NonNull ConstraintLayout llName, @NonNull LinearLayout showOrders,
            @NonNull Space space, @NonNull CustomTextView tvCode,
            @NonNull CustomTextView tvCostPrice, @NonNull BubbleAppCompatTextView tvCoverTips,
            @NonNull CustomTextView tvDelta, @NonNull CustomTextView tvEntrustQuantity,
            @NonNull CustomTextView tvFinancialTreasureLabel, @NonNull CustomTextView tvGamma,
            @NonNull CustomTextView tvImpliedVolatility, @NonNull CustomTextView tvInitialMargin,
            @NonNull CustomTextView tvIntrinsicValue, @NonNull CustomTextView tvLastPrice,
            @NonNull CustomTextView tvMarketValue, @NonNull CustomTextView tvName,
            @NonNull ImageView tvNightMarket, @NonNull AppCompatTextView tvOption,
            @NonNull AppCompatTextView tvPlaceOrder, @NonNull RiseFallTextView tvPositionPL,
            @NonNull RiseFallTextView tvPositionPLRatio,
            @NonNull CustomTextView tvPositionRatio, @NonNull CustomTextView tvRho,
            @NonNull ImageView tvStatus, @NonNull CustomTextView tvTheta,
            @NonNull CustomTextView tvTimeValue, @NonNull AppCompatTextView tvTips,
            @NonNull CustomTextView tvTodayPL, @NonNull CustomTextView tvVega,
            @NonNull AppCompatTextView tvWarnt) {
        // The parameter is named rootView but is stored in rootLayout, which is the field getRoot
        // reads.
        this.rootLayout = rootView;
        this.btnBuyIn = btnBuyIn;
        this.btnCondition = btnCondition;
        this.btnContainer = btnContainer;
        this.btnQuotation = btnQuotation;
        this.clCoverGuide = clCoverGuide;
        this.clCoverStrategy = clCoverStrategy;
        this.clItem = clItem;
        this.clName = clName;
        this.dividerLine = dividerLine;
        this.flOption = flOption;
        // bind passes the root here, so this assignment repeats the reference held in rootLayout.
        this.flContainer = flContainer;
        this.flWarnt = flWarnt;
        this.groupTips = groupTips;
        this.hsvItem = hsvItem;
        this.iconMark = iconMark;
        // Stores the nested binding. Its own fields give access to the views inside the included
        // section.
        this.includeSection = includeSection;
        this.ivCloseCoverGuide = ivCloseCoverGuide;
        this.ivCloseTips = ivCloseTips;
        this.ivCoverStrategy = ivCoverStrategy;
        this.ivMarginFlag = ivMarginFlag;
        this.ivOption = ivOption;
        this.ivQuoteDelayFlag = ivQuoteDelayFlag;
        this.ivWarn = ivWarn;
        this.ivWarnt = ivWarnt;
        this.layerTips = layerTips;
        this.llCoverStrategy = llCoverStrategy;
        this.llFieldContainer = llFieldContainer;
        this.llName = llName;
        this.showOrders = showOrders;
        this.space = space;
        this.tvCode = tvCode;
        this.tvCostPrice = tvCostPrice;
        this.tvCoverTips = tvCoverTips;
        this.tvDelta = tvDelta;
        this.tvEntrustQuantity = tvEntrustQuantity;
        this.tvFinancialTreasureLabel = tvFinancialTreasureLabel;
        this.tvGamma = tvGamma;
        this.tvImpliedVolatility = tvImpliedVolatility;
        this.tvInitialMargin = tvInitialMargin;
        this.tvIntrinsicValue = tvIntrinsicValue;
        this.tvLastPrice = tvLastPrice;
        this.tvMarketValue = tvMarketValue;
        this.tvName = tvName;
        this.tvNightMarket = tvNightMarket;
        this.tvOption = tvOption;
        this.tvPlaceOrder = tvPlaceOrder;
        this.tvPositionPL = tvPositionPL;
        this.tvPositionPLRatio = tvPositionPLRatio;
        this.tvPositionRatio = tvPositionRatio;
        this.tvRho = tvRho;
        this.tvStatus = tvStatus;
        this.tvTheta = tvTheta;
        this.tvTimeValue = tvTimeValue;
        this.tvTips = tvTips;
        this.tvTodayPL = tvTodayPL;
        this.tvVega = tvVega;
        this.tvWarnt = tvWarnt;
    }

    /**
     * Narrows the ViewBinding return type from View to FrameLayout, so callers get the concrete
     * root type without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Precondition: rootView must be the root of this item layout, and every id below must resolve
     * to a view of the declared class. On success, each of the 57 view and nested-binding fields
     * is non-null. On the first absent id it throws NullPointerException, and a view of the wrong
     * class throws ClassCastException. The root is cast to FrameLayout only after the first ten
     * lookups. So a non-FrameLayout root that also lacks btn_buyIn reports the missing id rather
     * than the failed cast.
     */
    @NonNull
    public static TradeItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // A labeled block in place of nested ifs. Any break jumps past the return to the error
        // path at the end of the method, and id still holds the id of the lookup that failed.
        missingId: {
            // id is set before each lookup, not after, so that a break reports exactly the child
            // that was absent.
            id = R.id.btn_buyIn;
            // ViewBindings.findChildViewById returns null when no child under rootView has this
            // id. The result is cast to the declared variable type, so a child with the right id
            // but an incompatible class throws ClassCastException instead of taking the break.
            LinearLayout btnBuyIn = ViewBindings.findChildViewById(rootView, id);
            if (btnBuyIn == null) {
                break missingId;
            }

            id = R.id.btn_condition;
            LinearLayout btnCondition = ViewBindings.findChildViewById(rootView, id);
            if (btnCondition == null) {
                break missingId;
            }

            id = R.id.btnContainer;
            LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R.id.btn_quotation;
            LinearLayout btnQuotation = ViewBindings.findChildViewById(rootView, id);
            if (btnQuotation == null) {
                break missingId;
            }

            id = R.id.clCoverGuide;
            ConstraintLayout clCoverGuide = ViewBindings.findChildViewById(rootView, id);
            if (clCoverGuide == null) {
                break missingId;
            }

            id = R.id.clCoverStrategy;
            ConstraintLayout clCoverStrategy = ViewBindings.findChildViewById(rootView, id);
            if (clCoverStrategy == null) {
                break missingId;
            }

            id = R.id.clItem;
            ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
            if (clItem == null) {
                break missingId;
            }

            id = R.id.clName;
            ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
            if (clName == null) {
                break missingId;
            }

            // Declared as plain View, so any view class with this id is accepted.
            id = R.id.dividerLine;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.flOption;
            LinearLayout flOption = ViewBindings.findChildViewById(rootView, id);
            if (flOption == null) {
                break missingId;
            }

            // No lookup and no null check here, so this step can never take the break. id still
            // holds R.id.flOption from the previous lookup, which succeeded, so it cannot be
            // reported by mistake. A root that is not a FrameLayout throws ClassCastException
            // here.
            FrameLayout flContainer = (FrameLayout) rootView;

            id = R.id.flWarnt;
            LinearLayout flWarnt = ViewBindings.findChildViewById(rootView, id);
            if (flWarnt == null) {
                break missingId;
            }

            id = R.id.groupTips;
            Group groupTips = ViewBindings.findChildViewById(rootView, id);
            if (groupTips == null) {
                break missingId;
            }

            id = R.id.hsv_item;
            TogetherScrollView hsvItem = ViewBindings.findChildViewById(rootView, id);
            if (hsvItem == null) {
                break missingId;
            }

            id = R.id.icon_mark;
            ImageView iconMark = ViewBindings.findChildViewById(rootView, id);
            if (iconMark == null) {
                break missingId;
            }

            // The include is found as a plain View, because only its presence matters at this
            // point. Its children are bound by ItemSectionBinding.
            id = R.id.includeSection;
            View includeSection = ViewBindings.findChildViewById(rootView, id);
            if (includeSection == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind never receives null. Any
            // exception it throws leaves this method directly and does not reach the missing-id
            // message below.
            ItemSectionBinding binding_includeSection = ItemSectionBinding.bind(includeSection);

            id = R.id.ivCloseCoverGuide;
            ImageView ivCloseCoverGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseCoverGuide == null) {
                break missingId;
            }

            id = R.id.ivCloseTips;
            SkinCompatImageView ivCloseTips = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseTips == null) {
                break missingId;
            }

            id = R.id.ivCoverStrategy;
            ImageView ivCoverStrategy = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverStrategy == null) {
                break missingId;
            }

            id = R.id.ivMarginFlag;
            ImageView ivMarginFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivMarginFlag == null) {
                break missingId;
            }

            id = R.id.ivOption;
            ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
            if (ivOption == null) {
                break missingId;
            }

            id = R.id.ivQuoteDelayFlag;
            ImageView ivQuoteDelayFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivQuoteDelayFlag == null) {
                break missingId;
            }

            id = R.id.ivWarn;
            AppCompatImageView ivWarn = ViewBindings.findChildViewById(rootView, id);
            if (ivWarn == null) {
                break missingId;
            }

            id = R.id.ivWarnt;
            ImageView ivWarnt = ViewBindings.findChildViewById(rootView, id);
            if (ivWarnt == null) {
                break missingId;
            }

            // Found by id like groupTips. A missing one reports layerTips as the missing view.
            id = R.id.layerTips;
            Layer layerTips = ViewBindings.findChildViewById(rootView, id);
            if (layerTips == null) {
                break missingId;
            }

            id = R.id.llCoverStrategy;
            LinearLayout llCoverStrategy = ViewBindings.findChildViewById(rootView, id);
            if (llCoverStrategy == null) {
                break missingId;
            }

            id = R.id.llFieldContainer;
            LinearLayout llFieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (llFieldContainer == null) {
                break missingId;
            }

            // Shares the ConstraintLayout type with clName but uses a separate id. Both must be
            // present.
            id = R.id.llName;
            ConstraintLayout llName = ViewBindings.findChildViewById(rootView, id);
            if (llName == null) {
                break missingId;
            }

            id = R.id.show_orders;
            LinearLayout showOrders = ViewBindings.findChildViewById(rootView, id);
            if (showOrders == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tvCode;
            CustomTextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tvCostPrice;
            CustomTextView tvCostPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvCostPrice == null) {
                break missingId;
            }

            id = R.id.tvCoverTips;
            BubbleAppCompatTextView tvCoverTips = ViewBindings.findChildViewById(rootView, id);
            if (tvCoverTips == null) {
                break missingId;
            }

            id = R.id.tvDelta;
            CustomTextView tvDelta = ViewBindings.findChildViewById(rootView, id);
            if (tvDelta == null) {
                break missingId;
            }

            id = R.id.tvEntrustQuantity;
            CustomTextView tvEntrustQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvEntrustQuantity == null) {
                break missingId;
            }

            id = R.id.tvFinancialTreasureLabel;
            CustomTextView tvFinancialTreasureLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFinancialTreasureLabel == null) {
                break missingId;
            }

            id = R.id.tvGamma;
            CustomTextView tvGamma = ViewBindings.findChildViewById(rootView, id);
            if (tvGamma == null) {
                break missingId;
            }

            id = R.id.tvImpliedVolatility;
            CustomTextView tvImpliedVolatility = ViewBindings.findChildViewById(rootView, id);
            if (tvImpliedVolatility == null) {
                break missingId;
            }

            id = R.id.tvInitialMargin;
            CustomTextView tvInitialMargin = ViewBindings.findChildViewById(rootView, id);
            if (tvInitialMargin == null) {
                break missingId;
            }

            id = R.id.tvIntrinsicValue;
            CustomTextView tvIntrinsicValue = ViewBindings.findChildViewById(rootView, id);
            if (tvIntrinsicValue == null) {
                break missingId;
            }

            id = R.id.tvLastPrice;
            CustomTextView tvLastPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvLastPrice == null) {
                break missingId;
            }

            id = R.id.tvMarketValue;
            CustomTextView tvMarketValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketValue == null) {
                break missingId;
            }

            id = R.id.tvName;
            CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The variable type is ImageView, so the view with this id must be an ImageView for
            // the cast to succeed.
            id = R.id.tvNightMarket;
            ImageView tvNightMarket = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMarket == null) {
                break missingId;
            }

            id = R.id.tvOption;
            AppCompatTextView tvOption = ViewBindings.findChildViewById(rootView, id);
            if (tvOption == null) {
                break missingId;
            }

            id = R.id.tvPlaceOrder;
            AppCompatTextView tvPlaceOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceOrder == null) {
                break missingId;
            }

            // Both profit and loss fields use RiseFallTextView. A view with either id that is a
            // plain text view fails the cast rather than the null check.
            id = R.id.tvPositionPL;
            RiseFallTextView tvPositionPL = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionPL == null) {
                break missingId;
            }

            id = R.id.tvPositionPLRatio;
            RiseFallTextView tvPositionPLRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionPLRatio == null) {
                break missingId;
            }

            id = R.id.tvPositionRatio;
            CustomTextView tvPositionRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionRatio == null) {
                break missingId;
            }

            id = R.id.tvRho;
            CustomTextView tvRho = ViewBindings.findChildViewById(rootView, id);
            if (tvRho == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            ImageView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTheta;
            CustomTextView tvTheta = ViewBindings.findChildViewById(rootView, id);
            if (tvTheta == null) {
                break missingId;
            }

            id = R.id.tvTimeValue;
            CustomTextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeValue == null) {
                break missingId;
            }

            id = R.id.tvTips;
            AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tvTodayPL;
            CustomTextView tvTodayPL = ViewBindings.findChildViewById(rootView, id);
            if (tvTodayPL == null) {
                break missingId;
            }

            id = R.id.tvVega;
            CustomTextView tvVega = ViewBindings.findChildViewById(rootView, id);
            if (tvVega == null) {
                break missingId;
            }

            // The last required lookup. Reaching the return below means every id was found and
            // cast successfully.
            id = R.id.tvWarnt;
            AppCompatTextView tvWarnt = ViewBindings.findChildViewById(rootView, id);
            if (tvWarnt == null) {
                break missingId;
            }

            // The root is cast to FrameLayout again for the rootLayout parameter, and flContainer
            // holds the result of the same cast. The arguments follow the constructor's parameter
            // order one for one.
            return new TradeItemBinding((FrameLayout) rootView, btnBuyIn, btnCondition,
                    btnContainer, btnQuotation, clCoverGuide, clCoverStrategy, clItem, clName,
                    dividerLine, flOption, flContainer, flWarnt, groupTips, hsvItem, iconMark,
                    binding_includeSection, ivCloseCoverGuide, ivCloseTips, ivCoverStrategy,
                    ivMarginFlag, ivOption, ivQuoteDelayFlag, ivWarn, ivWarnt, layerTips,
                    llCoverStrategy, llFieldContainer, llName, showOrders, space, tvCode,
                    tvCostPrice, tvCoverTips, tvDelta, tvEntrustQuantity, tvFinancialTreasureLabel,
                    tvGamma, tvImpliedVolatility, tvInitialMargin, tvIntrinsicValue, tvLastPrice,
                    tvMarketValue, tvName, tvNightMarket, tvOption, tvPlaceOrder, tvPositionPL,
                    tvPositionPLRatio, tvPositionRatio, tvRho, tvStatus, tvTheta, tvTimeValue,
                    tvTips, tvTodayPL, tvVega, tvWarnt);
        }
        // Reached only through a break, so id holds the first id that findChildViewById did not
        // find. getResourceName turns the numeric id into its package:type/entry name. For
        // example, if only clItem is absent, the first six lookups succeed, id is R.id.clItem, and
        // the name reported ends in id/clItem.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null or a partly filled binding. A missing child always surfaces as
        // this exception, with the resource name appended to the fixed message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
