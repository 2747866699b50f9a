/*
 * Inflates or binds a dialog layout with a LinearLayout root containing two parallel groups of
 * views, keep-price and take-price. Each group has a container, a check image, a title and a
 * description. inflate builds the tree from trade_dialog_stock_cost_price, may add it to a parent,
 * and passes the root to bind. bind finds all eight views by id in field order and constructs the
 * binding only if none is missing; otherwise it throws naming the first absent id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class StockCostPriceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivKeepPriceCheck;

  @NonNull
  public final ImageView ivTakePriceCheck;

  @NonNull
  public final LinearLayout layoutKeepPrice;

  @NonNull
  public final LinearLayout layoutTakePrice;

  @NonNull
  public final TextView tvKeepPriceDesc;

  @NonNull
  public final CustomTextView tvKeepPriceTitle;

  @NonNull
  public final TextView tvTakePriceDesc;

  @NonNull
  public final CustomTextView tvTakePriceTitle;

  private StockCostPriceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivKeepPriceCheck, @NonNull ImageView ivTakePriceCheck,
      @NonNull LinearLayout layoutKeepPrice, @NonNull LinearLayout layoutTakePrice,
      @NonNull TextView tvKeepPriceDesc, @NonNull CustomTextView tvKeepPriceTitle,
      @NonNull TextView tvTakePriceDesc, @NonNull CustomTextView tvTakePriceTitle) {
    this.rootView = rootView;
    this.ivKeepPriceCheck = ivKeepPriceCheck;
    this.ivTakePriceCheck = ivTakePriceCheck;
    this.layoutKeepPrice = layoutKeepPrice;
    this.layoutTakePrice = layoutTakePrice;
    this.tvKeepPriceDesc = tvKeepPriceDesc;
    this.tvKeepPriceTitle = tvKeepPriceTitle;
    this.tvTakePriceDesc = tvTakePriceDesc;
    this.tvTakePriceTitle = tvTakePriceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static StockCostPriceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate with the layout id, parent
    // and a false attach flag.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_dialog_stock_cost_price, parent, false)
      : XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_stock_cost_price, parent, false);
    // The root is attached separately so that the inflated LinearLayout, not the parent, reaches
    // bind. LayoutInflater returns the parent when asked to attach during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockCostPriceDialogBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run image checks first, then containers, then descriptions and titles, and id always
    // holds the view being searched. For example, if only tvTakePriceTitle is missing, all seven
    // earlier lookups succeed and the message names tvTakePriceTitle.
    missingId: {
      id = R.ViewIds.ivKeepPriceCheck;
      ImageView ivKeepPriceCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivKeepPriceCheck == null) {
        break missingId;
      }

      id = R.ViewIds.ivTakePriceCheck;
      ImageView ivTakePriceCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePriceCheck == null) {
        break missingId;
      }

      id = R.ViewIds.layoutKeepPrice;
      LinearLayout layoutKeepPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeepPrice == null) {
        break missingId;
      }

      id = R.ViewIds.layoutTakePrice;
      LinearLayout layoutTakePrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutTakePrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvKeepPriceDesc;
      TextView tvKeepPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepPriceDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tvKeepPriceTitle;
      CustomTextView tvKeepPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepPriceTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTakePriceDesc;
      TextView tvTakePriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePriceDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tvTakePriceTitle;
      CustomTextView tvTakePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePriceTitle == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a non-LinearLayout root fails with
      // ClassCastException rather than the missing-view exception.
      return new StockCostPriceDialogBinding((LinearLayout) rootView, ivKeepPriceCheck,
          ivTakePriceCheck, layoutKeepPrice, layoutTakePrice, tvKeepPriceDesc, tvKeepPriceTitle,
          tvTakePriceDesc, tvTakePriceTitle);
    }
    // Reached only via a break; the numeric id is converted to its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
