/*
 * Binds the fragment_simple_quote layout: a ConstraintLayout root holding two divider views, four
 * CustomTextViews and two TextViews. inflate creates the tree and passes its root to bind, which
 * casts the root and looks up the eight children in a fixed order. The binding is constructed when
 * all are found; otherwise bind throws NullPointerException with the first missing id's name.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class SimpleQuoteBinding implements ViewBinding {
  /**
   * Holds the same object as container, since bind assigns the cast root to both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final CustomTextView tvQtHighLow;

  @NonNull
  public final CustomTextView tvQtHighLowLimited;

  @NonNull
  public final CustomTextView tvQtPrice;

  @NonNull
  public final CustomTextView tvQtStockName;

  @NonNull
  public final TextView tvQuoteTime;

  @NonNull
  public final TextView tvTradeStatus;

  private SimpleQuoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull CustomTextView tvQtHighLow, @NonNull CustomTextView tvQtHighLowLimited, @NonNull CustomTextView tvQtPrice,
      @NonNull CustomTextView tvQtStockName, @NonNull TextView tvQuoteTime,
      @NonNull TextView tvTradeStatus) {
    this.rootView = rootView;
    this.container = container;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.tvQtHighLow = tvQtHighLow;
    this.tvQtHighLowLimited = tvQtHighLowLimited;
    this.tvQtPrice = tvQtPrice;
    this.tvQtStockName = tvQtStockName;
    this.tvQuoteTime = tvQuoteTime;
    this.tvTradeStatus = tvTradeStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated unattached; attachToParent true then adds it to parent, which
   * must be non-null.
   */
  @NonNull
  public static SimpleQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_simple_quote, parent, false) : inflater.inflate(R.layout.fragment_simple_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleQuoteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a break reports the first missing view; for
    // example, if tv_qt_price is absent, id equals ViewIds.tv_qt_price, and the later views are
    // not checked.
    missingId: {
      // findChildViewById does not match the root itself, so container is obtained by casting the
      // root; a non-ConstraintLayout root fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ViewIds.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ViewIds.tv_qt_high_low;
      CustomTextView tvQtHighLow = ViewBindings.findChildViewById(rootView, id);
      if (tvQtHighLow == null) {
        break missingId;
      }

      id = ViewIds.tv_qt_high_low_limited;
      CustomTextView tvQtHighLowLimited = ViewBindings.findChildViewById(rootView, id);
      if (tvQtHighLowLimited == null) {
        break missingId;
      }

      id = ViewIds.tv_qt_price;
      CustomTextView tvQtPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvQtPrice == null) {
        break missingId;
      }

      id = ViewIds.tv_qt_stock_name;
      CustomTextView tvQtStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvQtStockName == null) {
        break missingId;
      }

      id = ViewIds.tvQuoteTime;
      TextView tvQuoteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteTime == null) {
        break missingId;
      }

      id = ViewIds.tvTradeStatus;
      TextView tvTradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeStatus == null) {
        break missingId;
      }

      // Reached only after all eight child lookups succeed; rootView and container are the same
      // view.
      return new SimpleQuoteBinding((ConstraintLayout) rootView, container, dividerBottom,
          dividerTop, tvQtHighLow, tvQtHighLowLimited, tvQtPrice, tvQtStockName, tvQuoteTime, tvTradeStatus);
    }
    // The failing id is resolved to its resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
