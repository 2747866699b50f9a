/*
 * Binds the children of an already inflated history layout, whose root is a ConstraintLayout, into
 * final fields so callers reach each view without repeated lookups. The static bind method is the
 * only way to build an instance: it looks up six child ids in a fixed order, hands them to the
 * private constructor, and throws on the first absent one, so a built binding never holds a null
 * view.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.screener.R;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.controls.text.CustomTextView;

/**
 * Instances never change once built, and getRoot hands back the same root that bind received,
 * narrowed to ConstraintLayout.
 */
@Instrumented
public final class HistoryFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView checkedClear;

  @NonNull
  public final FlowLayout checkedFlows;

  @NonNull
  public final CustomTextView headHistory;

  @NonNull
  public final CustomTextView historyClear;

  @NonNull
  public final FlowLayout historyFlows;

  @NonNull
  public final View viewLine;

  private HistoryFlowBinding(@NonNull ConstraintLayout rootView,
                             @NonNull CustomTextView checkedClear, @NonNull FlowLayout checkedFlows,
                             @NonNull CustomTextView headHistory,
                             @NonNull CustomTextView historyClear,
                             @NonNull FlowLayout historyFlows, @NonNull View viewLine) {
    this.rootView = rootView;
    this.checkedClear = checkedClear;
    this.checkedFlows = checkedFlows;
    this.headHistory = headHistory;
    this.historyClear = historyClear;
    this.historyFlows = historyFlows;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each id is stored in id before its lookup, so after a null result breaks out of the labeled
   * block, id still names the view that failed. Example: if checked_clear and checked_flows are
   * found but head_history is not, the message carries the resource name of head_history and the
   * last three ids are never searched.
   */
  @NonNull
  public static HistoryFlowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.checked_clear;
      CustomTextView checkedClear = ViewBindings.findChildViewById(rootView, id);
      if (checkedClear == null) {
        break missingId;
      }

      id = R.id.checked_flows;
      FlowLayout checkedFlows = ViewBindings.findChildViewById(rootView, id);
      if (checkedFlows == null) {
        break missingId;
      }

      id = R.id.head_history;
      CustomTextView headHistory = ViewBindings.findChildViewById(rootView, id);
      if (headHistory == null) {
        break missingId;
      }

      id = R.id.history_clear;
      CustomTextView historyClear = ViewBindings.findChildViewById(rootView, id);
      if (historyClear == null) {
        break missingId;
      }

      id = R.id.history_flows;
      FlowLayout historyFlows = ViewBindings.findChildViewById(rootView, id);
      if (historyFlows == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast runs only after all six children are found; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new HistoryFlowBinding((ConstraintLayout) rootView, checkedClear, checkedFlows,
          headHistory, historyClear, historyFlows, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
