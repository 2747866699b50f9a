/*
 * Binds the fund asset summary layout to typed fields: action buttons, dividers, guidelines,
 * labels, amount texts, three profit fields and a nested bubble-tip notice. inflate creates the
 * view tree and hands its root to bind. bind resolves each required child by id in a fixed order,
 * wraps the notice view in a BubbleTipsBinding, and only then builds the instance. Any missing
 * child stops binding with a NullPointerException that names the missing id, so the layout and
 * this class must declare the same ids.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.ImageTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class FundAssetInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public  final ImageTextView btnCapitalStreams;

  @NonNull
  public  final ImageTextView btnFundDividends;

  @NonNull
  public  final ImageTextView btnManageMoney;

  @NonNull
  public final ImageTextView btnRevenueStreams;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline9;

  /**
   * Holds a child binding rather than a view: bind finds the layoutFundDividendsNotice view and
   * passes it to BubbleTipsBinding.bind, so its close icon and tip text are reached through this
   * field.
   */
  @NonNull
  public final BubbleTipsBinding fundDividendsNotice;

  @NonNull
  public final SkinCompatLinearLayout linearLayout1;

  @NonNull
  public final SkinCompatTextView skinCompatTextView;

  @NonNull
  public final SkinCompatTextView skinCompatTextView2;

  @NonNull
  public final SkinCompatTextView skinCompatTextView3;

  @NonNull
  public final SkinCompatTextView skinCompatTextView5;

  @NonNull
  public final CustomTextView totalAssertsTV;

  @NonNull
  public final CustomTextView transitTV;

  @NonNull
  public final SkinCompatTextView tvLabelTotal;

  @NonNull
  public  final RiseFallTextView tvPositionProfit;

  @NonNull
  public final RiseFallTextView tvTotalProfit;

  @NonNull
  public  final RiseFallTextView tvYesterdayProfit;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so no field is
   * ever null.
   */
  private FundAssetInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageTextView btnCapitalStreams, @NonNull ImageTextView btnFundDividends,
      @NonNull ImageTextView btnManageMoney, @NonNull ImageTextView btnRevenueStreams,
      @NonNull View dividerLine, @NonNull View dividerLine2, @NonNull Guideline guideline10,
      @NonNull Guideline guideline9, @NonNull BubbleTipsBinding fundDividendsNotice,
      @NonNull SkinCompatLinearLayout linearLayout1, @NonNull SkinCompatTextView skinCompatTextView,
      @NonNull SkinCompatTextView skinCompatTextView2,
      @NonNull SkinCompatTextView skinCompatTextView3,
      @NonNull SkinCompatTextView skinCompatTextView5, @NonNull CustomTextView totalAssertsTV,
      @NonNull CustomTextView transitTV, @NonNull SkinCompatTextView tvLabelTotal,
      @NonNull RiseFallTextView tvPositionProfit, @NonNull RiseFallTextView tvTotalProfit,
      @NonNull RiseFallTextView tvYesterdayProfit) {
    this.rootView = rootView;
    this.btnCapitalStreams = btnCapitalStreams;
    this.btnFundDividends = btnFundDividends;
    this.btnManageMoney = btnManageMoney;
    this.btnRevenueStreams = btnRevenueStreams;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.guideline10 = guideline10;
    this.guideline9 = guideline9;
    this.fundDividendsNotice = fundDividendsNotice;
    this.linearLayout1 = linearLayout1;
    this.skinCompatTextView = skinCompatTextView;
    this.skinCompatTextView2 = skinCompatTextView2;
    this.skinCompatTextView3 = skinCompatTextView3;
    this.skinCompatTextView5 = skinCompatTextView5;
    this.totalAssertsTV = totalAssertsTV;
    this.transitTV = transitTV;
    this.tvLabelTotal = tvLabelTotal;
    this.tvPositionProfit = tvPositionProfit;
    this.tvTotalProfit = tvTotalProfit;
    this.tvYesterdayProfit = tvYesterdayProfit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then attaches by hand when asked, and returns the bound result; a
   * missing view makes this throw the same NullPointerException as bind.
   */
  @NonNull
  public static FundAssetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final int layoutResId = R.layout.ts_fragment_fund_asset_info;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches pass false
    // for attachment, so the root is added to parent at most once, below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) :
        XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundAssetInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id set to the view
    // that was not found; for example, if guideline10 is absent, the lookups before it succeed and
    // the message names guideline10.
    missingId: {
      id = R.ViewIds.btn_capital_streams;
      // findChildViewById returns null when the id is absent, and the generic result is assigned
      // to the declared type, so a view of another class under this id fails with
      // ClassCastException instead of being reported as missing.
      ImageTextView btnCapitalStreams = ViewBindings.findChildViewById(rootView, id);
      if (btnCapitalStreams == null) {
        break missingId;
      }

      id = R.ViewIds.btnFundDividends;
      ImageTextView btnFundDividends = ViewBindings.findChildViewById(rootView, id);
      if (btnFundDividends == null) {
        break missingId;
      }

      id = R.ViewIds.btn_manage_money;
      ImageTextView btnManageMoney = ViewBindings.findChildViewById(rootView, id);
      if (btnManageMoney == null) {
        break missingId;
      }

      id = R.ViewIds.btn_revenue_streams;
      ImageTextView btnRevenueStreams = ViewBindings.findChildViewById(rootView, id);
      if (btnRevenueStreams == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine2;
      View dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
        break missingId;
      }

      id = R.ViewIds.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.ViewIds.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.ViewIds.layoutFundDividendsNotice;
      // Found as a plain View because its concrete type only matters to the nested binding.
      View fundDividendsNotice = ViewBindings.findChildViewById(rootView, id);
      if (fundDividendsNotice == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if the notice lacks ivClose or
      // tvBubbleTips, and a ClassCastException if the notice root is not a ConstraintLayout;
      // nothing here catches either.
      BubbleTipsBinding binding_fundDividendsNotice = BubbleTipsBinding.bind(fundDividendsNotice);

      id = R.ViewIds.linearLayout1;
      SkinCompatLinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.ViewIds.skinCompatTextView;
      SkinCompatTextView skinCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (skinCompatTextView == null) {
        break missingId;
      }

      id = R.ViewIds.skinCompatTextView2;
      SkinCompatTextView skinCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (skinCompatTextView2 == null) {
        break missingId;
      }

      id = R.ViewIds.skinCompatTextView3;
      SkinCompatTextView skinCompatTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (skinCompatTextView3 == null) {
        break missingId;
      }

      id = R.ViewIds.skinCompatTextView5;
      SkinCompatTextView skinCompatTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (skinCompatTextView5 == null) {
        break missingId;
      }

      id = R.ViewIds.totalAssertsTV;
      CustomTextView totalAssertsTV = ViewBindings.findChildViewById(rootView, id);
      if (totalAssertsTV == null) {
        break missingId;
      }

      id = R.ViewIds.transitTV;
      CustomTextView transitTV = ViewBindings.findChildViewById(rootView, id);
      if (transitTV == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabelTotal;
      SkinCompatTextView tvLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTotal == null) {
        break missingId;
      }

      id = R.ViewIds.tv_position_profit;
      RiseFallTextView tvPositionProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_total_profit;
      RiseFallTextView tvTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_yesterday_profit;
      RiseFallTextView tvYesterdayProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterdayProfit == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; several neighbours share
      // a type, so swapping two of them would still compile.
      return new FundAssetInfoBinding((ConstraintLayout) rootView, btnCapitalStreams,
          btnFundDividends, btnManageMoney, btnRevenueStreams, dividerLine, dividerLine2,
          guideline10, guideline9, binding_fundDividendsNotice, linearLayout1, skinCompatTextView,
          skinCompatTextView2, skinCompatTextView3, skinCompatTextView5, totalAssertsTV, transitTV,
          tvLabelTotal, tvPositionProfit, tvTotalProfit, tvYesterdayProfit);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
