/*
 * Binds the views of the trans_account_info layout to typed fields so callers can reach them
 * without looking each one up again. inflate builds the view tree from the layout and passes its
 * root to bind. bind looks up each required descendant by id in a fixed order. It then either
 * builds one instance holding every view or throws an exception naming the first id it could not
 * find. The root must be a ConstraintLayout because bind casts it to that type, and getRoot hands
 * back that same root.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class TransAccountInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reached only through getRoot, and it is typed
   * ConstraintLayout because bind casts the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView assertRecycler;

  @NonNull
  public final RecyclerView buyingRecycler;

  @NonNull
  public final ImageView headerBack;

  @NonNull
  public final AppCompatTextView headerName;

  @NonNull
  public final RelativeLayout holdHeader;

  @NonNull
  public final View holdStockCenterBg;

  @NonNull
  public final View holdStockGradient;

  @NonNull
  public final View holdStockTopBg;

  @NonNull
  public final LinearLayout layoutAsset;

  @NonNull
  public final LinearLayout layoutBuyingPower;

  @NonNull
  public final LinearLayout layoutRisk;

  @NonNull
  public final CustomTextView longMarketValueTV;

  @NonNull
  public final RelativeLayout longView;

  @NonNull
  public final CustomTextView marketValueTV;

  /**
   * Filled from the view with id ptr_frame, so the field name does not match the layout id it
   * comes from.
   */
  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final TextView riskDescTV;

  @NonNull
  public final RecyclerView riskRecycler;

  @NonNull
  public final FrameLayout riskView;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  @NonNull
  public final CustomTextView shortMarketValueTV;

  @NonNull
  public final RelativeLayout shortView;

  /**
   * tvAsserts, tvBuyingPower and tvTotalAsserts are filled from the ids tv_asserts,
   * tv_buying_power and tv_total_asserts.
   */
  @NonNull
  public final CustomTextView tvAsserts;

  @NonNull
  public final TextView tvBuyingPower;

  @NonNull
  public final TextView tvTotalAsserts;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. Arguments arrive in the same order as the lookups.
   */
  private TransAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView assertRecycler, @NonNull RecyclerView buyingRecycler,
      @NonNull ImageView headerBack, @NonNull AppCompatTextView headerName,
      @NonNull RelativeLayout holdHeader, @NonNull View holdStockCenterBg,
      @NonNull View holdStockGradient, @NonNull View holdStockTopBg,
      @NonNull LinearLayout layoutAsset, @NonNull LinearLayout layoutBuyingPower,
      @NonNull LinearLayout layoutRisk, @NonNull CustomTextView longMarketValueTV,
      @NonNull RelativeLayout longView, @NonNull CustomTextView marketValueTV,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull TextView riskDescTV,
      @NonNull RecyclerView riskRecycler, @NonNull FrameLayout riskView,
      @NonNull SkinCompatNestedScrollView scrollView,
      @NonNull CustomTextView shortMarketValueTV, @NonNull RelativeLayout shortView,
      @NonNull CustomTextView tvAsserts, @NonNull TextView tvBuyingPower,
      @NonNull TextView tvTotalAsserts) {
    this.rootView = rootView;
    this.assertRecycler = assertRecycler;
    this.buyingRecycler = buyingRecycler;
    this.headerBack = headerBack;
    this.headerName = headerName;
    this.holdHeader = holdHeader;
    this.holdStockCenterBg = holdStockCenterBg;
    this.holdStockGradient = holdStockGradient;
    this.holdStockTopBg = holdStockTopBg;
    this.layoutAsset = layoutAsset;
    this.layoutBuyingPower = layoutBuyingPower;
    this.layoutRisk = layoutRisk;
    this.longMarketValueTV = longMarketValueTV;
    this.longView = longView;
    this.marketValueTV = marketValueTV;
    this.ptrFrame = ptrFrame;
    this.riskDescTV = riskDescTV;
    this.riskRecycler = riskRecycler;
    this.riskView = riskView;
    this.scrollView = scrollView;
    this.shortMarketValueTV = shortMarketValueTV;
    this.shortView = shortView;
    this.tvAsserts = tvAsserts;
    this.tvBuyingPower = tvBuyingPower;
    this.tvTotalAsserts = tvTotalAsserts;
  }

  /**
   * Returns the exact root object passed to bind, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent only to supply layout parameters, keeping the inflate call's own attach
   * flag false. It then adds the root by hand when attachToParent is true, so the inflated root is
   * always the layout's own root and bind can cast it. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static TransAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same layout
    // id, the same parent and a false attach flag.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_account_info, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view surfaces here as the exception from bind, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Requires all 24 child views. A single absent one fails the whole bind, so a layout variant
   * without one of these ids cannot use this class.
   */
  @NonNull
  public static TransAccountInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming exactly the view that
    // was missing. For example, if headerName is absent, the first three lookups succeed, id
    // becomes R.ViewIds.headerName, and the lookups after it never run.
    missingId: {
      id = R.ViewIds.assertRecycler;
      // findChildViewById searches under rootView and returns null when no view has the id. The
      // assignment to a typed local throws ClassCastException if the view found is of another
      // class.
      RecyclerView assertRecycler = ViewBindings.findChildViewById(rootView, id);
      if (assertRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.buyingRecycler;
      RecyclerView buyingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (buyingRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.headerBack;
      ImageView headerBack = ViewBindings.findChildViewById(rootView, id);
      if (headerBack == null) {
        break missingId;
      }

      id = R.ViewIds.headerName;
      AppCompatTextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.ViewIds.holdHeader;
      RelativeLayout holdHeader = ViewBindings.findChildViewById(rootView, id);
      if (holdHeader == null) {
        break missingId;
      }

      id = R.ViewIds.holdStockCenterBg;
      View holdStockCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (holdStockCenterBg == null) {
        break missingId;
      }

      id = R.ViewIds.holdStockGradient;
      View holdStockGradient = ViewBindings.findChildViewById(rootView, id);
      if (holdStockGradient == null) {
        break missingId;
      }

      id = R.ViewIds.holdStockTopBg;
      View holdStockTopBg = ViewBindings.findChildViewById(rootView, id);
      if (holdStockTopBg == null) {
        break missingId;
      }

      id = R.ViewIds.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      id = R.ViewIds.layoutBuyingPower;
      LinearLayout layoutBuyingPower = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyingPower == null) {
        break missingId;
      }

      id = R.ViewIds.layoutRisk;
      LinearLayout layoutRisk = ViewBindings.findChildViewById(rootView, id);
      if (layoutRisk == null) {
        break missingId;
      }

      id = R.ViewIds.longMarketValueTV;
      CustomTextView longMarketValueTV = ViewBindings.findChildViewById(rootView, id);
      if (longMarketValueTV == null) {
        break missingId;
      }

      id = R.ViewIds.longView;
      RelativeLayout longView = ViewBindings.findChildViewById(rootView, id);
      if (longView == null) {
        break missingId;
      }

      id = R.ViewIds.marketValueTV;
      CustomTextView marketValueTV = ViewBindings.findChildViewById(rootView, id);
      if (marketValueTV == null) {
        break missingId;
      }

      // The layout id here is ptr_frame, while the field is ptrFrame.
      id = R.ViewIds.ptr_frame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.ViewIds.riskDescTV;
      TextView riskDescTV = ViewBindings.findChildViewById(rootView, id);
      if (riskDescTV == null) {
        break missingId;
      }

      id = R.ViewIds.riskRecycler;
      RecyclerView riskRecycler = ViewBindings.findChildViewById(rootView, id);
      if (riskRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.riskView;
      FrameLayout riskView = ViewBindings.findChildViewById(rootView, id);
      if (riskView == null) {
        break missingId;
      }

      id = R.ViewIds.scrollView;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.shortMarketValueTV;
      CustomTextView shortMarketValueTV = ViewBindings.findChildViewById(rootView, id);
      if (shortMarketValueTV == null) {
        break missingId;
      }

      id = R.ViewIds.shortView;
      RelativeLayout shortView = ViewBindings.findChildViewById(rootView, id);
      if (shortView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_asserts;
      CustomTextView tvAsserts = ViewBindings.findChildViewById(rootView, id);
      if (tvAsserts == null) {
        break missingId;
      }

      id = R.ViewIds.tv_buying_power;
      TextView tvBuyingPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyingPower == null) {
        break missingId;
      }

      id = R.ViewIds.tv_total_asserts;
      TextView tvTotalAsserts = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAsserts == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new TransAccountInfoBinding((ConstraintLayout) rootView, assertRecycler,
          buyingRecycler, headerBack, headerName, holdHeader, holdStockCenterBg, holdStockGradient,
          holdStockTopBg, layoutAsset, layoutBuyingPower, layoutRisk, longMarketValueTV, longView,
          marketValueTV, ptrFrame, riskDescTV, riskRecycler, riskView, scrollView,
          shortMarketValueTV, shortView, tvAsserts, tvBuyingPower, tvTotalAsserts);
    }
    // Converts the numeric id left by the last assignment into its full resource name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, so no instance with
    // a null field is ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
