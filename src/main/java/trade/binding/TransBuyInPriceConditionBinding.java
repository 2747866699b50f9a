/*
 * Binds the trans_buy_in_price_condition layout, a RelativeLayout holding a price edit field, add
 * and minus buttons, an assign-price control, a spinner and labels, to typed references. The flow
 * matches the other bindings: inflate builds the tree and optionally attaches it, bind resolves
 * all twelve ids in order and stops at the first missing one, and the private constructor stores
 * them. getRoot exposes the RelativeLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.SingleSpinner;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;

import java.util.Objects;

/**
 * Each public field is final and non-null once built, so callers can wire listeners to it without
 * null checks.
 */
@Instrumented
public final class TransBuyInPriceConditionBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageView addIv;
  @NonNull
  public final FrameLayout assignView;
  @NonNull
  public final ConstraintLayout btnAdd;
  @NonNull
  public final ImageView btnAssignPrice;
  @NonNull
  public final ConstraintLayout btnMinus;
  @NonNull
  public final StockPriceEditText etPrice;
  @NonNull
  public final ImageView minusIv;
  @NonNull
  public final LinearLayout priceEtLayout;
  @NonNull
  public final SingleSpinner singleSpinner;
  @NonNull
  public final TextView tvAddSpreadLevel;
  @NonNull
  public final TextView tvLabel;
  @NonNull
  public final TextView tvMinusSpreadLevel;

  /**
   * Only bind calls this, and only after all twelve lookups succeeded.
   */
  private TransBuyInPriceConditionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIv,
      @NonNull FrameLayout assignView, @NonNull ConstraintLayout btnAdd,
      @NonNull ImageView btnAssignPrice, @NonNull ConstraintLayout btnMinus,
      @NonNull StockPriceEditText etPrice, @NonNull ImageView minusIv,
      @NonNull LinearLayout priceEtLayout, @NonNull SingleSpinner singleSpinner,
      @NonNull TextView tvAddSpreadLevel, @NonNull TextView tvLabel,
      @NonNull TextView tvMinusSpreadLevel) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.assignView = assignView;
    this.btnAdd = btnAdd;
    this.btnAssignPrice = btnAssignPrice;
    this.btnMinus = btnMinus;
    this.etPrice = etPrice;
    this.minusIv = minusIv;
    this.priceEtLayout = priceEtLayout;
    this.singleSpinner = singleSpinner;
    this.tvAddSpreadLevel = tvAddSpreadLevel;
    this.tvLabel = tvLabel;
    this.tvMinusSpreadLevel = tvMinusSpreadLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransBuyInPriceConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static TransBuyInPriceConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
		root = inflater.inflate(R.layout.trans_buy_in_price_condition, parent, false);
	} else {
		// The instrumentation helper gets the layout id, parent and a false attach flag, the same
		// arguments LayoutInflater.inflate would take.
		root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy_in_price_condition, parent, false);
	}
    // Attaching here keeps root pointing at the layout's own RelativeLayout; inflating with
    // attachToRoot true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Valid only for a root inflated from this layout, since every id below must resolve under it.
   */
  @NonNull
  public static TransBuyInPriceConditionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it names the first view not found; for example,
    // with et_price missing, the lookups for the views after it are skipped and id still holds
    // et_price.
    missingId: {
      id = R.id.addIV;
      ImageView addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.assignView;
      FrameLayout assignView = ViewBindings.findChildViewById(rootView, id);
      if (assignView == null) {
        break missingId;
      }

      id = R.id.btn_add;
      ConstraintLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_assignPrice;
      ImageView btnAssignPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignPrice == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ConstraintLayout btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.et_price;
      StockPriceEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.minusIV;
      ImageView minusIv = ViewBindings.findChildViewById(rootView, id);
      if (minusIv == null) {
        break missingId;
      }

      id = R.id.priceETLayout;
      LinearLayout priceEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceEtLayout == null) {
        break missingId;
      }

      id = R.id.singleSpinner;
      SingleSpinner singleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (singleSpinner == null) {
        break missingId;
      }

      id = R.id.tv_addSpreadLevel;
      TextView tvAddSpreadLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSpreadLevel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_minusSpreadLevel;
      TextView tvMinusSpreadLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvMinusSpreadLevel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new TransBuyInPriceConditionBinding((RelativeLayout) rootView, addIv, assignView,
          btnAdd, btnAssignPrice, btnMinus, etPrice, minusIv, priceEtLayout, singleSpinner,
          tvAddSpreadLevel, tvLabel, tvMinusSpreadLevel);
    }
    // getResourceName gives the package:id/entry name, for example ending in :id/et_price, which
    // makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
