/*
 * Holds typed references to the views of the fragment_grid_back_test_edit layout, so callers reach
 * them as fields instead of repeating ID lookups. inflate builds the view tree from that layout,
 * may add it to a parent, and hands the root to bind. bind finds each required child by ID in a
 * fixed order. It either returns a binding holding all of them or throws, naming the first ID it
 * could not find. Every field is final and set once by the private constructor, so one binding
 * matches exactly one inflated tree.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.StockCountEditText;
import com.dordevo.trade.condorder.girdextension.ui.kchart.BackTestEditGesture;
import com.dordevo.trade.condorder.girdextension.widget.GridDragView;
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator;
import com.dordevo.trade.placeorder.component.entrustprice.FixedDigitsStockPriceEditText;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * Implements ViewBinding and meets its getRoot contract by returning the scroll view passed to the
 * constructor. Instances come only from inflate or bind, because the constructor is private.
 */
@Instrumented
public final class FragmentGridBackTestEditBinding implements ViewBinding {
  /**
   * Root of the bound tree. Unlike the fields below it is not looked up by ID: bind casts the view
   * it was given to SkinCompatNestedScrollView and stores it here.
   */
  @NonNull
  private final SkinCompatNestedScrollView rootView;

  /**
   * bind looks this up first, so when several IDs are missing from a layout, the exception names
   * cb_multiple_entrust before any other.
   */
  @NonNull
  public final CheckBox cbMultipleEntrust;

  /**
   * One of three ConstraintLayout fields. Each is bound from its own snake_case ID (here
   * cl_filling_step), and the assignment in bind enforces the declared class.
   */
  @NonNull
  public final ConstraintLayout clFillingStep;

  @NonNull
  public final ConstraintLayout clMoreSettings;

  @NonNull
  public final ConstraintLayout clMoreTitle;

  /**
   * Bound from R.ViewIds.container as an IndexContainer. A view of another class under that ID
   * makes bind fail with ClassCastException instead of being skipped.
   */
  @NonNull
  public final IndexContainer container;

  /**
   * Bound from drag_view. It must be a GridDragView, because the generic lookup result is cast to
   * the variable's type when assigned.
   */
  @NonNull
  public final GridDragView dragView;

  /**
   * Five fields share the FixedDigitsStockPriceEditText type: this one and the down step, grid
   * max, grid min and up step fields. They are told apart only by their IDs, so swapping two of
   * those IDs in the layout would still bind without any error.
   */
  @NonNull
  public final FixedDigitsStockPriceEditText etBasePrice;

  @NonNull
  public final FixedDigitsStockPriceEditText etDownStep;

  @NonNull
  public final FixedDigitsStockPriceEditText etGridMaxLimit;

  @NonNull
  public final FixedDigitsStockPriceEditText etGridMinLimit;

  /**
   * The only StockCountEditText here, bound from et_stock_count. A price edit text placed under
   * this ID would fail the cast in bind.
   */
  @NonNull
  public final StockCountEditText etStockCount;

  @NonNull
  public final FixedDigitsStockPriceEditText etUpStep;

  /**
   * Bound from R.ViewIds.frameLayout. That is a camelCase ID, unlike most IDs in this layout, and
   * the field name matches it exactly.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final BackTestEditGesture gesture;

  /**
   * ConstraintLayout guidelines are views too, so they are found by ID like any other child and
   * must be present for bind to succeed.
   */
  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  /**
   * Three fields share the MagicIndicator type and are distinguished only by their indicator_*
   * IDs.
   */
  @NonNull
  public final MagicIndicator indicatorFrequency;

  @NonNull
  public final MagicIndicator indicatorServiceCharge;

  @NonNull
  public final MagicIndicator indicatorTriggerType;

  /**
   * One of four ImageView fields bound from iv_* IDs. Because the type is shared, only the ID
   * decides which image lands in which field.
   */
  @NonNull
  public final ImageView ivFrequencyHelp;

  @NonNull
  public final ImageView ivMultipleEntrustHelp;

  @NonNull
  public final ImageView ivStandardHelp;

  @NonNull
  public final ImageView ivUnfoldMore;

  /**
   * Bound from R.ViewIds.linearLayout, another camelCase ID like frameLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llBottomBtn;

  @NonNull
  public final LinearLayout llStockCount;

  /**
   * Bound from R.ViewIds.loading as a LoadingStatusView and, like every other child, required: a
   * layout without it cannot be bound.
   */
  @NonNull
  public final LoadingStatusView loading;

  /**
   * Bound from main_view as a MultiStockView. The field name follows the ID, not the class.
   */
  @NonNull
  public final MultiStockView mainView;

  /**
   * The numbered TextView fields map one to one onto IDs of the same name. The numbers skip 40, so
   * there is no textView40 field and bind never looks one up.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView tvCalculate;

  @NonNull
  public final TextView tvFillingStep;

  @NonNull
  public final TextView tvPercentDown;

  @NonNull
  public final TextView tvPercentUp;

  @NonNull
  public final TextView tvPriceSectionHint;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvStandardPriceHint;

  @NonNull
  public final TextView tvStandardStockName;

  @NonNull
  public final TextView tvStockUnit;

  /**
   * Declared as plain View, so any view class under R.ViewIds.view satisfies it. It is the last
   * lookup in bind, so it is reported only when every earlier ID was found.
   */
  @NonNull
  public final View view;

  /**
   * Takes one argument per field, in declaration order, and bind passes them by position. Adding
   * or reordering a field means changing this parameter list, the assignments and the call in bind
   * together. Otherwise views of the same type land in each other's fields without any error.
   */
  private FragmentGridBackTestEditBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull CheckBox cbMultipleEntrust, @NonNull ConstraintLayout clFillingStep,
      @NonNull ConstraintLayout clMoreSettings, @NonNull ConstraintLayout clMoreTitle,
      @NonNull IndexContainer container, @NonNull GridDragView dragView,
      @NonNull FixedDigitsStockPriceEditText etBasePrice,
      @NonNull FixedDigitsStockPriceEditText etDownStep,
      @NonNull FixedDigitsStockPriceEditText etGridMaxLimit,
      @NonNull FixedDigitsStockPriceEditText etGridMinLimit,
      @NonNull StockCountEditText etStockCount, @NonNull FixedDigitsStockPriceEditText etUpStep,
      @NonNull FrameLayout frameLayout, @NonNull BackTestEditGesture gesture,
      @NonNull Guideline glLeft, @NonNull Guideline glRight,
      @NonNull MagicIndicator indicatorFrequency, @NonNull MagicIndicator indicatorServiceCharge,
      @NonNull MagicIndicator indicatorTriggerType, @NonNull ImageView ivFrequencyHelp,
      @NonNull ImageView ivMultipleEntrustHelp, @NonNull ImageView ivStandardHelp,
      @NonNull ImageView ivUnfoldMore, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout llBottomBtn, @NonNull LinearLayout llStockCount,
      @NonNull LoadingStatusView loading, @NonNull MultiStockView mainView,
      @NonNull TextView textView10, @NonNull TextView textView36, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView39, @NonNull TextView textView41,
      @NonNull TextView textView42, @NonNull TextView textView43, @NonNull TextView textView44,
      @NonNull TextView textView45, @NonNull TextView textView46, @NonNull TextView textView47,
      @NonNull TextView textView48, @NonNull TextView tvCalculate, @NonNull TextView tvFillingStep,
      @NonNull TextView tvPercentDown, @NonNull TextView tvPercentUp,
      @NonNull TextView tvPriceSectionHint, @NonNull TextView tvRefresh,
      @NonNull TextView tvStandardPriceHint, @NonNull TextView tvStandardStockName,
      @NonNull TextView tvStockUnit, @NonNull View view) {
    this.rootView = rootView;
    this.cbMultipleEntrust = cbMultipleEntrust;
    this.clFillingStep = clFillingStep;
    this.clMoreSettings = clMoreSettings;
    this.clMoreTitle = clMoreTitle;
    this.container = container;
    this.dragView = dragView;
    this.etBasePrice = etBasePrice;
    this.etDownStep = etDownStep;
    this.etGridMaxLimit = etGridMaxLimit;
    this.etGridMinLimit = etGridMinLimit;
    this.etStockCount = etStockCount;
    this.etUpStep = etUpStep;
    this.frameLayout = frameLayout;
    this.gesture = gesture;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.indicatorFrequency = indicatorFrequency;
    this.indicatorServiceCharge = indicatorServiceCharge;
    this.indicatorTriggerType = indicatorTriggerType;
    this.ivFrequencyHelp = ivFrequencyHelp;
    this.ivMultipleEntrustHelp = ivMultipleEntrustHelp;
    this.ivStandardHelp = ivStandardHelp;
    this.ivUnfoldMore = ivUnfoldMore;
    this.linearLayout = linearLayout;
    this.llBottomBtn = llBottomBtn;
    this.llStockCount = llStockCount;
    this.loading = loading;
    this.mainView = mainView;
    this.textView10 = textView10;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.tvCalculate = tvCalculate;
    this.tvFillingStep = tvFillingStep;
    this.tvPercentDown = tvPercentDown;
    this.tvPercentUp = tvPercentUp;
    this.tvPriceSectionHint = tvPriceSectionHint;
    this.tvRefresh = tvRefresh;
    this.tvStandardPriceHint = tvStandardPriceHint;
    this.tvStandardStockName = tvStandardStockName;
    this.tvStockUnit = tvStockUnit;
    this.view = view;
  }

  /**
   * Narrows ViewBinding.getRoot to SkinCompatNestedScrollView as a covariant override, so callers
   * get scroll-view methods without casting.
   */
  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_grid_back_test_edit, optionally attaches it, then binds it. The layout is
   * always inflated with attach false. When attachToParent is true, parent must be non-null,
   * because the root is then added with addView. Any missing required view surfaces from bind as a
   * NullPointerException that names the view's resource ID.
   */
  @NonNull
  public static FragmentGridBackTestEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout, the
    // given parent and an attach flag of false.
    if(Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_edit, parent, false);
    } else {
      root = inflater.inflate(R.layout.fragment_grid_back_test_edit, parent, false);
    }

    // Attaching here rather than inflating with attach true keeps root as the inflated view
    // itself. LayoutInflater returns the parent when attaching, and bind needs the layout's own
    // root to cast to the scroll view type.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path serves both inflate and callers that already hold an inflated tree, so
    // the ID checks run exactly once per binding.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by ID and builds the binding.
   * ViewBindings.findChildViewById searches the root's descendants and returns null when nothing
   * matches, and the first null stops the search. rootView must be this layout's
   * SkinCompatNestedScrollView root. Otherwise the cast at construction throws ClassCastException,
   * even after every lookup has succeeded.
   */
  @NonNull
  public static FragmentGridBackTestEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID that failed
    // for the message below.
    int id;
    // A labeled block acts as a structured jump: break missingId skips the return and falls
    // through to the exception. Leaving the block normally happens only through that return.
    missingId: {
      // Each step sets id before its lookup, so a break always reports the ID just tried. For
      // example, if cb_multiple_entrust is found but cl_filling_step is not, id holds
      // cl_filling_step's value when the exception is built.
      id = R.ViewIds.cb_multiple_entrust;
      // findChildViewById is generic, so its result is cast to CheckBox on assignment. A different
      // view class under this ID fails here with ClassCastException rather than taking the
      // missing-view path.
      CheckBox cbMultipleEntrust = ViewBindings.findChildViewById(rootView, id);
      if (cbMultipleEntrust == null) {
        break missingId;
      }

      id = R.ViewIds.cl_filling_step;
      ConstraintLayout clFillingStep = ViewBindings.findChildViewById(rootView, id);
      if (clFillingStep == null) {
        break missingId;
      }

      id = R.ViewIds.cl_more_settings;
      ConstraintLayout clMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (clMoreSettings == null) {
        break missingId;
      }

      id = R.ViewIds.cl_more_title;
      ConstraintLayout clMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (clMoreTitle == null) {
        break missingId;
      }

      id = R.ViewIds.container;
      IndexContainer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.drag_view;
      GridDragView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.ViewIds.et_base_price;
      FixedDigitsStockPriceEditText etBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (etBasePrice == null) {
        break missingId;
      }

      id = R.ViewIds.et_down_step;
      FixedDigitsStockPriceEditText etDownStep = ViewBindings.findChildViewById(rootView, id);
      if (etDownStep == null) {
        break missingId;
      }

      id = R.ViewIds.et_grid_max_limit;
      FixedDigitsStockPriceEditText etGridMaxLimit = ViewBindings.findChildViewById(rootView, id);
      if (etGridMaxLimit == null) {
        break missingId;
      }

      id = R.ViewIds.et_grid_min_limit;
      FixedDigitsStockPriceEditText etGridMinLimit = ViewBindings.findChildViewById(rootView, id);
      if (etGridMinLimit == null) {
        break missingId;
      }

      id = R.ViewIds.et_stock_count;
      StockCountEditText etStockCount = ViewBindings.findChildViewById(rootView, id);
      if (etStockCount == null) {
        break missingId;
      }

      id = R.ViewIds.et_up_step;
      FixedDigitsStockPriceEditText etUpStep = ViewBindings.findChildViewById(rootView, id);
      if (etUpStep == null) {
        break missingId;
      }

      // Same null check as every step. A layout variant lacking frameLayout stops here, and the
      // IDs after it are never looked up.
      id = R.ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.ViewIds.gesture;
      BackTestEditGesture gesture = ViewBindings.findChildViewById(rootView, id);
      if (gesture == null) {
        break missingId;
      }

      id = R.ViewIds.gl_left;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.ViewIds.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.ViewIds.indicator_frequency;
      MagicIndicator indicatorFrequency = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFrequency == null) {
        break missingId;
      }

      id = R.ViewIds.indicator_service_charge;
      MagicIndicator indicatorServiceCharge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorServiceCharge == null) {
        break missingId;
      }

      id = R.ViewIds.indicator_trigger_type;
      MagicIndicator indicatorTriggerType = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTriggerType == null) {
        break missingId;
      }

      id = R.ViewIds.iv_frequency_help;
      ImageView ivFrequencyHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivFrequencyHelp == null) {
        break missingId;
      }

      id = R.ViewIds.iv_multiple_entrust_help;
      ImageView ivMultipleEntrustHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivMultipleEntrustHelp == null) {
        break missingId;
      }

      id = R.ViewIds.iv_standard_help;
      ImageView ivStandardHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardHelp == null) {
        break missingId;
      }

      id = R.ViewIds.iv_unfold_more;
      ImageView ivUnfoldMore = ViewBindings.findChildViewById(rootView, id);
      if (ivUnfoldMore == null) {
        break missingId;
      }

      id = R.ViewIds.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ll_bottom_btn;
      LinearLayout llBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBtn == null) {
        break missingId;
      }

      id = R.ViewIds.ll_stock_count;
      LinearLayout llStockCount = ViewBindings.findChildViewById(rootView, id);
      if (llStockCount == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.main_view;
      MultiStockView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // From here the thirteen numbered TextViews are checked in ascending order, so a missing one
      // is reported before any tv_* ID.
      id = R.ViewIds.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.ViewIds.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.ViewIds.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.ViewIds.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.ViewIds.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.ViewIds.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.ViewIds.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.ViewIds.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.ViewIds.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.ViewIds.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.ViewIds.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.ViewIds.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.ViewIds.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      // The tv_* IDs come next, in alphabetical order of their field names, matching the field
      // declarations above.
      id = R.ViewIds.tv_calculate;
      TextView tvCalculate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_filling_step;
      TextView tvFillingStep = ViewBindings.findChildViewById(rootView, id);
      if (tvFillingStep == null) {
        break missingId;
      }

      id = R.ViewIds.tv_percent_down;
      TextView tvPercentDown = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentDown == null) {
        break missingId;
      }

      id = R.ViewIds.tv_percent_up;
      TextView tvPercentUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentUp == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price_section_hint;
      TextView tvPriceSectionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSectionHint == null) {
        break missingId;
      }

      id = R.ViewIds.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.tv_standard_price_hint;
      TextView tvStandardPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardPriceHint == null) {
        break missingId;
      }

      id = R.ViewIds.tv_standard_stock_name;
      TextView tvStandardStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_unit;
      TextView tvStockUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStockUnit == null) {
        break missingId;
      }

      // Last required lookup. Passing this check means all 51 children were found.
      id = R.ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 51 lookups returned non-null. The arguments follow the constructor's
      // parameter order exactly, with rootView cast first.
      return new FragmentGridBackTestEditBinding((SkinCompatNestedScrollView) rootView,
          cbMultipleEntrust, clFillingStep, clMoreSettings, clMoreTitle, container, dragView,
          etBasePrice, etDownStep, etGridMaxLimit, etGridMinLimit, etStockCount, etUpStep,
          frameLayout, gesture, glLeft, glRight, indicatorFrequency, indicatorServiceCharge,
          indicatorTriggerType, ivFrequencyHelp, ivMultipleEntrustHelp, ivStandardHelp,
          ivUnfoldMore, linearLayout, llBottomBtn, llStockCount, loading, mainView, textView10,
          textView36, textView37, textView38, textView39, textView41, textView42, textView43,
          textView44, textView45, textView46, textView47, textView48, tvCalculate, tvFillingStep,
          tvPercentDown, tvPercentUp, tvPriceSectionHint, tvRefresh, tvStandardPriceHint,
          tvStandardStockName, tvStockUnit, view);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows,
    // say, tv_refresh's resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here as a NullPointerException stops a binding from existing with a null field that
    // would fail later, far from the layout that caused it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
