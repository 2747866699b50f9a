/*
 * Wraps a chart layout whose root is a ConstraintLayout and exposes its frame container, radio
 * group and three radio buttons as final fields. Callers either use inflate, which inflates the
 * layout resource and passes the result to bind, or call bind on a view they inflated themselves.
 * bind finds each required child by resource ID and returns a binding only when all five are
 * present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;

import java.util.Objects;

@Instrumented
public final class AccountAssetChartsGrayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerCharts;

  @NonNull
  public final RadioButton rbProfitLossAmount;

  @NonNull
  public final RadioButton rbRateOfReturn;

  @NonNull
  public final RadioButton rbTotalAsset;

  @NonNull
  public final RadioGroup rgCharts;

  private AccountAssetChartsGrayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerCharts, @NonNull RadioButton rbProfitLossAmount,
      @NonNull RadioButton rbRateOfReturn, @NonNull RadioButton rbTotalAsset,
      @NonNull RadioGroup rgCharts) {
    this.rootView = rootView;
    this.containerCharts = containerCharts;
    this.rbProfitLossAmount = rbProfitLossAmount;
    this.rbRateOfReturn = rbRateOfReturn;
    this.rbTotalAsset = rbTotalAsset;
    this.rgCharts = rgCharts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAssetChartsGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the view is added to the parent afterwards, so bind
    // always gets the layout's own root rather than the parent. A true attachToParent therefore
    // needs a non-null parent.
    int id = R.layout.account_analysis_fragment_asset_charts_gray;
     View root;
     if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(id, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate, which takes the same
      // arguments as LayoutInflater.inflate.
      root = XMLParseInstrumentation.inflate(inflater, id, parent, false);
    };
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAssetChartsGrayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching. A break therefore leaves id holding the
    // first missing view's ID, which the code after the block reports. Only that first missing ID
    // in this sequence is named.
    missingId: {
      id = R.ViewIds.containerCharts;
      FrameLayout containerCharts = ViewBindings.findChildViewById(rootView, id);
      if (containerCharts == null) {
        break missingId;
      }

      id = R.ViewIds.rbProfitLossAmount;
      RadioButton rbProfitLossAmount = ViewBindings.findChildViewById(rootView, id);
      if (rbProfitLossAmount == null) {
        break missingId;
      }

      id = R.ViewIds.rbRateOfReturn;
      RadioButton rbRateOfReturn = ViewBindings.findChildViewById(rootView, id);
      if (rbRateOfReturn == null) {
        break missingId;
      }

      id = R.ViewIds.rbTotalAsset;
      RadioButton rbTotalAsset = ViewBindings.findChildViewById(rootView, id);
      if (rbTotalAsset == null) {
        break missingId;
      }

      id = R.ViewIds.rgCharts;
      RadioGroup rgCharts = ViewBindings.findChildViewById(rootView, id);
      if (rgCharts == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new AccountAssetChartsGrayBinding((ConstraintLayout) rootView, containerCharts,
          rbProfitLossAmount, rbRateOfReturn, rbTotalAsset, rgCharts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
