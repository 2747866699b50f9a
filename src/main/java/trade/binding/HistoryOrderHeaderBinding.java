/*
 * Binds the history order header layout: a ConstraintLayout root with three FrameLayouts, four
 * plain Views and three AppCompatTextViews, all found by id. inflate creates the tree unattached,
 * adds it to parent when asked and hands the root to bind. bind looks up the ten children in
 * declared order. It either wraps them with the root in final fields or throws a
 * NullPointerException naming the first id it could not find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class HistoryOrderHeaderBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the view it receives, so binding a root that is not a
   * ConstraintLayout throws ClassCastException, but only after all ten lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutChoiceStatus;

  @NonNull
  public final FrameLayout layoutDate;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final View lineHorizontal1;

  @NonNull
  public final View lineHorizontal2;

  @NonNull
  public final View lineVertical1;

  @NonNull
  public final View lineVertical2;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvSearch;

  @NonNull
  public final AppCompatTextView tvStatus;

  private HistoryOrderHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutChoiceStatus, @NonNull FrameLayout layoutDate,
      @NonNull FrameLayout layoutSearch, @NonNull View lineHorizontal1,
      @NonNull View lineHorizontal2, @NonNull View lineVertical1, @NonNull View lineVertical2,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvSearch,
      @NonNull AppCompatTextView tvStatus) {
    this.rootView = rootView;
    this.layoutChoiceStatus = layoutChoiceStatus;
    this.layoutDate = layoutDate;
    this.layoutSearch = layoutSearch;
    this.lineHorizontal1 = lineHorizontal1;
    this.lineHorizontal2 = lineHorizontal2;
    this.lineVertical1 = lineVertical1;
    this.lineVertical2 = lineVertical2;
    this.tvDate = tvDate;
    this.tvSearch = tvSearch;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_header_fragment_history_order, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_header_fragment_history_order, parent, false);
    }

    // The root is attached after inflation, so the inflated view, and thus the bound root, is the
    // layout root. When attachToParent is false, parent only supplies layout params for the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryOrderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block with ten checks, where the first null breaks out with id left on that view.
    // For example, a missing lineVertical1 means the three FrameLayouts and both horizontal lines
    // were found, and the error names lineVertical1.
    missingId: {
      id = R.ViewIds.layoutChoiceStatus;
      FrameLayout layoutChoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoiceStatus == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDate;
      FrameLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.ViewIds.layoutSearch;
      FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.ViewIds.lineHorizontal1;
      View lineHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal1 == null) {
        break missingId;
      }

      id = R.ViewIds.lineHorizontal2;
      View lineHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal2 == null) {
        break missingId;
      }

      id = R.ViewIds.lineVertical1;
      View lineVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical1 == null) {
        break missingId;
      }

      id = R.ViewIds.lineVertical2;
      View lineVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate;
      // The lookup result is cast to the variable's type. A view with this id that is not an
      // AppCompatTextView therefore fails with ClassCastException rather than the missing-view
      // error.
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.ViewIds.tvSearch;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatus;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast happens only here, after every child is found, so a missing child is
      // reported before a wrong root type is.
      return new HistoryOrderHeaderBinding((ConstraintLayout) rootView, layoutChoiceStatus,
          layoutDate, layoutSearch, lineHorizontal1, lineHorizontal2, lineVertical1, lineVertical2,
          tvDate, tvSearch, tvStatus);
    }
    // Reached only through a break. The resource name, not the raw integer, goes into the message
    // so the missing view can be traced to its entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
