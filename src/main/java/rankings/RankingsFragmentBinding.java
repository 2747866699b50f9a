/*
 * Wraps the rankings fragment layout. The inflate methods create the layout through
 * XMLParseInstrumentation, and bind then looks up each required child by id and passes them, with
 * the root frame layout, to a private constructor. The caller gets one object whose public fields
 * give typed access to the header, background image, pull-to-refresh frame, tab strip and view
 * pager. If any of those views is absent, bind throws NullPointerException.
 */
package rankings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes_rankings.R;
import com.dordevo.quotes_rankings.utils.TouchLinearLayout;
import com.draledor.controls.title.HeaderWidget;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * Holds non-null references to the views of one inflated layout; instances come only from bind, so
 * every field is set only after all lookups have succeeded.
 */
@Instrumented
public final class RankingsFragmentBinding implements ViewBinding {
  @NonNull
  private final SkinCompatFrameLayout rootView;

  @NonNull
  public final TouchLinearLayout touchLayout;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final ImageView ivBgHead;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final View viewBgTopTop;

  @NonNull
  public final ViewPager viewPager;

  private RankingsFragmentBinding(@NonNull SkinCompatFrameLayout rootView,
      @NonNull TouchLinearLayout touchLayout, @NonNull HeaderWidget header,
      @NonNull ImageView ivBgHead, @NonNull PtrClassicFrameLayout refreshLayout,
      @NonNull SmartTabLayout smartTabLayout, @NonNull View viewBgTopTop,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.touchLayout = touchLayout;
    this.header = header;
    this.ivBgHead = ivBgHead;
    this.refreshLayout = refreshLayout;
    this.smartTabLayout = smartTabLayout;
    this.viewBgTopTop = viewBgTopTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SkinCompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, and attaching is done afterwards with addView.
    // This way the binding is built from the layout root itself, not from the parent that
    // LayoutInflater returns when it attaches.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater,R.layout.rankings_fragment_main, parent, false) : inflater.inflate(R.layout.rankings_fragment_main, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingsFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // In this labeled block, any failed lookup breaks out while id still holds the missing id, so
    // the code after the block can name it; when every lookup succeeds the method returns from
    // inside.
    missingId: {
      // The touchLayout field is bound to the view whose id is coordinatorLayout.
      id = R.id.coordinatorLayout;
      TouchLinearLayout touchLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchLayout == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_bg_head;
      ImageView ivBgHead = ViewBindings.findChildViewById(rootView, id);
      if (ivBgHead == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PtrClassicFrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.view_bg_toptop;
      View viewBgTopTop = ViewBindings.findChildViewById(rootView, id);
      if (viewBgTopTop == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to SkinCompatFrameLayout, so a root of any other type throws
      // ClassCastException instead of the missing-view error.
      return new RankingsFragmentBinding((SkinCompatFrameLayout) rootView, touchLayout, header,
          ivBgHead, refreshLayout, smartTabLayout, viewBgTopTop, viewPager);
    }
    // Turns the numeric id into its resource name, so the exception names the missing view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
