/*
 * Binds the stock-details header layout, whose root is a RelativeLayout holding six text views.
 * inflate builds the tree detached, adds it to parent only when asked, and passes the root to
 * bind. bind looks up each text view by id in a fixed order. It stops with an error naming the
 * first id that is absent, and otherwise returns a holder with final public fields.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Created only through bind, so all six text fields are non-null and belong to the single tree
 * that was bound.
 */
@Instrumented
public final class StockDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView highAndLow;

  @NonNull
  public final TextView highAndLowLimit;

  @NonNull
  public final TextView lastPrice;

  /**
   * The only CustomTextView here; the view under stock_code must be of that type, since the
   * generic lookup in bind casts on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final CustomTextView stockCode;

  @NonNull
  public final TextView stockName;

  @NonNull
  public final TextView weavesStudy;

  /**
   * Private so that every instance passes through the checks in bind.
   */
  private StockDetailsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView highAndLow, @NonNull TextView highAndLowLimit,
      @NonNull TextView lastPrice, @NonNull CustomTextView stockCode,
      @NonNull TextView stockName, @NonNull TextView weavesStudy) {
    this.rootView = rootView;
    this.highAndLow = highAndLow;
    this.highAndLowLimit = highAndLowLimit;
    this.lastPrice = lastPrice;
    this.stockCode = stockCode;
    this.stockName = stockName;
    this.weavesStudy = weavesStudy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attachToParent false, so root is the RelativeLayout itself; an
    // attached inflate would return parent, which bind would then cast and search instead.
    View root;
    // A non-null inflater goes through the Welvilio instrumentation
    if(!Objects.nonNull(inflater)){
                root = inflater.inflate(R.layout.header_stock_details_fragment, parent, false);
            } else {
                root = XMLParseInstrumentation.inflate(inflater, R.layout.header_stock_details_fragment, parent, false);
            }
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a labeled block; a null result breaks out with id still holding the failed
   * lookup, so only failures reach the code after the block.
   */
  @NonNull
  public static StockDetailsHeaderBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.ViewIds.high_and_low;
      TextView highAndLow = ViewBindings.findChildViewById(rootView, id);
      if (highAndLow == null) {
        break missingId;
      }

      id = R.ViewIds.high_and_low_limit;
      TextView highAndLowLimit = ViewBindings.findChildViewById(rootView, id);
      if (highAndLowLimit == null) {
        break missingId;
      }

      id = R.ViewIds.last_price;
      TextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.stock_code;
      CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.ViewIds.stock_name;
      TextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      id = R.ViewIds.weaves_study;
      TextView weavesStudy = ViewBindings.findChildViewById(rootView, id);
      if (weavesStudy == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new StockDetailsHeaderBinding((RelativeLayout) rootView, highAndLow, highAndLowLimit,
          lastPrice, stockCode, stockName, weavesStudy);
    }
    // Example: if high_and_low and high_and_low_limit are found but last_price is not, id holds
    // last_price's id, and the message ends with package:id/last_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
