/*
 * Binds a layout that has a content LinearLayout, a divider view and a text view to fields of an
 * immutable holder. inflate creates the view tree, adds it to a parent if asked and binds it. bind
 * may also be given a view that already exists. bind checks the three ids in order and throws a
 * NullPointerException naming the first absent one, so the constructor runs only when all three
 * children were found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;

import java.util.Objects;

@Instrumented
public final class IpoIssueReleaseTeamBinding implements ViewBinding {
  /**
   * Root layout returned by getRoot; its ConstraintLayout type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View line;

  /**
   * Filled from the id ipoTeamTv, whose name differs from this field's name.
   */
  @NonNull
  public final TextView teamText;

  private IpoIssueReleaseTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull View line, @NonNull TextView teamText) {
    this.rootView = rootView;
    this.content = content;
    this.line = line;
    this.teamText = teamText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueReleaseTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueReleaseTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater the layout is inflated via XMLParseInstrumentation; attach stays
    // false in both branches, so the flag below alone decides attaching.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_release_team_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_release_team_fragment, parent, false);
    // addView is invoked on parent, so passing true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueReleaseTeamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so a layout missing both content and teamText reports ipoTeamContent.
      id = R.ViewIds.ipoTeamContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTeamLine;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTeamTv;
      TextView teamText = ViewBindings.findChildViewById(rootView, id);
      if (teamText == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new IpoIssueReleaseTeamBinding((ConstraintLayout) rootView, content, line, teamText);
    }
    // Only reachable through a break, so id names the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
