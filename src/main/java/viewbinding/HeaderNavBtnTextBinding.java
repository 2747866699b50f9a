/*
 * Wraps a layout whose root is a single HSDTTextView with no children to resolve. inflate builds
 * dt_header_nav_btn_text, can add it to a parent, and then calls bind, which checks for null and
 * casts.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class HeaderNavBtnTextBinding implements ViewBinding {
  @NonNull
  private final HSDTTextView rootView;

  private HeaderNavBtnTextBinding(@NonNull HSDTTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HSDTTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavBtnTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_header_nav_btn_text, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_header_nav_btn_text, parent, false);
    }
    // The view was inflated unattached, so it is added here only on request. This step requires
    // parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderNavBtnTextBinding bind(@NonNull View rootView) {
    // bind needs a non-null root. Beyond this check, it throws ClassCastException when the root is
    // not an HSDTTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderNavBtnTextBinding((HSDTTextView) rootView);
  }
}
