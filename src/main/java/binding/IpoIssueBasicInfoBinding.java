/*
 * Exposes the basic-info section's prospectus link and row container as fields. inflate creates
 * the section, adds it to parent only when asked, then binds it. The constructor finds both views
 * once by id, so later changes to the tree are not reflected here.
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
 * View binding for ipo_issue_basic_info, the basic-info section of the IPO issue info page (IssueBasicInfoFragment): the prospectus link and one row per item.
 */
public final class IpoIssueBasicInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView prospectusView;
  @NonNull
  public final LinearLayout itemContainer;

  private IpoIssueBasicInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.prospectusView = rootView.findViewById(R.id.issue_prospectus);
    // Callers fill this container; the binding itself adds no rows.
    this.itemContainer = rootView.findViewById(R.id.issue_basic_container);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueBasicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only contributes layout params. With attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.ipo_issue_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueBasicInfoBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws.
    return new IpoIssueBasicInfoBinding((LinearLayout) rootView);
  }
}
