/*
 * Binds the trade_dialog_transit_fund_detail layout, a LinearLayout root with a list container and
 * two TextViews. inflate creates the tree, attaches it to parent only when asked, and delegates to
 * bind. bind looks up llDetailList, tvCurrencyLabel and tvTotalAmount in that order and throws,
 * naming the first one that is missing.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class TransitFundDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout; a view with this id of another class makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout llDetailList;

  @NonNull
  public final TextView tvCurrencyLabel;

  @NonNull
  public final TextView tvTotalAmount;

  private TransitFundDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDetailList, @NonNull TextView tvCurrencyLabel,
      @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.llDetailList = llDetailList;
    this.tvCurrencyLabel = tvCurrencyLabel;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitFundDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id tracks the current lookup, so a break reports the right view; with llDetailList absent,
    // neither TextView is searched for.
    missingId: {
      id = R.ViewIds.llDetailList;
      LinearLayout llDetailList = ViewBindings.findChildViewById(rootView, id);
      if (llDetailList == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrencyLabel;
      TextView tvCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new TransitFundDetailBinding((LinearLayout) rootView, llDetailList, tvCurrencyLabel,
          tvTotalAmount);
    }
    // Reached only through a break; the resource name replaces the bare integer id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TransitFundDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int trade_dialog_transit_fund_detail = R.layout.trade_dialog_transit_fund_detail;
    // The attach flag is false in both branches, so the view is never attached during inflation.
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(trade_dialog_transit_fund_detail, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater,trade_dialog_transit_fund_detail, parent, false);
		};
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
