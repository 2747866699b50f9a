/*
 * Wraps the ipo_expected_line_item layout, a LinearLayout root holding two child views found by
 * ID. inflate delegates to inflateInto with no parent, which inflates unattached, optionally adds
 * the view to the given root, and passes it to bind; bind returns a binding only when both
 * children exist and otherwise throws naming the absent ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;

import java.util.Objects;

/**
 * ipo_expected_line_item 布局的视图绑定
 */
@Instrumented
public final class IpoExpectedLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View ipoTimeLineDot;

  @NonNull
  public final View ipoTimeLineSolid;

  private IpoExpectedLineBinding(@NonNull LinearLayout root, @NonNull View ipoTimeLineDot,
      @NonNull View ipoTimeLineSolid) {
    this.root = root;
    this.ipoTimeLineDot = ipoTimeLineDot;
    this.ipoTimeLineSolid = ipoTimeLineSolid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IpoExpectedLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // detached until the caller adds it.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static IpoExpectedLineBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.ipo_expected_line_item, root, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.ipo_expected_line_item, root, false);
    // A true attachToRoot with a null root fails here with a NullPointerException.
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IpoExpectedLineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so a break leaves id naming the view not found;
    // ipoTimeLineDot is checked before ipoTimeLineSolid and is the one reported when both are
    // absent.
    missingId: {
      id = R.ViewIds.ipoTimeLineDot;
      View ipoTimeLineDot = ViewBindings.findChildViewById(rootView, id);
      if (ipoTimeLineDot == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeLineSolid;
      View ipoTimeLineSolid = ViewBindings.findChildViewById(rootView, id);
      if (ipoTimeLineSolid == null) {
        break missingId;
      }

      return new IpoExpectedLineBinding((LinearLayout) rootView, ipoTimeLineDot, ipoTimeLineSolid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
