/*
 * Holds typed references to the views of a profit and loss ranking layout: a barrier, a loading
 * status view, two radio buttons, a radio group, a RecyclerView and a text view. bind finds each
 * child by ID under the given root and builds the binding only when all seven are present.
 * Otherwise it throws NullPointerException with the resource name of the first one missing. The
 * root is kept as a plain View with no cast, and there is no inflate method, so the caller
 * supplies an already inflated view of any type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.LoadingStatusView;

@Instrumented
public final class ProfitLossRankingBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind accepts whatever the root happens to be;
   * unlike the other bindings here, nothing is cast.
   */
  @NonNull
  private final View rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing itself, yet it is required here like
   * any other child, so its absence also makes bind throw.
   */
  @NonNull
  public final Barrier barrierPLStocksBottom;

  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final RadioButton rbLoss;

  @NonNull
  public final RadioButton rbProfit;

  @NonNull
  public final RecyclerView recyclerPLStocks;

  @NonNull
  public final RadioGroup rgPL;

  @NonNull
  public final AppCompatTextView tvPLRanking;

  private ProfitLossRankingBinding(@NonNull View rootView,
      @NonNull Barrier barrierPLStocksBottom, @NonNull LoadingStatusView loadingView,
      @NonNull RadioButton rbLoss, @NonNull RadioButton rbProfit,
      @NonNull RecyclerView recyclerPLStocks, @NonNull RadioGroup rgPL,
      @NonNull AppCompatTextView tvPLRanking) {
    this.rootView = rootView;
    this.barrierPLStocksBottom = barrierPLStocksBottom;
    this.loadingView = loadingView;
    this.rbLoss = rbLoss;
    this.rbProfit = rbProfit;
    this.recyclerPLStocks = recyclerPLStocks;
    this.rgPL = rgPL;
    this.tvPLRanking = tvPLRanking;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups go barrierPLStocksBottom, loadingView, rbLoss, rbProfit, recyclerPLStocks, rgPL,
   * tvPLRanking. The first null breaks out of the labeled block with id still holding that view's
   * ID, and the later lookups never run.
   */
  @NonNull
  public static ProfitLossRankingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.barrierPLStocksBottom;
      Barrier barrierPLStocksBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierPLStocksBottom == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.rbLoss;
      RadioButton rbLoss = ViewBindings.findChildViewById(rootView, id);
      if (rbLoss == null) {
        break missingId;
      }

      id = ViewIds.rbProfit;
      RadioButton rbProfit = ViewBindings.findChildViewById(rootView, id);
      if (rbProfit == null) {
        break missingId;
      }

      id = ViewIds.recyclerPLStocks;
      RecyclerView recyclerPLStocks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPLStocks == null) {
        break missingId;
      }

      id = ViewIds.rgPL;
      RadioGroup rgPL = ViewBindings.findChildViewById(rootView, id);
      if (rgPL == null) {
        break missingId;
      }

      id = ViewIds.tvPLRanking;
      AppCompatTextView tvPLRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvPLRanking == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null, so every @NonNull field holds a real
      // view.
      return new ProfitLossRankingBinding(rootView, barrierPLStocksBottom, loadingView, rbLoss,
          rbProfit, recyclerPLStocks, rgPL, tvPLRanking);
    }
    // Converts the numeric ID into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
