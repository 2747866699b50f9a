/*
 * Wraps a layout whose root is itself a DTImageView, so there are no child views to look up.
 * inflate builds dt_header_nav_btn_icon, can add it to a parent, and passes it to bind, which only
 * wraps the root.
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
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class HeaderNavBtnIconBinding implements ViewBinding {
  @NonNull
  private final DTImageView rootView;

  private HeaderNavBtnIconBinding(@NonNull DTImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DTImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavBtnIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_header_nav_btn_icon, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_header_nav_btn_icon, parent, false);
    }
    // Attaching needs a non-null parent; with attachToParent true and a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderNavBtnIconBinding bind(@NonNull View rootView) {
    // This null check is the only validation. The cast below raises ClassCastException if the root
    // is not a DTImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderNavBtnIconBinding((DTImageView) rootView);
  }
}
