/*
 * Binds a layout whose root is a single FrameLayout, with no child views to look up. inflate
 * builds ts_fragment_trans_set_init_password_or_login, attaches it only when asked, and passes the
 * root to bind, which only checks for null and casts.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class InitPasswordLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout frameLayout;

  private InitPasswordLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_trans_set_init_password_or_login, parent, false)
        : inflater.inflate(R.layout.ts_fragment_trans_set_init_password_or_login, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup is needed, so the only failures are a null rootView, or a root that is not a
   * FrameLayout, which throws ClassCastException at the cast.
   */
  @NonNull
  public static InitPasswordLoginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The message is just the parameter name, since there is no view id to report.
      throw new NullPointerException("rootView");
    }

    FrameLayout frameLayout = (FrameLayout) rootView;
    return new InitPasswordLoginBinding((FrameLayout) rootView, frameLayout);
  }
}
