/*
 * Wraps the inflated qt_fragment_market_explore_function layout, whose root is a LinearLayout, so
 * callers reach that root through getRoot. inflate builds the view hierarchy and hands it to bind,
 * which only checks and casts the root; no child views are looked up or kept.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class MarketExploreFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MarketExploreFunctionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches directly (attachToRoot is false); when attachToParent is true the
   * root is added afterwards with addView, so parent must then be non-null.
   */
  @NonNull
  public static MarketExploreFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.qt_fragment_market_explore_function, parent, false);
    }else {
       root = XMLParseInstrumentation.inflate(inflater,R.layout.qt_fragment_market_explore_function, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a null root and ClassCastException if the root is not a
   * LinearLayout.
   */
  @NonNull
  public static MarketExploreFunctionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MarketExploreFunctionBinding((LinearLayout) rootView);
  }
}
