/*
 * Builds a typed holder for the views of the trans_bond_history_detail layout, whose root is a
 * NestedScrollView. Both inflate overloads turn the layout into a view tree and pass its root to
 * bind. bind finds each required child by ID and hands them all to the private constructor in one
 * step. The child detail_v_expand is not stored as a raw view but wrapped in its own
 * OrderDetailTopBinding.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * Every public field is final and set once by the constructor. Only bind calls that constructor,
 * after all 25 lookups return non-null views, so readers never need to null-check a field.
 */
@Instrumented
public final class BondHistoryDetailBinding implements ViewBinding {
  /**
   * Holds the same view that bind received. It is private and exposed through getRoot, so the
   * public fields cover only the children.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView detailIvTopTriangle;

  @NonNull
  public final Space detailSpaceExpand;

  @NonNull
  public final TextView detailTvCoefficient;

  @NonNull
  public final TextView detailTvCoefficientLabel;

  @NonNull
  public final TextView detailTvEntrustPar;

  @NonNull
  public final TextView detailTvEntrustPrice;

  @NonNull
  public final TextView detailTvEntrustTime;

  @NonNull
  public final TextView detailTvEntrustUnit;

  @NonNull
  public final TextView detailTvName;

  @NonNull
  public final TextView detailTvPar;

  @NonNull
  public final TextView detailTvParLabel;

  @NonNull
  public final TextView detailTvPrice;

  @NonNull
  public final TextView detailTvPriceLabel;

  @NonNull
  public final TextView detailTvStatus;

  @NonNull
  public final TextView detailTvStatusLabel;

  @NonNull
  public final TextView detailTvTime;

  @NonNull
  public final TextView detailTvTimeLabel;

  /**
   * Typed as RiseFallTextView, so the generic lookup in bind is cast on assignment. A view of
   * another class at detail_tv_top_sum_account fails there with ClassCastException instead of
   * reaching the missing-view path.
   */
  @NonNull
  public final RiseFallTextView detailTvTopSumAccount;

  @NonNull
  public final TextView detailTvTransOrientation;

  @NonNull
  public final TextView detailTvTransOrientationLabel;

  @NonNull
  public final TextView detailTvUnit;

  @NonNull
  public final TextView detailTvUnitLabel;

  /**
   * Holds the nested binding that OrderDetailTopBinding.bind builds from the child with ID
   * detail_v_expand. Views inside that part are reached through this binding rather than through
   * fields of this class.
   */
  @NonNull
  public final OrderDetailTopBinding detailVExpand;

  @NonNull
  public final View vBottomBg;

  @NonNull
  public final View vTopBg;

  /**
   * The parameter order must match the argument order in bind's return statement. Most parameters
   * share the TextView type, so a swap would still compile but bind the wrong view.
   */
  private BondHistoryDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView detailIvTopTriangle, @NonNull Space detailSpaceExpand,
      @NonNull TextView detailTvCoefficient, @NonNull TextView detailTvCoefficientLabel,
      @NonNull TextView detailTvEntrustPar, @NonNull TextView detailTvEntrustPrice,
      @NonNull TextView detailTvEntrustTime, @NonNull TextView detailTvEntrustUnit,
      @NonNull TextView detailTvName, @NonNull TextView detailTvPar,
      @NonNull TextView detailTvParLabel, @NonNull TextView detailTvPrice,
      @NonNull TextView detailTvPriceLabel, @NonNull TextView detailTvStatus,
      @NonNull TextView detailTvStatusLabel, @NonNull TextView detailTvTime,
      @NonNull TextView detailTvTimeLabel, @NonNull RiseFallTextView detailTvTopSumAccount,
      @NonNull TextView detailTvTransOrientation, @NonNull TextView detailTvTransOrientationLabel,
      @NonNull TextView detailTvUnit, @NonNull TextView detailTvUnitLabel,
      @NonNull OrderDetailTopBinding detailVExpand, @NonNull View vBottomBg, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.detailIvTopTriangle = detailIvTopTriangle;
    this.detailSpaceExpand = detailSpaceExpand;
    this.detailTvCoefficient = detailTvCoefficient;
    this.detailTvCoefficientLabel = detailTvCoefficientLabel;
    this.detailTvEntrustPar = detailTvEntrustPar;
    this.detailTvEntrustPrice = detailTvEntrustPrice;
    this.detailTvEntrustTime = detailTvEntrustTime;
    this.detailTvEntrustUnit = detailTvEntrustUnit;
    this.detailTvName = detailTvName;
    this.detailTvPar = detailTvPar;
    this.detailTvParLabel = detailTvParLabel;
    this.detailTvPrice = detailTvPrice;
    this.detailTvPriceLabel = detailTvPriceLabel;
    this.detailTvStatus = detailTvStatus;
    this.detailTvStatusLabel = detailTvStatusLabel;
    this.detailTvTime = detailTvTime;
    this.detailTvTimeLabel = detailTvTimeLabel;
    this.detailTvTopSumAccount = detailTvTopSumAccount;
    this.detailTvTransOrientation = detailTvTransOrientation;
    this.detailTvTransOrientationLabel = detailTvTransOrientationLabel;
    this.detailTvUnit = detailTvUnit;
    this.detailTvUnitLabel = detailTvUnitLabel;
    this.detailVExpand = detailVExpand;
    this.vBottomBg = vBottomBg;
    this.vTopBg = vTopBg;
  }

  /**
   * Returns the NestedScrollView itself, narrowing the View type of ViewBinding.getRoot so callers
   * need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the layout's root element have nothing to
   * resolve against. The caller must supply layout params when adding the root to a container.
   */
  @NonNull
  public static BondHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, even when attachToParent is true. That way root
   * holds the layout's own root and not the parent that attach mode returns. A true attachToParent
   * requires a non-null parent.
   */
  @NonNull
  public static BondHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.trans_bond_history_detail, parent, false);
    }else{
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_bond_history_detail, parent, false);
    }
    // Because parent was passed to the inflater, root already carries layout params generated from
    // its XML attributes by the time addView runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as an already inflated view. It either returns a complete
   * binding or throws; it never returns a partial one.
   */
  @NonNull
  public static BondHistoryDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried. Control
    // skips the return and falls to the exception below, and lookups after the failing one are
    // never attempted.
    missingId: {
      // id must be assigned before each lookup so the exception names the view that failed;
      // otherwise it would report the previous ID.
      id = R.id.detail_iv_top_triangle;
      ImageView detailIvTopTriangle = ViewBindings.findChildViewById(rootView, id);
      if (detailIvTopTriangle == null) {
        break missingId;
      }

      id = R.id.detail_space_expand;
      Space detailSpaceExpand = ViewBindings.findChildViewById(rootView, id);
      if (detailSpaceExpand == null) {
        break missingId;
      }

      id = R.id.detail_tv_coefficient;
      TextView detailTvCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (detailTvCoefficient == null) {
        break missingId;
      }

      id = R.id.detail_tv_coefficient_label;
      TextView detailTvCoefficientLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvCoefficientLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_entrust_par;
      TextView detailTvEntrustPar = ViewBindings.findChildViewById(rootView, id);
      if (detailTvEntrustPar == null) {
        break missingId;
      }

      id = R.id.detail_tv_entrust_price;
      TextView detailTvEntrustPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailTvEntrustPrice == null) {
        break missingId;
      }

      id = R.id.detail_tv_entrust_time;
      TextView detailTvEntrustTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTvEntrustTime == null) {
        break missingId;
      }

      id = R.id.detail_tv_entrust_unit;
      TextView detailTvEntrustUnit = ViewBindings.findChildViewById(rootView, id);
      if (detailTvEntrustUnit == null) {
        break missingId;
      }

      id = R.id.detail_tv_name;
      TextView detailTvName = ViewBindings.findChildViewById(rootView, id);
      if (detailTvName == null) {
        break missingId;
      }

      id = R.id.detail_tv_par;
      TextView detailTvPar = ViewBindings.findChildViewById(rootView, id);
      if (detailTvPar == null) {
        break missingId;
      }

      id = R.id.detail_tv_par_label;
      TextView detailTvParLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvParLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_price;
      TextView detailTvPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailTvPrice == null) {
        break missingId;
      }

      id = R.id.detail_tv_price_label;
      TextView detailTvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvPriceLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_status;
      TextView detailTvStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailTvStatus == null) {
        break missingId;
      }

      id = R.id.detail_tv_status_label;
      TextView detailTvStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvStatusLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_time;
      TextView detailTvTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTvTime == null) {
        break missingId;
      }

      id = R.id.detail_tv_time_label;
      TextView detailTvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvTimeLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_top_sum_account;
      RiseFallTextView detailTvTopSumAccount = ViewBindings.findChildViewById(rootView, id);
      if (detailTvTopSumAccount == null) {
        break missingId;
      }

      id = R.id.detail_tv_trans_orientation;
      TextView detailTvTransOrientation = ViewBindings.findChildViewById(rootView, id);
      if (detailTvTransOrientation == null) {
        break missingId;
      }

      id = R.id.detail_tv_trans_orientation_label;
      TextView detailTvTransOrientationLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvTransOrientationLabel == null) {
        break missingId;
      }

      id = R.id.detail_tv_unit;
      TextView detailTvUnit = ViewBindings.findChildViewById(rootView, id);
      if (detailTvUnit == null) {
        break missingId;
      }

      id = R.id.detail_tv_unit_label;
      TextView detailTvUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTvUnitLabel == null) {
        break missingId;
      }

      id = R.id.detail_v_expand;
      View detailVExpand = ViewBindings.findChildViewById(rootView, id);
      if (detailVExpand == null) {
        break missingId;
      }
      // This nested binding is built before v_bottom_bg and v_top_bg are checked. If either of
      // those is absent, it is discarded when the exception is thrown.
      OrderDetailTopBinding binding_detailVExpand = OrderDetailTopBinding.bind(detailVExpand);

      id = R.id.v_bottom_bg;
      View vBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vBottomBg == null) {
        break missingId;
      }

      id = R.id.v_top_bg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // The cast requires the root itself to be a NestedScrollView. A root of another type passes
      // every child lookup and then fails here with ClassCastException.
      return new BondHistoryDetailBinding((NestedScrollView) rootView, detailIvTopTriangle,
          detailSpaceExpand, detailTvCoefficient, detailTvCoefficientLabel, detailTvEntrustPar,
          detailTvEntrustPrice, detailTvEntrustTime, detailTvEntrustUnit, detailTvName, detailTvPar,
          detailTvParLabel, detailTvPrice, detailTvPriceLabel, detailTvStatus, detailTvStatusLabel,
          detailTvTime, detailTvTimeLabel, detailTvTopSumAccount, detailTvTransOrientation,
          detailTvTransOrientationLabel, detailTvUnit, detailTvUnitLabel, binding_detailVExpand,
          vBottomBg, vTopBg);
    }
    // Worked example: if detail_tv_name is the first absent child, the block exits with id equal
    // to R.id.detail_tv_name. getResourceName then returns that ID's full package:type/entry name,
    // which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never hold a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
