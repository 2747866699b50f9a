/*
 * Binds four views of the qt_center_expand_layout layout under a LinearLayout root. inflate builds
 * the tree from that layout, optionally adds it to the parent, and hands the inflated root to
 * bind. bind finds each child by id in order and throws with the name of the first one that is
 * missing. Callers that already own the tree can call bind directly.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.ExpandableLinearLayout;

import java.util.Objects;

@Instrumented
public final class CenterExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout ivContainer;

  @NonNull
  public final ExpandableLinearLayout layout;

  @NonNull
  public final TextView numberText;

  private CenterExpandBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout ivContainer, @NonNull ExpandableLinearLayout layout,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivContainer = ivContainer;
    this.layout = layout;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater uses parent only for layout
    // parameters and returns the layout's own root, which is what bind needs. A non-null inflater
    // goes through XMLParseInstrumentation.inflate.
    View root = (!Objects.nonNull(inflater))?inflater.inflate(R.layout.qt_center_expand_layout, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.qt_center_expand_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterExpandBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ivArrow, ivContainer, layout, numberText; the first null ends the block with id
    // still set to that view's id. For example, a missing number_text means the other three were
    // found and the message names number_text.
    missingId: {
      id = R.ViewIds.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.ViewIds.iv_container;
      LinearLayout ivContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer == null) {
        break missingId;
      }

      id = R.ViewIds.layout;
      ExpandableLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.ViewIds.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout for this cast to succeed.
      return new CenterExpandBinding((LinearLayout) rootView, ivArrow, ivContainer, layout,
          numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
