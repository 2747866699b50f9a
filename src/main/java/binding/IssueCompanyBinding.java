/*
 * Wraps the company section's layout and exposes its row container as a field. inflate creates the
 * view tree, adds it to parent only when asked, and hands it to bind. The constructor finds the
 * container once by id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.ipos.R;

/**
 * View binding for ipo_issue_company, the company section of the IPO issue info page (IssueCompanyFragment): one row per company item.
 */
public final class IssueCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout itemContainer;

  private IssueCompanyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemContainer = rootView.findViewById(R.id.issue_company_container);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the root is added by the explicit addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.ipo_issue_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueCompanyBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException.
    return new IssueCompanyBinding((LinearLayout) rootView);
  }
}
