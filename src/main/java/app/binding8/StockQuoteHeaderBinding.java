/*
 * Wraps an existing view tree, rooted at a ConstraintLayout, in typed fields for thirteen required
 * children. There is no inflate method, so callers obtain the tree elsewhere and pass its root to
 * bind. bind looks up each child by id in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id it could not find. Three of the fields are
 * ConstraintLayout Groups rather than ordinary views.
 */
package app.binding8;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.layout.RippleBackgroundLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

/**
 * Each reference is final and set once in the private constructor, so any instance has all
 * thirteen children present.
 */
@Instrumented
public final class StockQuoteHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found by the id center_back.
   */
  @NonNull
  public final RippleBackgroundLayout rippleLayout;

  /**
   * codeSpace and nameSpace are typed only as View, so any view class with code_space or
   * name_space matches.
   */
  @NonNull
  public final View codeSpace;

  /**
   * spaceGroup, stockGroup and preGroup are ConstraintLayout Groups, which control the visibility
   * of the views they reference rather than containing them.
   */
  @NonNull
  public final Group spaceGroup;

  @NonNull
  public final Group stockGroup;

  /**
   * increaseText and lastPriceText come from increaseTV and lastPriceTV and must be
   * RiseFallTextView instances for the typed assignment to succeed.
   */
  @NonNull
  public final RiseFallTextView increaseText;

  @NonNull
  public final RiseFallTextView lastPriceText;

  @NonNull
  public final View nameSpace;

  @NonNull
  public final Group preGroup;

  @NonNull
  public final CustomTextView preLabel;

  @NonNull
  public final CustomTextView prePrice;

  /**
   * Found by the id pre_zd_zdf.
   */
  @NonNull
  public final CustomTextView preChangeText;

  @NonNull
  public final CustomTextView stockCode;

  @NonNull
  public final CustomTextView stockName;

  /**
   * Called only by bind, after every lookup has returned a non-null view.
   */
  private StockQuoteHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull RippleBackgroundLayout rippleLayout, @NonNull View codeSpace,
      @NonNull Group spaceGroup, @NonNull Group stockGroup, @NonNull RiseFallTextView increaseText,
      @NonNull RiseFallTextView lastPriceText, @NonNull View nameSpace, @NonNull Group preGroup,
      @NonNull CustomTextView preLabel, @NonNull CustomTextView prePrice,
      @NonNull CustomTextView preChangeText, @NonNull CustomTextView stockCode,
      @NonNull CustomTextView stockName) {
    this.root = root;
    this.rippleLayout = rippleLayout;
    this.codeSpace = codeSpace;
    this.spaceGroup = spaceGroup;
    this.stockGroup = stockGroup;
    this.increaseText = increaseText;
    this.lastPriceText = lastPriceText;
    this.nameSpace = nameSpace;
    this.preGroup = preGroup;
    this.preLabel = preLabel;
    this.prePrice = prePrice;
    this.preChangeText = preChangeText;
    this.stockCode = stockCode;
    this.stockName = stockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The sole factory here. rootView must be a ConstraintLayout; the cast runs only after all
   * lookups succeed, so another root type throws ClassCastException there.
   */
  @NonNull
  public static StockQuoteHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child. If center_back
    // and code_space are found but group_space is not, the message names group_space and the ten
    // later lookups are skipped.
    missingId: {
      id = R.ViewIds.center_back;
      RippleBackgroundLayout rippleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.code_space;
      View codeSpace = ViewBindings.findChildViewById(rootView, id);
      if (codeSpace == null) {
        break missingId;
      }

      id = R.ViewIds.group_space;
      Group spaceGroup = ViewBindings.findChildViewById(rootView, id);
      if (spaceGroup == null) {
        break missingId;
      }

      id = R.ViewIds.group_stock;
      Group stockGroup = ViewBindings.findChildViewById(rootView, id);
      if (stockGroup == null) {
        break missingId;
      }

      id = R.ViewIds.increaseTV;
      RiseFallTextView increaseText = ViewBindings.findChildViewById(rootView, id);
      if (increaseText == null) {
        break missingId;
      }

      id = R.ViewIds.lastPriceTV;
      RiseFallTextView lastPriceText = ViewBindings.findChildViewById(rootView, id);
      if (lastPriceText == null) {
        break missingId;
      }

      id = R.ViewIds.name_space;
      View nameSpace = ViewBindings.findChildViewById(rootView, id);
      if (nameSpace == null) {
        break missingId;
      }

      id = R.ViewIds.pre_group;
      Group preGroup = ViewBindings.findChildViewById(rootView, id);
      if (preGroup == null) {
        break missingId;
      }

      id = R.ViewIds.pre_label;
      CustomTextView preLabel = ViewBindings.findChildViewById(rootView, id);
      if (preLabel == null) {
        break missingId;
      }

      id = R.ViewIds.pre_price;
      CustomTextView prePrice = ViewBindings.findChildViewById(rootView, id);
      if (prePrice == null) {
        break missingId;
      }

      id = R.ViewIds.pre_zd_zdf;
      CustomTextView preChangeText = ViewBindings.findChildViewById(rootView, id);
      if (preChangeText == null) {
        break missingId;
      }

      id = R.ViewIds.stock_code;
      CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.ViewIds.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      return new StockQuoteHeaderBinding((ConstraintLayout) rootView, rippleLayout, codeSpace,
          spaceGroup, stockGroup, increaseText, lastPriceText, nameSpace, preGroup, preLabel,
          prePrice, preChangeText, stockCode, stockName);
    }
    // getResourceName maps the failing id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
