/*
 * Binds a range selector made of a DTImageView divider between two HSDTTextView labels, one for
 * the start and one for the end. inflate places the dt_range_selector views directly into the
 * given parent and binds that parent, so getRoot returns parent. bind requires all three children
 * and throws a NullPointerException naming the first one it cannot find.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class RangeSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DTImageView divider;

  @NonNull
  public final HSDTTextView endText;

  @NonNull
  public final HSDTTextView startText;

  private RangeSelectorBinding(@NonNull View rootView, @NonNull DTImageView divider,
      @NonNull HSDTTextView endText, @NonNull HSDTTextView startText) {
    this.rootView = rootView;
    this.divider = divider;
    this.endText = endText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated straight into it, and the binding uses it
    // as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int root = R.layout.dt_range_selector;
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(root, parent);
    } else {
      // The two-argument form attaches the inflated views to parent, so bind is run on parent
      // instead of on a separate inflated root.
      XMLParseInstrumentation.inflate(inflater, root, parent);
    }
    return bind(parent);
  }

  @NonNull
  public static RangeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Field names differ from the IDs they come from: divider is found by ivDivider, endText by
    // tvEnd, and startText by tvStart. If several are missing, the error names the first in that
    // order.
    missingId: {
      id = R.ViewIds.ivDivider;
      DTImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.tvEnd;
      HSDTTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.ViewIds.tvStart;
      HSDTTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // No cast is applied, so the root may be any View type that contains the three children.
      return new RangeSelectorBinding(rootView, divider, endText, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
