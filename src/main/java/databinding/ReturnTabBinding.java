/*
 * Inflates return_tab once and resolves eight child views by id into final fields: the refresh
 * frame, the app bar, the content container, the date and broker picker texts, the update date and
 * the two ranking tabs. inflate inflates, optionally attaches, then passes the root to the private
 * constructor; getRoot hands back that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.brokerranking.R;

/**
 * Binding for return_tab, the broker holding-return tab: date and broker-type pickers, the gainer/loser tabs and the list container under the pull-to-refresh frame.
 */
public final class ReturnTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PtrClassicFrameLayout ptrLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View contentContainer;

  @NonNull
  public final TextView tvPDate;

  @NonNull
  public final TextView tvPBroker;

  @NonNull
  public final TextView tvUpdateDate;

  @NonNull
  public final TextView tvGainnerRanking;

  @NonNull
  public final TextView tvLoserRanking;

  private ReturnTabBinding(@NonNull View rootView) {
    // The layout root must be a FrameLayout, or this cast throws ClassCastException.
    this.rootView = (FrameLayout) rootView;
    this.ptrLayout = rootView.findViewById(R.id.ptr_layout);
    this.appBar = rootView.findViewById(R.id.app_bar);
    this.contentContainer = rootView.findViewById(R.id.content_container);
    // Like every field here, this relies on the id existing in return_tab; findViewById returns
    // null for a missing id and the constructor adds no check.
    this.tvPDate = rootView.findViewById(R.id.tv_p_date);
    this.tvPBroker = rootView.findViewById(R.id.tv_p_broker);
    this.tvUpdateDate = rootView.findViewById(R.id.tv_update_date);
    this.tvGainnerRanking = rootView.findViewById(R.id.tv_gainner_ranking);
    this.tvLoserRanking = rootView.findViewById(R.id.tv_loser_ranking);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false builds the root's layout params from the
    // parent without adding it yet.
    View root = inflater.inflate(R.layout.return_tab, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null on that path.
      parent.addView(root);
    }
    return new ReturnTabBinding(root);
  }
}
