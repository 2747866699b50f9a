/*
 * Base class for animations backed by their own layout. The constructor inflates the subclass's
 * getLayoutResId() into the given parent and attaches it, and findViewById then searches from that
 * parent. Because getLayoutResId is called from this constructor, it runs before any subclass
 * field initializers. It must therefore return a value that does not depend on subclass state.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.Objects;

@Instrumented
public abstract class AbsCustomAnimation extends AbsAnimation {
  private View      mRootView;
  private boolean initialize = false;

  public AbsCustomAnimation(Context context, ViewGroup parent) {
    mRootView = parent;
    // Unless a subclass overrides isInitialize, this is always true for a new instance, so each
    // construction inflates the layout exactly once.
    if (!isInitialize()) {
      initialize = true;
      LayoutInflater inflater    = LayoutInflater.from(context);
      int            layoutResId = getLayoutResId();
      if (!Objects.nonNull(inflater)) {
        inflater.inflate(layoutResId, parent, true);
      } else {
        XMLParseInstrumentation.inflate(inflater, layoutResId, parent, true);
      }
    }
  }

  /**
   * The search starts at the parent, not at the inflated layout, so views elsewhere in the parent
   * can also be found.
   */
  public <T extends View> T findViewById(int resId) {
    return mRootView.findViewById(resId);
  }

  public abstract int getLayoutResId();

  protected boolean isInitialize() {
    return initialize;
  }
}
