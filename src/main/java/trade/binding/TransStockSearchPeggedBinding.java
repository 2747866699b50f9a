/*
 * Connects the views of the trans_stock_search_pegged layout to typed, non-null fields so callers
 * can use them without looking each one up by ID. A caller either calls inflate, which builds the
 * layout, optionally adds it to a parent and then hands the result to bind, or calls bind directly
 * on a view tree that already exists. bind finds each required child by ID and stops at the first
 * one that is absent, throwing an exception that names it. Once created, the binding only holds
 * the references; it keeps no other state and never changes which views it points to.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.ClearEditText;

import java.util.Objects;

/**
 * Instances come only from bind, so every public field is set exactly once, to a view found in the
 * same tree as the root.
 */
@Instrumented
public final class TransStockSearchPeggedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final ImageView iconDelay;

  @NonNull
  public final FrameLayout minusLayout;

  @NonNull
  public final ConstraintLayout mkLayout;

  @NonNull
  public final FrameLayout preMinusLayout;

  @NonNull
  public final LinearLayout preMkLayout;

  @NonNull
  public final ImageView showMinBtn;

  @NonNull
  public final ImageView showPreMkMinBtn;

  @NonNull
  public final FrameLayout stockEditLayout;

  @NonNull
  public final FrameLayout stockLayout;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final TextView tvLatestPrice;

  @NonNull
  public final TextView tvPreMkLatestPrice;

  @NonNull
  public final TextView tvPreMkRiseFall;

  @NonNull
  public final TextView tvPreMkRiseFallRate;

  @NonNull
  public final TextView tvPreMkTime;

  @NonNull
  public final TextView tvRiseFall;

  @NonNull
  public final TextView tvRiseFallRate;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final LinearLayout viewGrabFocus;

  /**
   * Private so that no binding can exist with a null or unchecked view; bind confirms that all
   * twenty children exist before calling this.
   */
  private TransStockSearchPeggedBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull ImageView iconDelay,
      @NonNull FrameLayout minusLayout, @NonNull ConstraintLayout mkLayout,
      @NonNull FrameLayout preMinusLayout, @NonNull LinearLayout preMkLayout,
      @NonNull ImageView showMinBtn, @NonNull ImageView showPreMkMinBtn,
      @NonNull FrameLayout stockEditLayout, @NonNull FrameLayout stockLayout,
      @NonNull TextView titleTV, @NonNull TextView tvLatestPrice,
      @NonNull TextView tvPreMkLatestPrice, @NonNull TextView tvPreMkRiseFall,
      @NonNull TextView tvPreMkRiseFallRate, @NonNull TextView tvPreMkTime,
      @NonNull TextView tvRiseFall, @NonNull TextView tvRiseFallRate,
      @NonNull TextView tvStockName, @NonNull LinearLayout viewGrabFocus) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.iconDelay = iconDelay;
    this.minusLayout = minusLayout;
    this.mkLayout = mkLayout;
    this.preMinusLayout = preMinusLayout;
    this.preMkLayout = preMkLayout;
    this.showMinBtn = showMinBtn;
    this.showPreMkMinBtn = showPreMkMinBtn;
    this.stockEditLayout = stockEditLayout;
    this.stockLayout = stockLayout;
    this.titleTV = titleTV;
    this.tvLatestPrice = tvLatestPrice;
    this.tvPreMkLatestPrice = tvPreMkLatestPrice;
    this.tvPreMkRiseFall = tvPreMkRiseFall;
    this.tvPreMkRiseFallRate = tvPreMkRiseFallRate;
    this.tvPreMkTime = tvPreMkTime;
    this.tvRiseFall = tvRiseFall;
    this.tvRiseFallRate = tvRiseFallRate;
    this.tvStockName = tvStockName;
    this.viewGrabFocus = viewGrabFocus;
  }

  /**
   * Returns the same LinearLayout that bind was given, which is the view a caller adds to a parent
   * or sets as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated without attaching, and the attachToParent flag is applied
   * afterwards with addView. When that flag is true, parent must be non-null or the addView call
   * fails.
   */
  @NonNull
  public static TransStockSearchPeggedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
      // With a non-null inflater, the layout is built through XMLParseInstrumentation.inflate
      // rather than directly on the inflater.
      if(!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.trans_stock_search_pegged, parent, false);
      } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_stock_search_pegged, parent, false);
      }
    // Attaching happens after inflation, so the root is already in the parent's hierarchy by the
    // time bind looks up its children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes this throw, so inflate never
    // returns a partial binding.
    return TransStockSearchPeggedBinding.bind(root);
  }

  /**
   * The view tree must already contain every required ID, and rootView itself must be a
   * LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static TransStockSearchPeggedBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it identifies exactly which
    // view was missing.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor call, going
    // straight to the error path below. Only the first missing ID is reported; lookups after it
    // never run.
    missingId: {
      // Lookups run in a fixed order, and id is set before each one so the error message matches
      // the view that failed.
      id = R.ViewIds.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.ViewIds.icon_delay;
      ImageView iconDelay = ViewBindings.findChildViewById(rootView, id);
      if (iconDelay == null) {
        break missingId;
      }

      id = R.ViewIds.minusLayout;
      FrameLayout minusLayout = ViewBindings.findChildViewById(rootView, id);
      if (minusLayout == null) {
        break missingId;
      }

      id = R.ViewIds.mkLayout;
      ConstraintLayout mkLayout = ViewBindings.findChildViewById(rootView, id);
      if (mkLayout == null) {
        break missingId;
      }

      id = R.ViewIds.preMinusLayout;
      FrameLayout preMinusLayout = ViewBindings.findChildViewById(rootView, id);
      if (preMinusLayout == null) {
        break missingId;
      }

      id = R.ViewIds.preMkLayout;
      LinearLayout preMkLayout = ViewBindings.findChildViewById(rootView, id);
      if (preMkLayout == null) {
        break missingId;
      }

      id = R.ViewIds.showMinBtn;
      ImageView showMinBtn = ViewBindings.findChildViewById(rootView, id);
      if (showMinBtn == null) {
        break missingId;
      }

      id = R.ViewIds.showPreMkMinBtn;
      ImageView showPreMkMinBtn = ViewBindings.findChildViewById(rootView, id);
      if (showPreMkMinBtn == null) {
        break missingId;
      }

      id = R.ViewIds.stockEditLayout;
      FrameLayout stockEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockEditLayout == null) {
        break missingId;
      }

      id = R.ViewIds.stockLayout;
      FrameLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockLayout == null) {
        break missingId;
      }

      id = R.ViewIds.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.ViewIds.tv_latestPrice;
      TextView tvLatestPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_preMk_latestPrice;
      TextView tvPreMkLatestPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMkLatestPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_preMk_riseFall;
      TextView tvPreMkRiseFall = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMkRiseFall == null) {
        break missingId;
      }

      id = R.ViewIds.tv_preMk_riseFallRate;
      TextView tvPreMkRiseFallRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMkRiseFallRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_preMk_time;
      TextView tvPreMkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMkTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_riseFall;
      TextView tvRiseFall = ViewBindings.findChildViewById(rootView, id);
      if (tvRiseFall == null) {
        break missingId;
      }

      id = R.ViewIds.tv_riseFallRate;
      TextView tvRiseFallRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRiseFallRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stockName;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.view_grabFocus;
      LinearLayout viewGrabFocus = ViewBindings.findChildViewById(rootView, id);
      if (viewGrabFocus == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed, so every argument is non-null.
      return new TransStockSearchPeggedBinding((LinearLayout) rootView, etSearch, iconDelay,
          minusLayout, mkLayout, preMinusLayout, preMkLayout, showMinBtn, showPreMkMinBtn,
          stockEditLayout, stockLayout, titleTV, tvLatestPrice, tvPreMkLatestPrice, tvPreMkRiseFall,
          tvPreMkRiseFallRate, tvPreMkTime, tvRiseFall, tvRiseFallRate, tvStockName, viewGrabFocus);
    }
    // Turns the numeric ID into its resource name so the message names the view, not just a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException rather than returning null, which matches the @NonNull
    // return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
