/*
 * Binds a layout of eight child views to public final fields of an immutable holder. The children
 * are a content LinearLayout, four TextViews and three plain divider Views. inflate turns the
 * layout into views, optionally adds the root to a parent and calls bind. bind resolves the eight
 * ids one after another in a fixed order. A holder is built only if all eight are found. Otherwise
 * bind throws a NullPointerException carrying the resource name of the first id that failed.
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
public final class IpoIssueShareHolderBinding implements ViewBinding {
  /**
   * Root layout handed out by getRoot; bind casts the view it receives to ConstraintLayout to
   * obtain it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View line;

  @NonNull
  public final TextView nameDesc;

  @NonNull
  public final TextView percentDesc;

  /**
   * thinLine and thinLine2 come from two separate ids, ipoHolderThinLine and ipoHolderThinLine2,
   * and both must be present.
   */
  @NonNull
  public final View thinLine;

  @NonNull
  public final View thinLine2;

  /**
   * Filled from the id ipoHolderTv.
   */
  @NonNull
  public final TextView tv;

  private IpoIssueShareHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView desc, @NonNull View line,
      @NonNull TextView nameDesc, @NonNull TextView percentDesc, @NonNull View thinLine,
      @NonNull View thinLine2, @NonNull TextView tv) {
    this.rootView = rootView;
    this.content = content;
    this.desc = desc;
    this.line = line;
    this.nameDesc = nameDesc;
    this.percentDesc = percentDesc;
    this.thinLine = thinLine;
    this.thinLine2 = thinLine2;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueShareHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the returned root is detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueShareHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in both branches, and a non-null inflater inflates through
    // XMLParseInstrumentation; adding the root to the parent is left to the flag below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_share_holder_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_share_holder_fragment, parent, false);
    // parent.addView is called when this is true, so a null parent with a true flag throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueShareHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. If, say, nameDesc and tv are both
      // absent, the message names ipoHolderNameDesc, and the lookups after it are never made.
      id = R.ViewIds.ipoHolderContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderDesc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderLine;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderNameDesc;
      TextView nameDesc = ViewBindings.findChildViewById(rootView, id);
      if (nameDesc == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderPercentDesc;
      TextView percentDesc = ViewBindings.findChildViewById(rootView, id);
      if (percentDesc == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderThinLine;
      View thinLine = ViewBindings.findChildViewById(rootView, id);
      if (thinLine == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderThinLine2;
      View thinLine2 = ViewBindings.findChildViewById(rootView, id);
      if (thinLine2 == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderTv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // All eight children exist; a root that is not a ConstraintLayout still makes this cast
      // throw ClassCastException.
      return new IpoIssueShareHolderBinding((ConstraintLayout) rootView, content, desc, line,
          nameDesc, percentDesc, thinLine, thinLine2, tv);
    }
    // Reached only through a break, with id left at the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
