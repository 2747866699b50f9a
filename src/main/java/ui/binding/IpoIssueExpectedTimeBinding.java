/*
 * Binds a layout of nine child views to public final fields of an immutable holder. The nine are
 * two LinearLayouts, three TextViews, two plain Views, an ImageView and a nested ConstraintLayout.
 * inflate produces the view tree, optionally adds it to a parent and hands the root to bind. bind
 * resolves each child by id in declaration order and stops at the first one that is absent,
 * throwing with that id's resource name. A holder is therefore built only when all nine children
 * exist, and every field is set once, in the constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
public final class IpoIssueExpectedTimeBinding implements ViewBinding {
  /**
   * Root layout returned by getRoot; distinct from timeSubPeriod, which is a ConstraintLayout
   * found among the root's descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lineContent;

  @NonNull
  public final TextView timeCashEnd;

  @NonNull
  public final LinearLayout timeContent;

  @NonNull
  public final TextView timeFinanceEnd;

  /**
   * timeLine and timeThinLine are typed as plain View, so any view class under their ids is
   * accepted.
   */
  @NonNull
  public final View timeLine;

  @NonNull
  public final ImageView timeQuestion;

  @NonNull
  public final ConstraintLayout timeSubPeriod;

  @NonNull
  public final View timeThinLine;

  @NonNull
  public final TextView timeTv;

  private IpoIssueExpectedTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lineContent, @NonNull TextView timeCashEnd,
      @NonNull LinearLayout timeContent, @NonNull TextView timeFinanceEnd,
      @NonNull View timeLine, @NonNull ImageView timeQuestion,
      @NonNull ConstraintLayout timeSubPeriod, @NonNull View timeThinLine,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.lineContent = lineContent;
    this.timeCashEnd = timeCashEnd;
    this.timeContent = timeContent;
    this.timeFinanceEnd = timeFinanceEnd;
    this.timeLine = timeLine;
    this.timeQuestion = timeQuestion;
    this.timeSubPeriod = timeSubPeriod;
    this.timeThinLine = timeThinLine;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoIssueExpectedTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoIssueExpectedTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation; attach is passed as false in both
    // branches, so any attaching is left to the flag below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_expected_time_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_expected_time_fragment, parent, false);
    // addView is called on parent, so a true flag with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoIssueExpectedTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in this fixed order, and the first null ends the block. So if both
      // timeQuestion and timeTv are absent, the message names only ipoTimeQuestion, and the
      // remaining lookups are skipped.
      id = R.ViewIds.ipoLineContent;
      LinearLayout lineContent = ViewBindings.findChildViewById(rootView, id);
      if (lineContent == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeCashEnd;
      TextView timeCashEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeCashEnd == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeContent;
      LinearLayout timeContent = ViewBindings.findChildViewById(rootView, id);
      if (timeContent == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeFinanceEnd;
      TextView timeFinanceEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeFinanceEnd == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeLine;
      View timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeQuestion;
      // findChildViewById is generic, so a view of another class under this id is not returned as
      // null; the assignment throws ClassCastException instead.
      ImageView timeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (timeQuestion == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeSubPeriod;
      ConstraintLayout timeSubPeriod = ViewBindings.findChildViewById(rootView, id);
      if (timeSubPeriod == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeThinLine;
      View timeThinLine = ViewBindings.findChildViewById(rootView, id);
      if (timeThinLine == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root must be a ConstraintLayout for this cast to pass.
      return new IpoIssueExpectedTimeBinding((ConstraintLayout) rootView, lineContent,
          timeCashEnd, timeContent, timeFinanceEnd, timeLine, timeQuestion, timeSubPeriod,
          timeThinLine, timeTv);
    }
    // Reached only by a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
