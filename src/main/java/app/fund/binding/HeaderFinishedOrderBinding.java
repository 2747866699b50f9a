/*
 * Binds the header_finished_order layout, whose root is a LinearLayout. It covers an included
 * header wrapped in an OrderNameDirectionBinding, an arrow image, a title ConstraintLayout, a
 * history LinearLayout, and filter, title and history text views. inflate builds the tree and
 * delegates to bind. bind finds the seven children in a fixed order and creates the nested binding
 * as soon as its view is found. It returns a binding only when every child exists and otherwise
 * throws naming the first missing id.
 */
package app.fund.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;
import com.dordevo.trade.order.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class HeaderFinishedOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding produced by OrderNameDirectionBinding.bind from the included view.
   */
  @NonNull
  public final OrderNameDirectionBinding includeHeader;

  @NonNull
  public final AppCompatImageView ivArrowFinished;

  @NonNull
  public final ConstraintLayout layoutFinishedTitle;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final AppCompatTextView tvFilter;

  @NonNull
  public final AppCompatTextView tvFinishedTitle;

  /**
   * Filled from the view whose id is ViewIds.tv_history, which is spelled differently from the
   * camelCase ids used for the other fields.
   */
  @NonNull
  public final AppCompatTextView tvHistory;

  private HeaderFinishedOrderBinding(@NonNull LinearLayout rootView,
      @NonNull OrderNameDirectionBinding includeHeader,
      @NonNull AppCompatImageView ivArrowFinished,
      @NonNull ConstraintLayout layoutFinishedTitle, @NonNull LinearLayout layoutHistory,
      @NonNull AppCompatTextView tvFilter, @NonNull AppCompatTextView tvFinishedTitle,
      @NonNull AppCompatTextView tvHistory) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.ivArrowFinished = ivArrowFinished;
    this.layoutFinishedTitle = layoutFinishedTitle;
    this.layoutHistory = layoutHistory;
    this.tvFilter = tvFilter;
    this.tvFinishedTitle = tvFinishedTitle;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFinishedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater the XMLParseInstrumentation.inflate wrapper performs the inflation,
    // always with attach false; attachment happens only in the addView step below.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.header_finished_order, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.header_finished_order, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFinishedOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so a break out of this block reports exactly the lookup
    // that came back null.
    missingId: {
      id = ViewIds.includeHeader;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Runs before the remaining six lookups, so an exception from this nested bind ends the
      // method before ivArrowFinished and the later ids are checked.
      OrderNameDirectionBinding binding_includeHeader = OrderNameDirectionBinding.bind(includeHeader);

      id = ViewIds.ivArrowFinished;
      AppCompatImageView ivArrowFinished = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowFinished == null) {
        break missingId;
      }

      id = ViewIds.layoutFinishedTitle;
      ConstraintLayout layoutFinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinishedTitle == null) {
        break missingId;
      }

      id = ViewIds.layoutHistory;
      LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = ViewIds.tvFilter;
      AppCompatTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = ViewIds.tvFinishedTitle;
      AppCompatTextView tvFinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishedTitle == null) {
        break missingId;
      }

      // Last lookup; if it fails, id is tv_history and that name appears in the error.
      id = ViewIds.tv_history;
      AppCompatTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new HeaderFinishedOrderBinding((LinearLayout) rootView, binding_includeHeader,
          ivArrowFinished, layoutFinishedTitle, layoutHistory, tvFilter, tvFinishedTitle,
          tvHistory);
    }
    // Example: with all views present except layoutHistory and tvHistory, the search stops at
    // layoutHistory, so the message names it and tv_history is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
