/*
 * Binds the wb_square_dynamic_ui layout, a LinearLayout root holding a HeaderWidget, a
 * SmartTabLayout and an HsViewPager. Callers use one of the inflate overloads, which create the
 * tree unattached, optionally add it to a parent, and pass it to bind. bind fetches the three
 * children by id and builds the holder, or throws if any of them is absent.
 */
package app.binding5;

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
import com.dordevo.community.R;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class SquareDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private SquareDynamicBinding(@NonNull LinearLayout rootView, @NonNull HeaderWidget header,
      @NonNull SmartTabLayout smartTabLayout, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.smartTabLayout = smartTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SquareDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SquareDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. false is passed on both
    // branches so that the returned view is the layout root and not parent.
    final var root = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.wb_square_dynamic_ui,
								    parent,
								    false) : XMLParseInstrumentation.inflate(inflater,
									     R.layout.wb_square_dynamic_ui,
									     parent,
									     false);
    // parent must be non-null when attachToParent is true. Adding happens before bind, so a bind
    // failure leaves the root attached.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SquareDynamicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // There are only three lookups. A missing smartTabLayout, for example, leaves id as
    // R.id.smartTabLayout and skips the viewPager check entirely.
    missingId: {
      id = R.id.header;
      HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. Any other root type throws ClassCastException here, even
      // after all three children are found.
      return new SquareDynamicBinding((LinearLayout) rootView, header, smartTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
