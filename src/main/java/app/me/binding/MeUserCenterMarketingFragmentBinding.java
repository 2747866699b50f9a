/*
 * Wraps a layout whose root is a FrameLayout with no required children. bind checks the root for
 * null, casts it and stores the same view as both rootView and content; inflate creates the views
 * from the layout resource and passes the root to bind.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeUserCenterMarketingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private MeUserCenterMarketingFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUserCenterMarketingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUserCenterMarketingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_user_center_marketing_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_user_center_marketing_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflate call above passes false, so this binding's root is in parent only if addView
    // ran.
    return bind(root);
  }

  @NonNull
  public static MeUserCenterMarketingFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root itself, so views added to content go straight into the root; a root that
    // is not a FrameLayout throws ClassCastException here.
    FrameLayout content = (FrameLayout) rootView;

    return new MeUserCenterMarketingFragmentBinding((FrameLayout) rootView, content);
  }
}
