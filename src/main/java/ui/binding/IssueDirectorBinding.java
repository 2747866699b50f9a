/*
 * Wraps the ipo_issue_director layout: inflate creates it and hands the root to bind, which casts
 * it and lets the constructor look up the managers container and description text once.
 */
package ui.binding;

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
 * View binding for ipo_issue_director, the directors section of the IPO issue info page (IssueDirectorFragment): a manager row list and a description.
 */
public final class IssueDirectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout managersContainer;
  @NonNull
  public final TextView descriptionText;

  private IssueDirectorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each field holds what findViewById returns for its id; the constructor does not check it.
    this.managersContainer = rootView.findViewById(R.id.issue_managers_container);
    this.descriptionText = rootView.findViewById(R.id.issue_director_description);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueDirectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueDirectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only gives layout params; addView below attaches when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.ipo_issue_director, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueDirectorBinding bind(@NonNull View rootView) {
    // rootView must be the LinearLayout root of this layout, or the cast throws.
    return new IssueDirectorBinding((LinearLayout) rootView);
  }
}
