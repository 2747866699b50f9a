/*
 * Binds the wb_activity_fans_list_ui layout, whose LinearLayout root holds a SmartTabLayout, a
 * HeaderWidget and an HsViewPager under the ids smartTabLayout, tittle and viewPager. inflate
 * creates the tree and calls bind, which checks those three ids in that order. bind returns a
 * binding with every field set, or throws a NullPointerException naming the first id it could not
 * find.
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
public final class FansListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final HeaderWidget title;

  @NonNull
  public final HsViewPager viewPager;

  private FansListBinding(@NonNull LinearLayout rootView, @NonNull SmartTabLayout tabLayout,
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
  public static FansListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters are routed to XMLParseInstrumentation.inflate; the inflater is never
    // asked to attach.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.wb_activity_fans_list_ui, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.wb_activity_fans_list_ui, parent, false);
    }
    // Attaching after inflation keeps root as the layout's top view; parent must be non-null when
    // this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FansListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With viewPager missing but the other two present, the block exits at the third lookup and
    // the message names viewPager.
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

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new FansListBinding((LinearLayout) rootView, tabLayout, title, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
