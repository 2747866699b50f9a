/*
 * Inflates or binds a layout rooted in a LinearLayout that holds an ImageView, a SmartTabLayout, a
 * RelativeLayout title bar and a ViewPager, exposing each as a non-null field. Both inflate forms
 * end in bind, which looks the four children up in order and throws, naming the first absent one.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class TonghangUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The tab layout and the ViewPager are only located here; nothing in this binding links them, so
   * callers must do that themselves.
   */
  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final RelativeLayout titlebar;

  @NonNull
  public final ViewPager viewPager;

  private TonghangUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull SmartTabLayout smartTabLayout, @NonNull RelativeLayout titlebar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.smartTabLayout = smartTabLayout;
    this.titlebar = titlebar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TonghangUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent together with false, the one combination that cannot reach addView on a
    // null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TonghangUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root that both bind and the
    // optional addView below need.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.activity_tonghang_ui, parent, false):inflater.inflate(R.layout.activity_tonghang_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TonghangUiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // If back is found but smartTabLayout is not, the break leaves id equal to
    // R.ViewIds.smartTabLayout, the message names it, and titlebar and viewPager are never
    // searched.
    missingId: {
      id = R.ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.ViewIds.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.titlebar;
      RelativeLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TonghangUiBinding((LinearLayout) rootView, back, smartTabLayout, titlebar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
