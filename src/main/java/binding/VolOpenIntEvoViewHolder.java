/*
 * Binds the cornerstone section layout: inflate builds the tree and passes it to bind, which wraps
 * the root and fills two fields through unchecked findViewById lookups in the constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.ipos.R;

/**
 * View binding for ipo_issue_cornerstone, the cornerstone-investors section of the IPO issue info page (IssueCornerstoneFragment): the share-percentage column title and one row per investor.
 */
public final class VolOpenIntEvoViewHolder implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView percentTitle;
  @NonNull
  public final LinearLayout investorContainer;

  private VolOpenIntEvoViewHolder(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // No null check is made: if the id is absent, the field stays null and the error appears at
    // first use.
    this.percentTitle = rootView.findViewById(R.id.cornerstone_percent_title);
    this.investorContainer = rootView.findViewById(R.id.cornerstone_investor_container);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolOpenIntEvoViewHolder inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so no container supplies layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolOpenIntEvoViewHolder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because of the addView below.
    View root = inflater.inflate(R.layout.ipo_issue_cornerstone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolOpenIntEvoViewHolder bind(@NonNull View rootView) {
    return new VolOpenIntEvoViewHolder((LinearLayout) rootView);
  }
}
