/*
 * Binds the header_bond_finished layout, whose root is a LinearLayout. The bound views are an
 * included header wrapped in its own ScrollViewBinding, an arrow image, a title ConstraintLayout,
 * a history LinearLayout, and filter and title text views. inflate builds the tree and calls bind.
 * bind resolves the children in a fixed order, building the nested binding as soon as the included
 * view is found, and throws naming the first id it cannot find.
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
public final class HeaderBondFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: bind creates it from the view found under includeHeader.
   */
  @NonNull
  public final ScrollViewBinding includeHeader;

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
   * Private; bind is the only caller and has already checked every argument.
   */
  private HeaderBondFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollViewBinding includeHeader, @NonNull AppCompatImageView ivArrowFinished,
      @NonNull ConstraintLayout layoutFinishedTitle, @NonNull LinearLayout layoutHistory,
      @NonNull AppCompatTextView tvFilter, @NonNull AppCompatTextView tvFinishedTitle) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.ivArrowFinished = ivArrowFinished;
    this.layoutFinishedTitle = layoutFinishedTitle;
    this.layoutHistory = layoutHistory;
    this.tvFilter = tvFilter;
    this.tvFinishedTitle = tvFinishedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBondFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater the XMLParseInstrumentation.inflate wrapper performs the inflation,
    // always with attach false; the following addView does any attaching.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.header_bond_finished, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.header_bond_finished, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBondFinishedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break out of this block leaves id holding the id that
    // produced null.
    missingId: {
      id = ViewIds.includeHeader;
      // Looked up as a plain View, because its concrete type is handled by ScrollViewBinding.bind
      // on the next step.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by this nested bind leaves this
      // method before ivArrowFinished and the later ids are checked.
      ScrollViewBinding binding_includeHeader = ScrollViewBinding.bind(includeHeader);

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

      // All lookups succeeded; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new HeaderBondFinishedBinding((LinearLayout) rootView, binding_includeHeader,
          ivArrowFinished, layoutFinishedTitle, layoutHistory, tvFilter, tvFinishedTitle);
    }
    // Example: if includeHeader exists but tvFilter does not, id is tvFilter at the break, and its
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
