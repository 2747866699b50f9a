/*
 * Wraps the pager page layout, which exposes no child views, so the binding holds only its
 * LinearLayout root. inflate builds tp_fragment_social_hot_topic_pager, and bind checks the root
 * for null and casts it.
 */
package app.topic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.topic.R;

import java.util.Objects;

@Instrumented
public final class SocialHotTopicPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SocialHotTopicPagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialHotTopicPagerBinding bind(@NonNull View rootView) {
    // The explicit check matters because casting null succeeds in Java; without it, a null root
    // would pass the cast and the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of a type other than LinearLayout throws ClassCastException here.
    return new SocialHotTopicPagerBinding((LinearLayout) rootView);
  }

  @NonNull
  public static SocialHotTopicPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.tp_fragment_social_hot_topic_pager;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    }
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
