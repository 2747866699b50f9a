/*
 * Holds typed references to the title bar, tab strip and view pager of the guess_record layout
 * under a SkinCompatLinearLayout root. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up each child by id and builds the binding through the private
 * constructor, so every instance has all three children non-null.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public final class GuessRecordBinding implements ViewBinding {
  @NonNull
  private final SkinCompatLinearLayout rootView;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private GuessRecordBinding(@NonNull SkinCompatLinearLayout rootView,
      @NonNull HsTitleBar hsTitleBar, @NonNull SmartTabLayout smartTabLayout,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.hsTitleBar = hsTitleBar;
    this.smartTabLayout = smartTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SkinCompatLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuessRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and the caller must
    // place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuessRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
    // With a non-null inflater this goes through XMLParseInstrumentation.inflate without
    // attaching. Attaching is left to the lines below, so root stays the layout's own top view,
    // which bind casts.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.guess_record, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.guess_record, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuessRecordBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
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

      // The passed view must be a SkinCompatLinearLayout. Any other root type fails here with
      // ClassCastException, even when all three children were found.
      return new GuessRecordBinding((SkinCompatLinearLayout) rootView, hsTitleBar, smartTabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of the three children ends here instead of producing a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
