/*
 * Binds the header_bond_unfinished layout: a LinearLayout root with an included header, an arrow
 * image, a title ConstraintLayout and a title text view. The included header is wrapped in a
 * nested ScrollViewBinding. inflate creates the view tree and passes its root to bind, which
 * resolves each child by id in declaration order. bind either returns a fully populated binding or
 * throws with the name of the first absent id.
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
public final class HeaderBondUnfinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by ScrollViewBinding.bind from the included view, not found directly as a typed view.
   */
  @NonNull
  public final ScrollViewBinding includeHeader;

  @NonNull
  public final AppCompatImageView ivArrowUnfinished;

  @NonNull
  public final ConstraintLayout layoutUnfinishedTitle;

  @NonNull
  public final AppCompatTextView tvUnfinishedTitle;

  private HeaderBondUnfinishedBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollViewBinding includeHeader, @NonNull AppCompatImageView ivArrowUnfinished,
      @NonNull ConstraintLayout layoutUnfinishedTitle, @NonNull AppCompatTextView tvUnfinishedTitle) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.ivArrowUnfinished = ivArrowUnfinished;
    this.layoutUnfinishedTitle = layoutUnfinishedTitle;
    this.tvUnfinishedTitle = tvUnfinishedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBondUnfinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater inflates through XMLParseInstrumentation.inflate with attach false,
    // leaving attachment to the addView call below.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.header_bond_unfinished, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.header_bond_unfinished, parent, false);
    // A true flag needs a non-null parent, since the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBondUnfinishedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so when a lookup returns null and breaks out, id still
    // identifies that view for the error message.
    missingId: {
      id = ViewIds.includeHeader;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Created right after its view is found; an exception from this nested bind propagates out
      // before ivArrowUnfinished, layoutUnfinishedTitle and tvUnfinishedTitle are looked up.
      ScrollViewBinding binding_includeHeader = ScrollViewBinding.bind(includeHeader);

      id = ViewIds.ivArrowUnfinished;
      AppCompatImageView ivArrowUnfinished = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUnfinished == null) {
        break missingId;
      }

      id = ViewIds.layoutUnfinishedTitle;
      ConstraintLayout layoutUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnfinishedTitle == null) {
        break missingId;
      }

      id = ViewIds.tvUnfinishedTitle;
      AppCompatTextView tvUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfinishedTitle == null) {
        break missingId;
      }

      // All four children were found; a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new HeaderBondUnfinishedBinding((LinearLayout) rootView, binding_includeHeader,
          ivArrowUnfinished, layoutUnfinishedTitle, tvUnfinishedTitle);
    }
    // The reported name is that of the first failed lookup: with includeHeader and
    // ivArrowUnfinished present but layoutUnfinishedTitle missing, the message names
    // layoutUnfinishedTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
