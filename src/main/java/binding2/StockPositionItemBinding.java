/*
 * Wraps one inflated stock position row whose root is a FrameLayout, and keeps a typed reference
 * to each named child view so callers can reach them without repeated id lookups. The static bind
 * method is the only way to build one, because the constructor is private. It searches the root
 * for each id in a fixed sequence, casts each result to the declared type, binds the included
 * section through PositionSectionBinding, and passes everything to the constructor. If any lookup
 * returns null, construction stops and a NullPointerException names that id. The object holds no
 * other state, and every field is final and set once.
 */
package binding2;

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
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.core.uikit.text.WidthAutoSizeTextView;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.security.asset.positions.stock.StockPositionComboConnectorView;
import com.dordevo.trade.common.widget.bubble.BubbleAppCompatTextView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import skin.support.widget.SkinCompatImageView;

/**
 * Because every public field is final and set once by the private constructor, a binding never
 * changes which view it points to. To work with a different root, call bind again on that root.
 */
@Instrumented
public final class StockPositionItemBinding implements ViewBinding {
  /**
   * When built through bind this is the same object as flRoot. It stays private and is exposed as
   * a FrameLayout through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.ViewIds.btn_buyIn, so the field name and the layout id differ. Search for the
   * id, not the field name, when tracing which layout element this is.
   */
  @NonNull
  public final LinearLayout btnBuyIn;

  @NonNull
  public final LinearLayout btnCondition;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final LinearLayout btnQuotation;

  @NonNull
  public final LinearLayout btnVisibilityToggle;

  @NonNull
  public final ConstraintLayout clCoverGuide;

  @NonNull
  public final ConstraintLayout clCoverStrategy;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ConstraintLayout clName;

  /**
   * A custom view type. bind casts the found view to it, so the layout element under
   * comboConnector must be this class or a subclass. Otherwise a ClassCastException escapes bind
   * instead of the missing-view error.
   */
  @NonNull
  public final StockPositionComboConnectorView comboConnector;

  /**
   * Declared as a plain View, so bind needs no cast for it and accepts any view class under
   * dividerLine.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout flOption;

  /**
   * Never looked up by id. bind assigns the root itself here, so this field and getRoot() always
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final LinearLayout flWarnt;

  /**
   * Group, and the Layer in layerTips, are ConstraintLayout helper objects that are themselves
   * views. That is why findChildViewById can return them like any other child.
   */
  @NonNull
  public final Group groupTips;

  @NonNull
  public final SharedHorizontalScrollLayout hsvItem;

  @NonNull
  public final ImageView iconMark;

  /**
   * Holds a nested binding rather than a view. Reach the included section's own children through
   * its fields. bind creates it only after the included root view has been found.
   */
  @NonNull
  public final PositionSectionBinding includeSection;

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
  public final ImageView ivVisibility;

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
  public final LinearLayout llMv;

  /**
   * Typed as ConstraintLayout, so the cast in bind must match the element the layout declares
   * under llName.
   */
  @NonNull
  public final ConstraintLayout llName;

  @NonNull
  public final LinearLayout llPl;

  @NonNull
  public final LinearLayout llPrice;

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
  public final CustomTextView tvCurrency;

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
  public final WidthAutoSizeTextView tvName;

  @NonNull
  public final ImageView tvNightMarket;

  @NonNull
  public final AppCompatTextView tvOption;

  @NonNull
  public final AppCompatTextView tvPlaceOrder;

  /**
   * Typed as RiseFallTextView, like tvPositionPlRatio, while most other tv fields are
   * CustomTextView. Code that treats these fields as one type must allow for the difference.
   */
  @NonNull
  public final RiseFallTextView tvPositionPl;

  @NonNull
  public final RiseFallTextView tvPositionPlRatio;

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
  public final CustomTextView tvTodayPl;

  @NonNull
  public final CustomTextView tvVega;

  @NonNull
  public final AppCompatTextView tvWarnt;

  /**
   * Private, so only bind can create an instance. Many parameters share a type; eighteen are
   * CustomTextView and many are LinearLayout. Swapping two same-typed arguments at the call in
   * bind would still compile but would wire fields to the wrong views, so keep that argument order
   * matched to this list.
   */
  private StockPositionItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnBuyIn,
      @NonNull LinearLayout btnCondition, @NonNull LinearLayout btnContainer,
      @NonNull LinearLayout btnQuotation, @NonNull LinearLayout btnVisibilityToggle,
      @NonNull ConstraintLayout clCoverGuide, @NonNull ConstraintLayout clCoverStrategy,
      @NonNull ConstraintLayout clItem, @NonNull ConstraintLayout clName,
      @NonNull StockPositionComboConnectorView comboConnector, @NonNull View dividerLine,
      @NonNull LinearLayout flOption, @NonNull FrameLayout flRoot, @NonNull LinearLayout flWarnt,
      @NonNull Group groupTips, @NonNull SharedHorizontalScrollLayout hsvItem,
      @NonNull ImageView iconMark, @NonNull PositionSectionBinding includeSection,
      @NonNull ImageView ivCloseCoverGuide, @NonNull SkinCompatImageView ivCloseTips,
      @NonNull ImageView ivCoverStrategy, @NonNull ImageView ivMarginFlag,
      @NonNull ImageView ivOption, @NonNull ImageView ivQuoteDelayFlag,
      @NonNull ImageView ivVisibility, @NonNull AppCompatImageView ivWarn,
      @NonNull ImageView ivWarnt, @NonNull Layer layerTips, @NonNull LinearLayout llCoverStrategy,
      @NonNull LinearLayout llFieldContainer, @NonNull LinearLayout llMv,
      @NonNull ConstraintLayout llName, @NonNull LinearLayout llPl, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout showOrders, @NonNull Space space, @NonNull CustomTextView tvCode,
      @NonNull CustomTextView tvCostPrice, @NonNull BubbleAppCompatTextView tvCoverTips,
      @NonNull CustomTextView tvCurrency, @NonNull CustomTextView tvDelta,
      @NonNull CustomTextView tvEntrustQuantity,
      @NonNull CustomTextView tvFinancialTreasureLabel, @NonNull CustomTextView tvGamma,
      @NonNull CustomTextView tvImpliedVolatility, @NonNull CustomTextView tvInitialMargin,
      @NonNull CustomTextView tvIntrinsicValue, @NonNull CustomTextView tvLastPrice,
      @NonNull CustomTextView tvMarketValue, @NonNull WidthAutoSizeTextView tvName,
      @NonNull ImageView tvNightMarket, @NonNull AppCompatTextView tvOption,
      @NonNull AppCompatTextView tvPlaceOrder, @NonNull RiseFallTextView tvPositionPl,
      @NonNull RiseFallTextView tvPositionPlRatio, @NonNull CustomTextView tvPositionRatio,
      @NonNull CustomTextView tvRho, @NonNull ImageView tvStatus, @NonNull CustomTextView tvTheta,
      @NonNull CustomTextView tvTimeValue, @NonNull AppCompatTextView tvTips,
      @NonNull CustomTextView tvTodayPl, @NonNull CustomTextView tvVega,
      @NonNull AppCompatTextView tvWarnt) {
    // Only assignments happen here. No view is touched or checked, because bind has already
    // rejected nulls before calling in.
    this.rootView = rootView;
    this.btnBuyIn = btnBuyIn;
    this.btnCondition = btnCondition;
    this.btnContainer = btnContainer;
    this.btnQuotation = btnQuotation;
    this.btnVisibilityToggle = btnVisibilityToggle;
    this.clCoverGuide = clCoverGuide;
    this.clCoverStrategy = clCoverStrategy;
    this.clItem = clItem;
    this.clName = clName;
    this.comboConnector = comboConnector;
    this.dividerLine = dividerLine;
    this.flOption = flOption;
    this.flRoot = flRoot;
    this.flWarnt = flWarnt;
    this.groupTips = groupTips;
    this.hsvItem = hsvItem;
    this.iconMark = iconMark;
    // Stores the nested binding built in bind, not the included root view.
    this.includeSection = includeSection;
    this.ivCloseCoverGuide = ivCloseCoverGuide;
    this.ivCloseTips = ivCloseTips;
    this.ivCoverStrategy = ivCoverStrategy;
    this.ivMarginFlag = ivMarginFlag;
    this.ivOption = ivOption;
    this.ivQuoteDelayFlag = ivQuoteDelayFlag;
    this.ivVisibility = ivVisibility;
    this.ivWarn = ivWarn;
    this.ivWarnt = ivWarnt;
    this.layerTips = layerTips;
    this.llCoverStrategy = llCoverStrategy;
    this.llFieldContainer = llFieldContainer;
    this.llMv = llMv;
    this.llName = llName;
    this.llPl = llPl;
    this.llPrice = llPrice;
    this.showOrders = showOrders;
    this.space = space;
    this.tvCode = tvCode;
    this.tvCostPrice = tvCostPrice;
    this.tvCoverTips = tvCoverTips;
    this.tvCurrency = tvCurrency;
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
    this.tvPositionPl = tvPositionPl;
    this.tvPositionPlRatio = tvPositionPlRatio;
    this.tvPositionRatio = tvPositionRatio;
    this.tvRho = tvRho;
    this.tvStatus = tvStatus;
    this.tvTheta = tvTheta;
    this.tvTimeValue = tvTimeValue;
    this.tvTips = tvTips;
    this.tvTodayPl = tvTodayPl;
    this.tvVega = tvVega;
    this.tvWarnt = tvWarnt;
  }

  /**
   * Returns the FrameLayout that was passed to bind, the same object as the public flRoot field.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each id is searched for below rootView in a fixed sequence, and the result is cast to its
   * field type. For example, if both tvCode and tvVega are absent, the error names tvCode, because
   * its check comes first and no later lookup runs. A view of the wrong class under a known id
   * raises ClassCastException from the cast instead, and this method does not catch it.
   */
  @NonNull
  public static StockPositionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets every null check jump to one error path with break. id always holds
    // the id of the lookup that failed, because each break directly follows the assignment of id
    // for that lookup. Only the return at the end leaves the block normally.
    missingId: {
      id = R.ViewIds.btn_buyIn;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns null when no view carries the id.
      LinearLayout btnBuyIn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnBuyIn == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition;
      LinearLayout btnCondition = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnCondition == null) {
        break missingId;
      }

      id = R.ViewIds.btnContainer;
      LinearLayout btnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.ViewIds.btn_quotation;
      LinearLayout btnQuotation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnQuotation == null) {
        break missingId;
      }

      id = R.ViewIds.btnVisibilityToggle;
      LinearLayout btnVisibilityToggle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnVisibilityToggle == null) {
        break missingId;
      }

      id = R.ViewIds.clCoverGuide;
      ConstraintLayout clCoverGuide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clCoverGuide == null) {
        break missingId;
      }

      id = R.ViewIds.clCoverStrategy;
      ConstraintLayout clCoverStrategy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clCoverStrategy == null) {
        break missingId;
      }

      id = R.ViewIds.clItem;
      ConstraintLayout clItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.ViewIds.clName;
      ConstraintLayout clName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.ViewIds.comboConnector;
      StockPositionComboConnectorView comboConnector = (StockPositionComboConnectorView) ViewBindings.findChildViewById(rootView, id);
      if (comboConnector == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine;
      // No cast is needed because the field is declared as View.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.ViewIds.flOption;
      LinearLayout flOption = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (flOption == null) {
        break missingId;
      }

      // The root is taken directly instead of being searched for, since findChildViewById only
      // looks below it. This cast runs only after the twelve lookups above succeed. A root that is
      // not a FrameLayout therefore fails here with ClassCastException, unless an earlier lookup
      // has already broken out.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.ViewIds.flWarnt;
      LinearLayout flWarnt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (flWarnt == null) {
        break missingId;
      }

      id = R.ViewIds.groupTips;
      Group groupTips = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupTips == null) {
        break missingId;
      }

      id = R.ViewIds.hsv_item;
      SharedHorizontalScrollLayout hsvItem = (SharedHorizontalScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (hsvItem == null) {
        break missingId;
      }

      id = R.ViewIds.icon_mark;
      ImageView iconMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMark == null) {
        break missingId;
      }

      id = R.ViewIds.includeSection;
      // Found as a plain View first, because the included layout is wrapped by its own binding
      // class rather than stored directly.
      View includeSection = ViewBindings.findChildViewById(rootView, id);
      if (includeSection == null) {
        break missingId;
      }
      // Any exception thrown by PositionSectionBinding.bind propagates out of this method, and
      // none of the lookups below it run.
      PositionSectionBinding binding_includeSection = PositionSectionBinding.bind(includeSection);

      id = R.ViewIds.ivCloseCoverGuide;
      ImageView ivCloseCoverGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCoverGuide == null) {
        break missingId;
      }

      id = R.ViewIds.ivCloseTips;
      SkinCompatImageView ivCloseTips = (SkinCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloseTips == null) {
        break missingId;
      }

      id = R.ViewIds.ivCoverStrategy;
      ImageView ivCoverStrategy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCoverStrategy == null) {
        break missingId;
      }

      id = R.ViewIds.ivMarginFlag;
      ImageView ivMarginFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMarginFlag == null) {
        break missingId;
      }

      id = R.ViewIds.ivOption;
      ImageView ivOption = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuoteDelayFlag;
      ImageView ivQuoteDelayFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteDelayFlag == null) {
        break missingId;
      }

      id = R.ViewIds.ivVisibility;
      ImageView ivVisibility = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVisibility == null) {
        break missingId;
      }

      id = R.ViewIds.ivWarn;
      AppCompatImageView ivWarn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWarn == null) {
        break missingId;
      }

      id = R.ViewIds.ivWarnt;
      ImageView ivWarnt = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWarnt == null) {
        break missingId;
      }

      id = R.ViewIds.layerTips;
      // Layer is a ConstraintLayout helper. Like the Group at groupTips, it is found and cast like
      // an ordinary child.
      Layer layerTips = (Layer) ViewBindings.findChildViewById(rootView, id);
      if (layerTips == null) {
        break missingId;
      }

      id = R.ViewIds.llCoverStrategy;
      LinearLayout llCoverStrategy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCoverStrategy == null) {
        break missingId;
      }

      id = R.ViewIds.llFieldContainer;
      LinearLayout llFieldContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFieldContainer == null) {
        break missingId;
      }

      // The id is llMV while the field is llMv. The same difference in case appears for llPL,
      // tvPositionPL, tvPositionPLRatio and tvTodayPL, so renaming an id in the layout means
      // editing this method, not the field.
      id = R.ViewIds.llMV;
      LinearLayout llMv = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMv == null) {
        break missingId;
      }

      id = R.ViewIds.llName;
      ConstraintLayout llName = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.ViewIds.llPL;
      LinearLayout llPl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPl == null) {
        break missingId;
      }

      id = R.ViewIds.llPrice;
      LinearLayout llPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      // Underscored ids such as show_orders, hsv_item and icon_mark map to camel-case fields. The
      // id constant here must match the layout exactly.
      id = R.ViewIds.show_orders;
      LinearLayout showOrders = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (showOrders == null) {
        break missingId;
      }

      id = R.ViewIds.space;
      // Space is the framework widget that draws nothing. It is still required, and binding fails
      // if the layout drops it.
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.ViewIds.tvCode;
      CustomTextView tvCode = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.ViewIds.tvCostPrice;
      CustomTextView tvCostPrice = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCostPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvCoverTips;
      // This is the only lookup of this class in the method. Turning the element under tvCoverTips
      // into a plain text view would break this cast.
      BubbleAppCompatTextView tvCoverTips = (BubbleAppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCoverTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrency;
      CustomTextView tvCurrency = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tvDelta;
      CustomTextView tvDelta = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelta == null) {
        break missingId;
      }

      id = R.ViewIds.tvEntrustQuantity;
      CustomTextView tvEntrustQuantity = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustQuantity == null) {
        break missingId;
      }

      id = R.ViewIds.tvFinancialTreasureLabel;
      CustomTextView tvFinancialTreasureLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFinancialTreasureLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvGamma;
      CustomTextView tvGamma = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGamma == null) {
        break missingId;
      }

      id = R.ViewIds.tvImpliedVolatility;
      CustomTextView tvImpliedVolatility = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvImpliedVolatility == null) {
        break missingId;
      }

      id = R.ViewIds.tvInitialMargin;
      CustomTextView tvInitialMargin = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInitialMargin == null) {
        break missingId;
      }

      id = R.ViewIds.tvIntrinsicValue;
      CustomTextView tvIntrinsicValue = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIntrinsicValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvLastPrice;
      CustomTextView tvLastPrice = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvMarketValue;
      CustomTextView tvMarketValue = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvName;
      // Cast to WidthAutoSizeTextView rather than CustomTextView, so the layout element under
      // tvName must be that class.
      WidthAutoSizeTextView tvName = (WidthAutoSizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tvNightMarket;
      // Cast to ImageView, like tvStatus below, so the element under this id must be an image view
      // class. Text setters are not available on the field.
      ImageView tvNightMarket = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvNightMarket == null) {
        break missingId;
      }

      id = R.ViewIds.tvOption;
      AppCompatTextView tvOption = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.ViewIds.tvPlaceOrder;
      AppCompatTextView tvPlaceOrder = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrder == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionPL;
      // RiseFallTextView is used here and for tvPositionPlRatio. Changing either element in the
      // layout to another text view class makes this cast fail.
      RiseFallTextView tvPositionPl = (RiseFallTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPositionPl == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionPLRatio;
      RiseFallTextView tvPositionPlRatio = (RiseFallTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPositionPlRatio == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionRatio;
      CustomTextView tvPositionRatio = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPositionRatio == null) {
        break missingId;
      }

      id = R.ViewIds.tvRho;
      CustomTextView tvRho = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRho == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatus;
      ImageView tvStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvTheta;
      CustomTextView tvTheta = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTheta == null) {
        break missingId;
      }

      id = R.ViewIds.tvTimeValue;
      CustomTextView tvTimeValue = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvTips;
      AppCompatTextView tvTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayPL;
      CustomTextView tvTodayPl = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPl == null) {
        break missingId;
      }

      id = R.ViewIds.tvVega;
      CustomTextView tvVega = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVega == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every id above was found and
      // cast.
      id = R.ViewIds.tvWarnt;
      AppCompatTextView tvWarnt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWarnt == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as flRoot, so both fields hold
      // the same object.
      return new StockPositionItemBinding((FrameLayout) rootView, btnBuyIn, btnCondition,
          btnContainer, btnQuotation, btnVisibilityToggle, clCoverGuide, clCoverStrategy, clItem,
          clName, comboConnector, dividerLine, flOption, flRoot, flWarnt, groupTips, hsvItem,
          iconMark, binding_includeSection, ivCloseCoverGuide, ivCloseTips, ivCoverStrategy,
          ivMarginFlag, ivOption, ivQuoteDelayFlag, ivVisibility, ivWarn, ivWarnt, layerTips,
          llCoverStrategy, llFieldContainer, llMv, llName, llPl, llPrice, showOrders, space,
          tvCode, tvCostPrice, tvCoverTips, tvCurrency, tvDelta, tvEntrustQuantity,
          tvFinancialTreasureLabel, tvGamma, tvImpliedVolatility, tvInitialMargin, tvIntrinsicValue,
          tvLastPrice, tvMarketValue, tvName, tvNightMarket, tvOption, tvPlaceOrder, tvPositionPl,
          tvPositionPlRatio, tvPositionRatio, tvRho, tvStatus, tvTheta, tvTimeValue, tvTips,
          tvTodayPl, tvVega, tvWarnt);
    }
    // Runs only after a break, with id set to the failed lookup. getResourceName returns the full
    // name in package:type/entry form, so the message reads like Missing required view with ID:
    // <package>:id/tvVega. getResourceName itself throws Resources.NotFoundException if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets a NullPointerException, not a null binding, because bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
