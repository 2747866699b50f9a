/*
 * Binds the wb_mention_me_ui layout, a LinearLayout root with a HeaderWidget, a SmartTabLayout and
 * an HsViewPager. Either inflate overload creates the tree and passes its root to bind. bind
 * resolves header, smartTabLayout and viewPager in that order and builds the binding only when all
 * three are found. Otherwise it throws a NullPointerException naming the first absent id.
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
public final class WbMentionMeUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private WbMentionMeUiBinding(@NonNull LinearLayout rootView, @NonNull HeaderWidget header,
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
  public static WbMentionMeUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent afterwards and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbMentionMeUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
    // A non-null inflater is handled by XMLParseInstrumentation.inflate, never attaching, so root
    // is the layout's LinearLayout and not the parent.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_mention_me_ui, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.wb_mention_me_ui, parent, false);
    // parent must be non-null here; it is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbMentionMeUiBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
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

      // Requires a LinearLayout root. A root of another type that has all three ids fails on this
      // cast.
      return new WbMentionMeUiBinding((LinearLayout) rootView, header, smartTabLayout, viewPager);
    }
    // For example, with no header in the layout, id still holds R.id.header, so the message names
    // header even if the other two are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
