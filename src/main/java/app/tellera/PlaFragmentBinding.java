/*
 * Holds typed references to the views of the fragment_pla layout so callers can reach them without
 * repeated id lookups. inflate builds the view tree from that layout, adds it to a parent if
 * asked, and hands the layout's top view to bind. bind can also be called directly on a tree
 * inflated elsewhere. bind resolves each required child by id in a fixed order, wraps the two
 * included sub-layouts in their own IncludedEmptyBinding objects, and passes everything to the
 * private constructor. A binding therefore exists only once every view was found, and because all
 * fields are final it stays tied to the one tree it was bound from.
 */
package app.tellera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.pla.R;
import com.dordevo.pla.ui.LayerLineView;
import com.dordevo.pla.ui.PLAWheelView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * Each public field matches one view id checked in bind, named as that id in camel case, for
 * example cl_pla_root becomes clPlaRoot; chartLoading keeps its id unchanged.
 */
@Instrumented
public final class PlaFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree, taken from the view given to bind by a cast rather than by a lookup, so
   * its type decides whether binding can succeed at all.
   */
  @NonNull
  private final SkinCompatNestedScrollView root;

  @NonNull
  public final LoadingStatusView chartLoading;

  @NonNull
  public final ConstraintLayout clPlaRoot;

  @NonNull
  public final FrameLayout flTestContent;

  /**
   * A ConstraintLayout Guideline is an invisible positioning aid that draws nothing; moving it
   * shifts only the views constrained to it.
   */
  @NonNull
  public final Guideline glPlaHCenter;

  /**
   * A ConstraintLayout Group drives the visibility of the views it references, so a visibility set
   * on one member directly can be overridden by the group.
   */
  @NonNull
  public final Group groupPlaNew;

  /**
   * A nested binding for an included layout rather than a raw view; the included layout's children
   * are reached through this object's own fields.
   */
  @NonNull
  public final IncludedEmptyBinding iclBottomEmpty;

  /**
   * Built the same way as iclBottomEmpty, but from the view carrying the icl_top_empty id, so the
   * two nested bindings are separate instances over different subtrees.
   */
  @NonNull
  public final IncludedEmptyBinding iclTopEmpty;

  @NonNull
  public final ImageView ivPlaTips;

  @NonNull
  public final LayerLineView lvPlaBottom;

  @NonNull
  public final LayerLineView lvPlaTop;

  @NonNull
  public final HsRecyclerView rvPlaPopContent;

  /**
   * The same object as root, because bind fills both from the one cast root view; changes made
   * through either field act on a single view.
   */
  @NonNull
  public final SkinCompatNestedScrollView svPlaContent;

  @NonNull
  public final CustomTextView tvPlaBuy;

  @NonNull
  public final CustomTextView tvPlaExpBalance;

  @NonNull
  public final CustomTextView tvPlaExpBalanceValue;

  @NonNull
  public final CustomTextView tvPlaExpRate;

  @NonNull
  public final CustomTextView tvPlaExpWinRate;

  @NonNull
  public final CustomTextView tvPlaExpWinRateValue;

  @NonNull
  public final CustomTextView tvPlaExpectProfit;

  @NonNull
  public final CustomTextView tvPlaExpectProfitValue;

  @NonNull
  public final CustomTextView tvPlaLegend1;

  @NonNull
  public final CustomTextView tvPlaLegend2;

  @NonNull
  public final CustomTextView tvPlaMaxProfit;

  @NonNull
  public final CustomTextView tvPlaMaxProfitValue;

  @NonNull
  public final CustomTextView tvPlaMinProfit;

  @NonNull
  public final CustomTextView tvPlaMinProfitValue;

  @NonNull
  public final CustomTextView tvPlaNoRate;

  @NonNull
  public final CustomTextView tvPlaPlateRate;

  @NonNull
  public final CustomTextView tvPlaPrice;

  @NonNull
  public final CustomTextView tvPlaPriceParam1;

  @NonNull
  public final CustomTextView tvPlaPriceParam1Value;

  @NonNull
  public final CustomTextView tvPlaPriceParam2;

  @NonNull
  public final CustomTextView tvPlaPriceParam2Value;

  @NonNull
  public final CustomTextView tvPlaPriceParam3;

  @NonNull
  public final CustomTextView tvPlaPriceParam3Value;

  @NonNull
  public final CustomTextView tvPlaPriceType;

  @NonNull
  public final CustomTextView tvPlaRateValue;

  @NonNull
  public final CustomTextView tvPlaSell;

  @NonNull
  public final CustomTextView tvPlaTitle;

  @NonNull
  public final CustomTextView tvPlaWinLoss;

  @NonNull
  public final View vPlaPopBg;

  @NonNull
  public final View vPlaPriceBg;

  @NonNull
  public final View vPlaVLine1;

  @NonNull
  public final View vPlaVLine2;

  @NonNull
  public final View vPlaVLine3;

  @NonNull
  public final View vPlaValueTopBg;

  @NonNull
  public final View vPlaValueTopPos;

  @NonNull
  public final PLAWheelView wvPlaCheck1;

  @NonNull
  public final PLAWheelView wvPlaCheck2;

  @NonNull
  public final PLAWheelView wvPlaCheck3;

  private PlaFragmentBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull LoadingStatusView chartLoading, @NonNull ConstraintLayout clPlaRoot,
      @NonNull FrameLayout flTestContent, @NonNull Guideline glPlaHCenter,
      @NonNull Group groupPlaNew, @NonNull IncludedEmptyBinding iclBottomEmpty,
      @NonNull IncludedEmptyBinding iclTopEmpty, @NonNull ImageView ivPlaTips,
      @NonNull LayerLineView lvPlaBottom, @NonNull LayerLineView lvPlaTop,
      @NonNull HsRecyclerView rvPlaPopContent, @NonNull SkinCompatNestedScrollView svPlaContent,
      @NonNull CustomTextView tvPlaBuy, @NonNull CustomTextView tvPlaExpBalance,
      @NonNull CustomTextView tvPlaExpBalanceValue, @NonNull CustomTextView tvPlaExpRate,
      @NonNull CustomTextView tvPlaExpWinRate, @NonNull CustomTextView tvPlaExpWinRateValue,
      @NonNull CustomTextView tvPlaExpectProfit, @NonNull CustomTextView tvPlaExpectProfitValue,
      @NonNull CustomTextView tvPlaLegend1, @NonNull CustomTextView tvPlaLegend2,
      @NonNull CustomTextView tvPlaMaxProfit, @NonNull CustomTextView tvPlaMaxProfitValue,
      @NonNull CustomTextView tvPlaMinProfit, @NonNull CustomTextView tvPlaMinProfitValue,
      @NonNull CustomTextView tvPlaNoRate, @NonNull CustomTextView tvPlaPlateRate,
      @NonNull CustomTextView tvPlaPrice, @NonNull CustomTextView tvPlaPriceParam1,
      @NonNull CustomTextView tvPlaPriceParam1Value, @NonNull CustomTextView tvPlaPriceParam2,
      @NonNull CustomTextView tvPlaPriceParam2Value, @NonNull CustomTextView tvPlaPriceParam3,
      @NonNull CustomTextView tvPlaPriceParam3Value, @NonNull CustomTextView tvPlaPriceType,
      @NonNull CustomTextView tvPlaRateValue, @NonNull CustomTextView tvPlaSell,
      @NonNull CustomTextView tvPlaTitle, @NonNull CustomTextView tvPlaWinLoss,
      @NonNull View vPlaPopBg, @NonNull View vPlaPriceBg, @NonNull View vPlaVLine1,
      @NonNull View vPlaVLine2, @NonNull View vPlaVLine3, @NonNull View vPlaValueTopBg,
      @NonNull View vPlaValueTopPos, @NonNull PLAWheelView wvPlaCheck1,
      @NonNull PLAWheelView wvPlaCheck2, @NonNull PLAWheelView wvPlaCheck3) {
    this.root = rootView;
    this.chartLoading = chartLoading;
    this.clPlaRoot = clPlaRoot;
    this.flTestContent = flTestContent;
    this.glPlaHCenter = glPlaHCenter;
    this.groupPlaNew = groupPlaNew;
    this.iclBottomEmpty = iclBottomEmpty;
    this.iclTopEmpty = iclTopEmpty;
    this.ivPlaTips = ivPlaTips;
    this.lvPlaBottom = lvPlaBottom;
    this.lvPlaTop = lvPlaTop;
    this.rvPlaPopContent = rvPlaPopContent;
    // Holds the same reference as root, because bind passes rootView for both parameters.
    this.svPlaContent = svPlaContent;
    this.tvPlaBuy = tvPlaBuy;
    this.tvPlaExpBalance = tvPlaExpBalance;
    this.tvPlaExpBalanceValue = tvPlaExpBalanceValue;
    this.tvPlaExpRate = tvPlaExpRate;
    this.tvPlaExpWinRate = tvPlaExpWinRate;
    this.tvPlaExpWinRateValue = tvPlaExpWinRateValue;
    this.tvPlaExpectProfit = tvPlaExpectProfit;
    this.tvPlaExpectProfitValue = tvPlaExpectProfitValue;
    this.tvPlaLegend1 = tvPlaLegend1;
    this.tvPlaLegend2 = tvPlaLegend2;
    this.tvPlaMaxProfit = tvPlaMaxProfit;
    this.tvPlaMaxProfitValue = tvPlaMaxProfitValue;
    this.tvPlaMinProfit = tvPlaMinProfit;
    this.tvPlaMinProfitValue = tvPlaMinProfitValue;
    this.tvPlaNoRate = tvPlaNoRate;
    this.tvPlaPlateRate = tvPlaPlateRate;
    this.tvPlaPrice = tvPlaPrice;
    this.tvPlaPriceParam1 = tvPlaPriceParam1;
    this.tvPlaPriceParam1Value = tvPlaPriceParam1Value;
    this.tvPlaPriceParam2 = tvPlaPriceParam2;
    this.tvPlaPriceParam2Value = tvPlaPriceParam2Value;
    this.tvPlaPriceParam3 = tvPlaPriceParam3;
    this.tvPlaPriceParam3Value = tvPlaPriceParam3Value;
    this.tvPlaPriceType = tvPlaPriceType;
    this.tvPlaRateValue = tvPlaRateValue;
    this.tvPlaSell = tvPlaSell;
    this.tvPlaTitle = tvPlaTitle;
    this.tvPlaWinLoss = tvPlaWinLoss;
    this.vPlaPopBg = vPlaPopBg;
    this.vPlaPriceBg = vPlaPriceBg;
    this.vPlaVLine1 = vPlaVLine1;
    this.vPlaVLine2 = vPlaVLine2;
    this.vPlaVLine3 = vPlaVLine3;
    this.vPlaValueTopBg = vPlaValueTopBg;
    this.vPlaValueTopPos = vPlaValueTopPos;
    this.wvPlaCheck1 = wvPlaCheck1;
    this.wvPlaCheck2 = wvPlaCheck2;
    this.wvPlaCheck3 = wvPlaCheck3;
  }

  /**
   * Narrows the ViewBinding return type to the scroll view, so callers can use scroll-view methods
   * without a cast.
   */
  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has nothing from which to generate LayoutParams for the root's
   * layout_* attributes, so those are not applied until the caller attaches the view to a parent.
   */
  @NonNull
  public static PlaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can generate correct LayoutParams. Attaching
   * happens through addView below, never inside the inflater. If attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static PlaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.fragment_pla, parent, false);
    } else {
        // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout id
        // and parent, and with attach set to false.
        root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_pla, parent, false);
    }
    // Adding the view here, rather than passing true to the inflater, keeps root pointing at the
    // layout's own top view; with attach set to true the inflater would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout's top view, never the parent, so its cast applies to that
    // view.
    return bind(root);
  }

  /**
   * Checks run one after another and stop at the first gap, so only the first missing id is
   * reported; a tree lacking several views needs several runs before all of them surface.
   * findChildViewById searches only the descendants of rootView. The generic result is cast to the
   * local variable's type, so a view of the wrong class throws ClassCastException at the
   * assignment, not the missing-view error.
   */
  @NonNull
  public static PlaFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // The block ends in a return, so the error code after it is reached only through a break.
    missingId: {
      id = R.id.chartLoading;
      LoadingStatusView chartLoading = ViewBindings.findChildViewById(rootView, id);
      if (chartLoading == null) {
        break missingId;
      }

      id = R.id.cl_pla_root;
      ConstraintLayout clPlaRoot = ViewBindings.findChildViewById(rootView, id);
      if (clPlaRoot == null) {
        break missingId;
      }

      id = R.id.fl_test_content;
      FrameLayout flTestContent = ViewBindings.findChildViewById(rootView, id);
      if (flTestContent == null) {
        break missingId;
      }

      id = R.id.gl_pla_h_center;
      Guideline glPlaHCenter = ViewBindings.findChildViewById(rootView, id);
      if (glPlaHCenter == null) {
        break missingId;
      }

      id = R.id.group_pla_new;
      Group groupPlaNew = ViewBindings.findChildViewById(rootView, id);
      if (groupPlaNew == null) {
        break missingId;
      }

      id = R.id.icl_bottom_empty;
      View iclBottomEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iclBottomEmpty == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, so any exception from
      // IncludedEmptyBinding.bind propagates out of this method before the top-level lookups that
      // follow run.
      IncludedEmptyBinding binding_iclBottomEmpty = IncludedEmptyBinding.bind(iclBottomEmpty);

      id = R.id.icl_top_empty;
      View iclTopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iclTopEmpty == null) {
        break missingId;
      }
      IncludedEmptyBinding binding_iclTopEmpty = IncludedEmptyBinding.bind(iclTopEmpty);

      id = R.id.iv_pla_tips;
      ImageView ivPlaTips = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaTips == null) {
        break missingId;
      }

      id = R.id.lv_pla_bottom;
      LayerLineView lvPlaBottom = ViewBindings.findChildViewById(rootView, id);
      if (lvPlaBottom == null) {
        break missingId;
      }

      id = R.id.lv_pla_top;
      LayerLineView lvPlaTop = ViewBindings.findChildViewById(rootView, id);
      if (lvPlaTop == null) {
        break missingId;
      }

      id = R.id.rv_pla_pop_content;
      HsRecyclerView rvPlaPopContent = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaPopContent == null) {
        break missingId;
      }

      // findChildViewById does not match the root against its own id, so the scroll view is taken
      // from rootView by a cast. A root of another type throws ClassCastException here, after the
      // earlier checks passed, instead of producing the missing-view error.
      SkinCompatNestedScrollView svPlaContent = (SkinCompatNestedScrollView) rootView;

      // From here on, every lookup runs only if the root cast above succeeded.
      id = R.id.tv_pla_buy;
      CustomTextView tvPlaBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaBuy == null) {
        break missingId;
      }

      id = R.id.tv_pla_exp_balance;
      CustomTextView tvPlaExpBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpBalance == null) {
        break missingId;
      }

      id = R.id.tv_pla_exp_balance_value;
      CustomTextView tvPlaExpBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpBalanceValue == null) {
        break missingId;
      }

      id = R.id.tv_pla_exp_rate;
      CustomTextView tvPlaExpRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpRate == null) {
        break missingId;
      }

      id = R.id.tv_pla_exp_win_rate;
      CustomTextView tvPlaExpWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpWinRate == null) {
        break missingId;
      }

      id = R.id.tv_pla_exp_win_rate_value;
      CustomTextView tvPlaExpWinRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpWinRateValue == null) {
        break missingId;
      }

      id = R.id.tv_pla_expect_profit;
      CustomTextView tvPlaExpectProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpectProfit == null) {
        break missingId;
      }

      id = R.id.tv_pla_expect_profit_value;
      CustomTextView tvPlaExpectProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaExpectProfitValue == null) {
        break missingId;
      }

      // The two legend views are checked separately, so either one missing is reported under its
      // own id.
      id = R.id.tv_pla_legend_1;
      CustomTextView tvPlaLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_pla_legend_2;
      CustomTextView tvPlaLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_pla_max_profit;
      CustomTextView tvPlaMaxProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaMaxProfit == null) {
        break missingId;
      }

      id = R.id.tv_pla_max_profit_value;
      CustomTextView tvPlaMaxProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaMaxProfitValue == null) {
        break missingId;
      }

      id = R.id.tv_pla_min_profit;
      CustomTextView tvPlaMinProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaMinProfit == null) {
        break missingId;
      }

      id = R.id.tv_pla_min_profit_value;
      CustomTextView tvPlaMinProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaMinProfitValue == null) {
        break missingId;
      }

      id = R.id.tv_pla_no_rate;
      CustomTextView tvPlaNoRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaNoRate == null) {
        break missingId;
      }

      id = R.id.tv_pla_plate_rate;
      CustomTextView tvPlaPlateRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPlateRate == null) {
        break missingId;
      }

      id = R.id.tv_pla_price;
      CustomTextView tvPlaPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPrice == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_1;
      CustomTextView tvPlaPriceParam1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam1 == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_1_value;
      CustomTextView tvPlaPriceParam1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam1Value == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_2;
      CustomTextView tvPlaPriceParam2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam2 == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_2_value;
      CustomTextView tvPlaPriceParam2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam2Value == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_3;
      CustomTextView tvPlaPriceParam3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam3 == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_param_3_value;
      CustomTextView tvPlaPriceParam3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceParam3Value == null) {
        break missingId;
      }

      id = R.id.tv_pla_price_type;
      CustomTextView tvPlaPriceType = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaPriceType == null) {
        break missingId;
      }

      id = R.id.tv_pla_rate_value;
      CustomTextView tvPlaRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaRateValue == null) {
        break missingId;
      }

      id = R.id.tv_pla_sell;
      CustomTextView tvPlaSell = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaSell == null) {
        break missingId;
      }

      id = R.id.tv_pla_title;
      CustomTextView tvPlaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaTitle == null) {
        break missingId;
      }

      id = R.id.tv_pla_win_loss;
      CustomTextView tvPlaWinLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaWinLoss == null) {
        break missingId;
      }

      // A plain View target accepts any widget class carrying this id, so for this entry and the
      // next six only the id's presence is checked.
      id = R.id.v_pla_pop_bg;
      View vPlaPopBg = ViewBindings.findChildViewById(rootView, id);
      if (vPlaPopBg == null) {
        break missingId;
      }

      id = R.id.v_pla_price_bg;
      View vPlaPriceBg = ViewBindings.findChildViewById(rootView, id);
      if (vPlaPriceBg == null) {
        break missingId;
      }

      id = R.id.v_pla_v_line_1;
      View vPlaVLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vPlaVLine1 == null) {
        break missingId;
      }

      id = R.id.v_pla_v_line_2;
      View vPlaVLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vPlaVLine2 == null) {
        break missingId;
      }

      id = R.id.v_pla_v_line_3;
      View vPlaVLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vPlaVLine3 == null) {
        break missingId;
      }

      id = R.id.v_pla_value_top_bg;
      View vPlaValueTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vPlaValueTopBg == null) {
        break missingId;
      }

      id = R.id.v_pla_value_top_pos;
      View vPlaValueTopPos = ViewBindings.findChildViewById(rootView, id);
      if (vPlaValueTopPos == null) {
        break missingId;
      }

      // The three PLAWheelView lookups come last, so a gap among them is found only after every
      // other view was resolved; those resolved views are then discarded along with the thrown
      // error.
      id = R.id.wv_pla_check_1;
      PLAWheelView wvPlaCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (wvPlaCheck1 == null) {
        break missingId;
      }

      id = R.id.wv_pla_check_2;
      PLAWheelView wvPlaCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (wvPlaCheck2 == null) {
        break missingId;
      }

      id = R.id.wv_pla_check_3;
      PLAWheelView wvPlaCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (wvPlaCheck3 == null) {
        break missingId;
      }

      // rootView is cast again for root, and the same cast object is also passed as svPlaContent.
      // Argument positions follow the constructor's parameter list one for one.
      return new PlaFragmentBinding((SkinCompatNestedScrollView) rootView, chartLoading, clPlaRoot,
          flTestContent, glPlaHCenter, groupPlaNew, binding_iclBottomEmpty, binding_iclTopEmpty,
          ivPlaTips, lvPlaBottom, lvPlaTop, rvPlaPopContent, svPlaContent, tvPlaBuy, tvPlaExpBalance,
          tvPlaExpBalanceValue, tvPlaExpRate, tvPlaExpWinRate, tvPlaExpWinRateValue,
          tvPlaExpectProfit, tvPlaExpectProfitValue, tvPlaLegend1, tvPlaLegend2, tvPlaMaxProfit,
          tvPlaMaxProfitValue, tvPlaMinProfit, tvPlaMinProfitValue, tvPlaNoRate, tvPlaPlateRate,
          tvPlaPrice, tvPlaPriceParam1, tvPlaPriceParam1Value, tvPlaPriceParam2, tvPlaPriceParam2Value,
          tvPlaPriceParam3, tvPlaPriceParam3Value, tvPlaPriceType, tvPlaRateValue, tvPlaSell,
          tvPlaTitle, tvPlaWinLoss, vPlaPopBg, vPlaPriceBg, vPlaVLine1, vPlaVLine2, vPlaVLine3,
          vPlaValueTopBg, vPlaValueTopPos, wvPlaCheck1, wvPlaCheck2, wvPlaCheck3);
    }
    // getResourceName returns the full name in package:type/entry form; for example, a missing
    // tv_pla_buy yields a name ending in id/tv_pla_buy. An id with no resource entry makes this
    // call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the broken @NonNull promise. concat joins the fixed prefix
    // directly to the resource name, with nothing added between them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
