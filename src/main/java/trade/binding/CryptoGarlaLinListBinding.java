/*
 * Binds the views of the fragment_crypto_capital_flow_list layout to typed fields, so callers can
 * reach them without repeated lookups. A caller either calls inflate, which builds the layout and
 * then hands its root to bind, or calls bind directly on a view tree it already has. bind looks up
 * thirteen child views by ID in a fixed order. The first one it cannot find stops the lookup and
 * raises an exception naming that ID. The resulting object keeps no state beyond these view
 * references and exposes the root through getRoot.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.grouped.widget.StickyHeaderLayout;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class CryptoGarlaLinListBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to ConstraintLayout when bind constructs the instance; read only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the view that bind found under the resource ID of the same name.
   * All of them are final and non-null once construction succeeds.
   */
  @NonNull
  public final LinearLayout layoutChoiceCurrency;

  @NonNull
  public final LinearLayout layoutChoiceDate;

  @NonNull
  public final LinearLayout layoutChoiceDirection;

  @NonNull
  public final LinearLayout layoutChoiceType;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvGarlaLin;

  @NonNull
  public final StickyHeaderLayout stickyHeaderLayout;

  @NonNull
  public final AppCompatTextView tvCapitalDirection;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Private, so instances come only from bind, which checks every lookup for null first. The
   * constructor itself stores the references without any checks.
   */
  private CryptoGarlaLinListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutChoiceCurrency, @NonNull LinearLayout layoutChoiceDate,
      @NonNull LinearLayout layoutChoiceDirection, @NonNull LinearLayout layoutChoiceType,
      @NonNull LinearLayout llFilter, @NonNull LoadingStatusView loadingStatusView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGarlaLin,
      @NonNull StickyHeaderLayout stickyHeaderLayout,
      @NonNull AppCompatTextView tvCapitalDirection, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.layoutChoiceCurrency = layoutChoiceCurrency;
    this.layoutChoiceDate = layoutChoiceDate;
    this.layoutChoiceDirection = layoutChoiceDirection;
    this.layoutChoiceType = layoutChoiceType;
    this.llFilter = llFilter;
    this.loadingStatusView = loadingStatusView;
    this.refreshLayout = refreshLayout;
    this.rvGarlaLin = rvGarlaLin;
    this.stickyHeaderLayout = stickyHeaderLayout;
    this.tvCapitalDirection = tvCapitalDirection;
    this.tvCurrency = tvCurrency;
    this.tvDate = tvDate;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoGarlaLinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false, so parent only supplies layout params and the
    // view is not added yet. When inflater is non-null, the inflation is routed through
    // XMLParseInstrumentation.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.fragment_crypto_capital_flow_list, parent, false):inflater.inflate(R.layout.fragment_crypto_capital_flow_list, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null when attachToParent is
    // true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Goes through the same checks as a direct bind call, so a layout that lacks any required ID
    // fails here as well.
    return CryptoGarlaLinListBinding.bind(root);
  }

  @NonNull
  public static CryptoGarlaLinListBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it still names the view that was not
    // found, which is what the error message reports.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. Lookups run in field order, so only the first missing view is reported. For
    // example, if layoutChoiceCurrency and layoutChoiceDate exist but layoutChoiceDirection does
    // not, id is left at R.id.layoutChoiceDirection and the message names it.
    missingId: {
      id = R.id.layoutChoiceCurrency;
      // findChildViewById searches the views under rootView and returns null, rather than
      // throwing, when nothing matches.
      LinearLayout layoutChoiceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoiceCurrency == null) {
        break missingId;
      }

      id = R.id.layoutChoiceDate;
      LinearLayout layoutChoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoiceDate == null) {
        break missingId;
      }

      id = R.id.layoutChoiceDirection;
      LinearLayout layoutChoiceDirection = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoiceDirection == null) {
        break missingId;
      }

      id = R.id.layoutChoiceType;
      LinearLayout layoutChoiceType = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoiceType == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvGarlaLin;
      RecyclerView rvGarlaLin = ViewBindings.findChildViewById(rootView, id);
      if (rvGarlaLin == null) {
        break missingId;
      }

      id = R.id.stickyHeaderLayout;
      StickyHeaderLayout stickyHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderLayout == null) {
        break missingId;
      }

      id = R.id.tvCapitalDirection;
      AppCompatTextView tvCapitalDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvCapitalDirection == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all thirteen lookups have passed.
      return new CryptoGarlaLinListBinding((ConstraintLayout) rootView, layoutChoiceCurrency,
          layoutChoiceDate, layoutChoiceDirection, layoutChoiceType, llFilter, loadingStatusView,
          refreshLayout, rvGarlaLin, stickyHeaderLayout, tvCapitalDirection, tvCurrency, tvDate,
          tvType);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception text
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
