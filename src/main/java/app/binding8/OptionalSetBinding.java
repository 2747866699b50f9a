/*
 * Binds the optional-settings layout, whose root is a NestedScrollView. bind looks up fifteen
 * children by id in a fixed order. Nine are stored as views directly. The six pre, price and stock
 * center and header children are each handed to StockQuoteHeaderBinding.bind or
 * CheckBoxItemBinding.bind, so this holder also owns those nested bindings. The first child found
 * missing stops the lookups with an error naming it. inflate just inflates the layout, optionally
 * attaches it and delegates to bind.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * All fields are final and are set only by the private constructor, which bind calls after every
 * lookup and nested bind has succeeded.
 */
@Instrumented
public final class OptionalSetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CustomTextView aiWatchlistDescription;

  @NonNull
  public final ConstraintLayout aiWatchlistSetting;

  @NonNull
  public final CheckBox aiWatchlistSwitch;

  @NonNull
  public final CustomTextView aiWatchlistTitle;

  /**
   * Typed as plain View, like priceImg and stockBack, so any view class under this id is accepted
   * without a cast.
   */
  @NonNull
  public final View preBack;

  /**
   * preCenter, priceCenter and stockCenter share one binding type but each wraps a different
   * subtree, so their inner views are distinct objects.
   */
  @NonNull
  public final StockQuoteHeaderBinding preCenter;

  /**
   * Built by CheckBoxItemBinding.bind from the child found under pre_header; priceHeader and
   * stockHeader are built the same way from their own children.
   */
  @NonNull
  public final CheckBoxItemBinding preHeader;

  @NonNull
  public final StockQuoteHeaderBinding priceCenter;

  @NonNull
  public final CheckBoxItemBinding priceHeader;

  @NonNull
  public final View priceImg;

  @NonNull
  public final CustomTextView quoteEdit;

  @NonNull
  public final View stockBack;

  @NonNull
  public final StockQuoteHeaderBinding stockCenter;

  @NonNull
  public final CheckBoxItemBinding stockHeader;

  @NonNull
  public final CustomTextView tvMoreSetting;

  /**
   * Private so that instances come only from bind, which has already checked every lookup before
   * calling it.
   */
  private OptionalSetBinding(@NonNull NestedScrollView rootView,
      @NonNull CustomTextView aiWatchlistDescription,
      @NonNull ConstraintLayout aiWatchlistSetting, @NonNull CheckBox aiWatchlistSwitch,
      @NonNull CustomTextView aiWatchlistTitle, @NonNull View preBack,
      @NonNull StockQuoteHeaderBinding preCenter, @NonNull CheckBoxItemBinding preHeader,
      @NonNull StockQuoteHeaderBinding priceCenter, @NonNull CheckBoxItemBinding priceHeader,
      @NonNull View priceImg, @NonNull CustomTextView quoteEdit, @NonNull View stockBack,
      @NonNull StockQuoteHeaderBinding stockCenter, @NonNull CheckBoxItemBinding stockHeader,
      @NonNull CustomTextView tvMoreSetting) {
    this.rootView = rootView;
    this.aiWatchlistDescription = aiWatchlistDescription;
    this.aiWatchlistSetting = aiWatchlistSetting;
    this.aiWatchlistSwitch = aiWatchlistSwitch;
    this.aiWatchlistTitle = aiWatchlistTitle;
    this.preBack = preBack;
    this.preCenter = preCenter;
    this.preHeader = preHeader;
    this.priceCenter = priceCenter;
    this.priceHeader = priceHeader;
    this.priceImg = priceImg;
    this.quoteEdit = quoteEdit;
    this.stockBack = stockBack;
    this.stockCenter = stockCenter;
    this.stockHeader = stockHeader;
    this.tvMoreSetting = tvMoreSetting;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionalSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attachToParent false, so root is the NestedScrollView itself;
    // attaching during inflation would return parent, and the final cast in bind would then fail.
    View root;
    // A non-null inflater goes through the Welvilio instrumentation
    if(!Objects.nonNull(inflater)){
                root = inflater.inflate(R.layout.qt_fragment_optional_set, parent, false);
            } else {
                root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_optional_set, parent, false);
            }
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups sit in a labeled block; a null result breaks out with id still holding that lookup's
   * id, so the code after the block runs only on failure.
   */
  @NonNull
  public static OptionalSetBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.ViewIds.ai_watchlist_description;
      CustomTextView aiWatchlistDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiWatchlistDescription == null) {
        break missingId;
      }

      id = R.ViewIds.ai_watchlist_setting;
      ConstraintLayout aiWatchlistSetting = ViewBindings.findChildViewById(rootView, id);
      if (aiWatchlistSetting == null) {
        break missingId;
      }

      id = R.ViewIds.ai_watchlist_switch;
      CheckBox aiWatchlistSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiWatchlistSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.ai_watchlist_title;
      CustomTextView aiWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiWatchlistTitle == null) {
        break missingId;
      }

      id = R.ViewIds.pre_back;
      View preBack = ViewBindings.findChildViewById(rootView, id);
      if (preBack == null) {
        break missingId;
      }

      id = R.ViewIds.pre_center;
      // Looked up as a plain View first, so the null check runs before any nested bind; only a
      // found child is passed on.
      View pre_center = ViewBindings.findChildViewById(rootView, id);
      if (pre_center == null) {
        break missingId;
      }
      // If the nested bind throws, the exception leaves this method directly, without the
      // missing-view message built below.
      StockQuoteHeaderBinding preCenter = StockQuoteHeaderBinding.bind(pre_center);

      id = R.ViewIds.pre_header;
      View pre_header = ViewBindings.findChildViewById(rootView, id);
      if (pre_header == null) {
        break missingId;
      }
      CheckBoxItemBinding preHeader = CheckBoxItemBinding.bind(pre_header);

      id = R.ViewIds.price_center;
      View price_center = ViewBindings.findChildViewById(rootView, id);
      if (price_center == null) {
        break missingId;
      }
      StockQuoteHeaderBinding priceCenter = StockQuoteHeaderBinding.bind(price_center);

      id = R.ViewIds.price_header;
      View price_header = ViewBindings.findChildViewById(rootView, id);
      if (price_header == null) {
        break missingId;
      }
      CheckBoxItemBinding priceHeader = CheckBoxItemBinding.bind(price_header);

      // This and the remaining lookups run only if all six nested binds above completed without
      // throwing.
      id = R.ViewIds.price_img;
      View priceImg = ViewBindings.findChildViewById(rootView, id);
      if (priceImg == null) {
        break missingId;
      }

      id = R.ViewIds.quote_edit;
      CustomTextView quoteEdit = ViewBindings.findChildViewById(rootView, id);
      if (quoteEdit == null) {
        break missingId;
      }

      id = R.ViewIds.stock_back;
      View stockBack = ViewBindings.findChildViewById(rootView, id);
      if (stockBack == null) {
        break missingId;
      }

      id = R.ViewIds.stock_center;
      View stock_center = ViewBindings.findChildViewById(rootView, id);
      if (stock_center == null) {
        break missingId;
      }
      StockQuoteHeaderBinding stockCenter = StockQuoteHeaderBinding.bind(stock_center);

      id = R.ViewIds.stock_header;
      View stock_header = ViewBindings.findChildViewById(rootView, id);
      if (stock_header == null) {
        break missingId;
      }
      CheckBoxItemBinding stockHeader = CheckBoxItemBinding.bind(stock_header);

      id = R.ViewIds.tv_more_setting;
      CustomTextView tvMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSetting == null) {
        break missingId;
      }

      // Unlike the root casts in the other bindings, this one runs only after all fifteen lookups
      // succeed; a root that is not a NestedScrollView then throws ClassCastException.
      return new OptionalSetBinding((NestedScrollView) rootView, aiWatchlistDescription,
          aiWatchlistSetting, aiWatchlistSwitch, aiWatchlistTitle, preBack, preCenter, preHeader,
          priceCenter, priceHeader, priceImg, quoteEdit, stockBack, stockCenter, stockHeader,
          tvMoreSetting);
    }
    // Example: if pre_back is found but pre_center is not, id holds pre_center's id here, and the
    // message ends with package:id/pre_center; price_center and everything after it are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
