/*
 * Gives the followed-IPOs tab typed access to the views of its layout. inflate builds the view
 * tree, attaches it to parent only when asked, and passes it to bind. The constructor looks each
 * view up once by id, so the fields hold the views as they were at bind time.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dordevo.ipos.R;
import com.draledor.controls.LoadingStatusView;

/**
 * View binding for ipo_follow, the followed-IPOs tab (IPOFollowFragment): the watch-list entry, the followed stock cards or an empty prompt with its button, and the event list or its empty view.
 */
public final class DeepShareSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView watchlistEntry;
  @NonNull
  public final LinearLayout emptyStockLayout;
  @NonNull
  public final TextView goFollowButton;
  @NonNull
  public final LinearLayout followStockLayout;
  @NonNull
  public final LinearLayout stockContainer;
  @NonNull
  public final LoadingStatusView eventEmptyView;
  @NonNull
  public final RecyclerView eventRecyclerView;

  /**
   * Each field is looked up once here; the binding does not refresh its fields if the tree changes
   * later.
   */
  private DeepShareSelectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.watchlistEntry = rootView.findViewById(R.id.follow_watchlist_entry);
    this.emptyStockLayout = rootView.findViewById(R.id.follow_empty_stock);
    this.goFollowButton = rootView.findViewById(R.id.follow_go_button);
    this.followStockLayout = rootView.findViewById(R.id.follow_stock_layout);
    this.stockContainer = rootView.findViewById(R.id.follow_stock_container);
    this.eventEmptyView = rootView.findViewById(R.id.follow_event_empty);
    this.eventRecyclerView = rootView.findViewById(R.id.follow_event_recycler);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepShareSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepShareSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only supplies layout params. Attaching happens
    // through the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ipo_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepShareSelectBinding bind(@NonNull View rootView) {
    // The root must be the layout's LinearLayout; any other view type throws ClassCastException.
    return new DeepShareSelectBinding((LinearLayout) rootView);
  }
}
