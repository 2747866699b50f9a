/*
 * Binds a list layout with a FrameLayout root containing a LoadingStatusView and a RecyclerView.
 * Callers inflate the layout themselves and pass the root to bind. bind looks up the loading view
 * first and then the recycler, throwing on the first missing ID.
 */
package app.binding8;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;

@Instrumented
public final class OptionAnomalyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Filled from the optionAnomalyLoading ID.
   */
  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  private OptionAnomalyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LoadingStatusView loadingView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionAnomalyBinding bind(@NonNull View rootView) {
    // The container field is the root itself; casting before the lookups means a non-FrameLayout
    // root fails with ClassCastException before any ID is checked.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.ViewIds.optionAnomalyLoading;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only if the loading view was found; a missing recycler leaves id at
      // optionAnomalyRecycler for the message.
      id = R.ViewIds.optionAnomalyRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new OptionAnomalyBinding((FrameLayout) rootView, container, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
