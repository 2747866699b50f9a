/*
 * Wraps a layout whose only bound view is its FrameLayout root. inflate builds the view through
 * one of two inflation paths, adds it to parent if asked, and hands it to bind, which rejects null
 * and casts the root.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;

import java.util.Objects;

@Instrumented
public final class UserActionsTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UserActionsTipBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActionsTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      // Both paths inflate with attachToParent false, so the returned view is always the inflated
      // root and not the parent; attaching is done below with addView.
      root = inflater.inflate(R.layout.fragment_user_actions_tip, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_user_actions_tip, parent, false);
    }
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActionsTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserActionsTipBinding((FrameLayout) rootView);
  }
}
