/*
 * Binds the top section of an order detail layout: a spacer, four LabelTextRow rows, seven formula
 * text views, an expand icon and a divider. There is no inflate method, so callers pass a tree
 * that is already inflated and whose root is a ConstraintLayout. bind resolves each child by id in
 * a fixed order and stops at the first one that is absent. Only when all fourteen are found does
 * it build the binding, which exposes them as final fields.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.LabelTextRow;

@Instrumented
public final class OrderDetailTopBinding implements ViewBinding {
  /**
   * This is the view passed to bind, after the cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space detailSpace;

  /**
   * The rows are bound from the detail_tv_top_* ids. If a view of another class sits at one of
   * those ids, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LabelTextRow accruedInterestRow;

  @NonNull
  public final LabelTextRow commissionRow;

  @NonNull
  public final LabelTextRow dealAmountRow;

  /**
   * formulaText1 to formulaText7 map one-to-one to detail_tv_top_formula_1 through
   * detail_tv_top_formula_7; renumbering either side breaks the pairing.
   */
  @NonNull
  public final TextView formulaText1;

  @NonNull
  public final TextView formulaText2;

  @NonNull
  public final TextView formulaText3;

  @NonNull
  public final TextView formulaText4;

  @NonNull
  public final TextView formulaText5;

  @NonNull
  public final TextView formulaText6;

  @NonNull
  public final TextView formulaText7;

  @NonNull
  public final LabelTextRow platformFeeRow;

  /**
   * Bound from iv_top_expand.
   */
  @NonNull
  public final ImageView expandIcon;

  /**
   * Typed as a plain View, so any view class at v_top_sub_divider satisfies the lookup.
   */
  @NonNull
  public final View subDivider;

  private OrderDetailTopBinding(@NonNull ConstraintLayout rootView, @NonNull Space detailSpace,
      @NonNull LabelTextRow accruedInterestRow, @NonNull LabelTextRow commissionRow,
      @NonNull LabelTextRow dealAmountRow, @NonNull TextView formulaText1,
      @NonNull TextView formulaText2, @NonNull TextView formulaText3, @NonNull TextView formulaText4,
      @NonNull TextView formulaText5, @NonNull TextView formulaText6, @NonNull TextView formulaText7,
      @NonNull LabelTextRow platformFeeRow, @NonNull ImageView expandIcon,
      @NonNull View subDivider) {
    this.rootView = rootView;
    this.detailSpace = detailSpace;
    this.accruedInterestRow = accruedInterestRow;
    this.commissionRow = commissionRow;
    this.dealAmountRow = dealAmountRow;
    this.formulaText1 = formulaText1;
    this.formulaText2 = formulaText2;
    this.formulaText3 = formulaText3;
    this.formulaText4 = formulaText4;
    this.formulaText5 = formulaText5;
    this.formulaText6 = formulaText6;
    this.formulaText7 = formulaText7;
    this.platformFeeRow = platformFeeRow;
    this.expandIcon = expandIcon;
    this.subDivider = subDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailTopBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that the error path after the labelled block can name
    // the view that was missing. For example, if detail_tv_top_commission is absent, the accrued
    // interest row has already been found and the exception names the commission id.
    int id;
    missingId: {
      id = R.id.detail_space;
      Space detailSpace = ViewBindings.findChildViewById(rootView, id);
      if (detailSpace == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_accrued_interest;
      LabelTextRow accruedInterestRow = ViewBindings.findChildViewById(rootView, id);
      if (accruedInterestRow == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_commission;
      LabelTextRow commissionRow = ViewBindings.findChildViewById(rootView, id);
      if (commissionRow == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_deal_amount;
      LabelTextRow dealAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (dealAmountRow == null) {
        break missingId;
      }

      // The seven formula views are checked one at a time in numeric order; a gap at formula_4
      // stops the search before formula_5 to formula_7 are tried.
      id = R.id.detail_tv_top_formula_1;
      TextView formulaText1 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText1 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_2;
      TextView formulaText2 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText2 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_3;
      TextView formulaText3 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText3 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_4;
      TextView formulaText4 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText4 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_5;
      TextView formulaText5 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText5 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_6;
      TextView formulaText6 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText6 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_formula_7;
      TextView formulaText7 = ViewBindings.findChildViewById(rootView, id);
      if (formulaText7 == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_platform_fee;
      LabelTextRow platformFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (platformFeeRow == null) {
        break missingId;
      }

      id = R.id.iv_top_expand;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      // This is the last required child; reaching the constructor below means every one of the
      // fourteen lookups succeeded.
      id = R.id.v_top_sub_divider;
      View subDivider = ViewBindings.findChildViewById(rootView, id);
      if (subDivider == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, which matches the return type of getRoot.
      return new OrderDetailTopBinding((ConstraintLayout) rootView, detailSpace, accruedInterestRow,
          commissionRow, dealAmountRow, formulaText1, formulaText2, formulaText3, formulaText4,
          formulaText5, formulaText6, formulaText7, platformFeeRow, expandIcon, subDivider);
    }
    // This is reached only through a break, so id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
