/*
 * Binds the profit and loss ranking views: a title, a RadioGroup with profit and loss buttons, a
 * RecyclerView list, a LoadingStatusView and a Barrier. The root is kept as a plain View, so bind
 * makes no cast on it and accepts any root type; it resolves each child by ID and throws naming
 * the first one missing.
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
import com.dordevo.analysis.R;
import com.draledor.controls.LoadingStatusView;

@Instrumented
public final class PlRankingBinding implements ViewBinding {
  @NonNull
  private final View root;

  /**
   * Filled from the ID barrierPLStocksBottom, not an ID named barrier, so renaming that layout ID
   * means changing bind, not this field.
   */
  @NonNull
  public final Barrier barrier;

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

  private PlRankingBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull LoadingStatusView loadingView, @NonNull RadioButton rbLoss,
      @NonNull RadioButton rbProfit, @NonNull RecyclerView recyclerPLStocks,
      @NonNull RadioGroup rgPL, @NonNull AppCompatTextView tvPLRanking) {
    this.root = rootView;
    this.barrier = barrier;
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
    return root;
  }

  @NonNull
  public static PlRankingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, leaving id holding that ID for the
      // error message below.
      id = R.id.barrierPLStocksBottom;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rbLoss;
      RadioButton rbLoss = ViewBindings.findChildViewById(rootView, id);
      if (rbLoss == null) {
        break missingId;
      }

      id = R.id.rbProfit;
      RadioButton rbProfit = ViewBindings.findChildViewById(rootView, id);
      if (rbProfit == null) {
        break missingId;
      }

      id = R.id.recyclerPLStocks;
      RecyclerView recyclerPLStocks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPLStocks == null) {
        break missingId;
      }

      id = R.id.rgPL;
      RadioGroup rgPL = ViewBindings.findChildViewById(rootView, id);
      if (rgPL == null) {
        break missingId;
      }

      id = R.id.tvPLRanking;
      AppCompatTextView tvPLRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvPLRanking == null) {
        break missingId;
      }

      // rootView is stored as given; every child passed here was checked non-null above.
      return new PlRankingBinding(rootView, barrier, loadingView, rbLoss, rbProfit, recyclerPLStocks,
          rgPL, tvPLRanking);
    }
    // Turns the failing ID into its resource name, so a missing rgPL is reported by name rather
    // than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
