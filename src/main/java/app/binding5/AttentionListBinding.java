/*
 * Binds the wb_activity_attention_list_ui layout, a LinearLayout root holding a SmartTabLayout, a
 * HeaderWidget and an HsViewPager. inflate builds the tree and passes its root to bind, which
 * finds the three children by id in order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found.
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
public final class AttentionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final HeaderWidget title;

  @NonNull
  public final HsViewPager viewPager;

  private AttentionListBinding(@NonNull LinearLayout rootView, @NonNull SmartTabLayout tabLayout,
      @NonNull HeaderWidget title, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttentionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttentionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; the inflater never
    // attaches, so root is always the layout's top view.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.wb_activity_attention_list_ui, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.wb_activity_attention_list_ui, parent, false);
    }
    // parent is required to be non-null here, because the view is added to it only after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttentionListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order decides the error: if both smartTabLayout and viewPager are missing, only
    // smartTabLayout is reported, since the block exits at the first lookup.
    missingId: {
      id = R.id.smartTabLayout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tittle;
      HeaderWidget title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching the type getRoot returns.
      return new AttentionListBinding((LinearLayout) rootView, tabLayout, title, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
