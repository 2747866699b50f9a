/*
 * Binds a layout that has a divider view and an AutoPollRecyclerView to fields of an immutable
 * holder. inflate builds the views, optionally adds the root to a parent and passes it to bind.
 * bind finds line and then recycler, and throws with the resource name of whichever is missing
 * first, so a returned holder never has an unset field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;

import java.util.Objects;

@Instrumented
public final class IpoIssueOperationBinding implements ViewBinding {
  /**
   * Root ConstraintLayout exposed through getRoot, obtained by casting the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final AutoPollRecyclerView recycler;

  private IpoIssueOperationBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull AutoPollRecyclerView recycler) {
    this.rootView = rootView;
    this.line = line;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the new root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches pass attach as false; a non-null inflater takes the XMLParseInstrumentation
    // branch.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_operation_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_operation_fragment, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueOperationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // line is looked up before recycler, so if both are absent the error names ipoOperationLine.
      id = R.ViewIds.ipoOperationLine;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewIds.ipoOperationRecycler;
      AutoPollRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException despite
      // both children being found.
      return new IpoIssueOperationBinding((ConstraintLayout) rootView, line, recycler);
    }
    // Reached only after a break, when id is the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
