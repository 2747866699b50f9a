/*
 * Inflates a ConstraintLayout-rooted layout and wraps its fifteen required children in typed
 * public fields. These are image views, an image button, three plain divider-style views, a check
 * button, a count edit text, text views and five label rows. The one-argument inflate delegates to
 * the three-argument one with no parent. That method inflates without attaching, optionally adds
 * the root to parent, then passes the root to bind. bind finds each child in a fixed order and
 * either constructs the binding or throws naming the first child not found.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.AllowCheckButton;
import com.dordevo.trade.common.widget.StockCountEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.LabelTextRow;

import java.util.Objects;

@Instrumented
public final class TradeCloseConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addBtn;

  /**
   * Typed as plain View, as are line2 and line3, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ImageView minusBtn;

  @NonNull
  public final AllowCheckButton priceCheckBtn;

  @NonNull
  public final ImageButton studyBtn;

  @NonNull
  public final CustomTextView titleTV;

  @NonNull
  public final StockCountEditText tvCount;

  @NonNull
  public final TextView tvEntrustCount;

  @NonNull
  public final LabelTextRow tvEntrustType;

  @NonNull
  public final LabelTextRow tvInitialMargin;

  @NonNull
  public final LabelTextRow tvOrientation;

  @NonNull
  public final LabelTextRow tvStockCode;

  @NonNull
  public final LabelTextRow tvStockName;

  /**
   * Private: reached only from bind after all fifteen lookups return non-null views.
   */
  private TradeCloseConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addBtn,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull ImageView minusBtn,
      @NonNull AllowCheckButton priceCheckBtn, @NonNull ImageButton studyBtn,
      @NonNull CustomTextView titleTV, @NonNull StockCountEditText tvCount,
      @NonNull TextView tvEntrustCount, @NonNull LabelTextRow tvEntrustType,
      @NonNull LabelTextRow tvInitialMargin, @NonNull LabelTextRow tvOrientation,
      @NonNull LabelTextRow tvStockCode, @NonNull LabelTextRow tvStockName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.minusBtn = minusBtn;
    this.priceCheckBtn = priceCheckBtn;
    this.studyBtn = studyBtn;
    this.titleTV = titleTV;
    this.tvCount = tvCount;
    this.tvEntrustCount = tvEntrustCount;
    this.tvEntrustType = tvEntrustType;
    this.tvInitialMargin = tvInitialMargin;
    this.tvOrientation = tvOrientation;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout root's own layout params are not resolved against any
   * container. With attach false, the result stays detached, so the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static TradeCloseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView on it.
   */
  @NonNull
  public static TradeCloseConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
//Inflation is routed through the monitoring SDK's instrumentation
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.trans_futures_colse_confirm, parent, false);
    } else{    root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_futures_colse_confirm, parent, false);
}
    // Inflation is always asked not to attach, and attaching is done here instead. LayoutInflater
    // then returns the inflated layout's own root rather than parent, which keeps the value passed
    // to bind a ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root has already been added to parent before bind runs, so
    // a missing child throws after the hierarchy has changed.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException
   * once every lookup has passed.
   */
  @NonNull
  public static TradeCloseConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the failed view. For
    // example, if priceCheckBtn is missing, the five earlier views resolve and id equals
    // R.ViewIds.priceCheckBtn at the throw. studyBtn and the nine later lookups are skipped.
    missingId: {
      id = R.ViewIds.addBtn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.ViewIds.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.ViewIds.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.ViewIds.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.ViewIds.minusBtn;
      ImageView minusBtn = ViewBindings.findChildViewById(rootView, id);
      if (minusBtn == null) {
        break missingId;
      }

      id = R.ViewIds.priceCheckBtn;
      AllowCheckButton priceCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (priceCheckBtn == null) {
        break missingId;
      }

      id = R.ViewIds.studyBtn;
      ImageButton studyBtn = ViewBindings.findChildViewById(rootView, id);
      if (studyBtn == null) {
        break missingId;
      }

      id = R.ViewIds.titleTV;
      CustomTextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.ViewIds.tv_count;
      StockCountEditText tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_entrustCount;
      TextView tvEntrustCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustCount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_entrustType;
      LabelTextRow tvEntrustType = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_initial_margin;
      LabelTextRow tvInitialMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialMargin == null) {
        break missingId;
      }

      id = R.ViewIds.tv_orientation;
      LabelTextRow tvOrientation = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientation == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stockCode;
      LabelTextRow tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stockName;
      LabelTextRow tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups produced non-null views, in the same order the
      // constructor takes them.
      return new TradeCloseConfirmBinding((ConstraintLayout) rootView, addBtn, line1, line2, line3,
          minusBtn, priceCheckBtn, studyBtn, titleTV, tvCount, tvEntrustCount, tvEntrustType,
          tvInitialMargin, tvOrientation, tvStockCode, tvStockName);
    }
    // The full resource name of the failed ID makes the exception message point at the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
