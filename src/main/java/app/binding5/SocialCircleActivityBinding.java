/*
 * Connects code to the wb_social_circle_activity screen. Its RelativeLayout root holds a
 * pull-to-refresh frame, a TabLayout with a ViewPager, and a top area with a title, tip layout,
 * close icon and add button. The short inflate delegates with a null parent. The full inflate
 * creates the tree, attaches it on request and passes the root to bind. bind finds all ten
 * children by resource id, mapping snake_case ids such as top_add_circle_btn onto camelCase
 * fields, and either returns the binding or throws naming the missing id.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.community.R;
import com.draledor.controls.layout.AlphaFrameLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class SocialCircleActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers get the concrete layout type without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addCircleLayout;

  @NonNull
  public final ImageView headerTopBgIv;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Button topAddCircleBtn;

  @NonNull
  public final ImageView topCloseCircleIv;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final AlphaFrameLayout topTipLayout;

  @NonNull
  public final TextView topTitleTv;

  @NonNull
  public final ViewPager viewPager;

  private SocialCircleActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addCircleLayout, @NonNull ImageView headerTopBgIv,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull TabLayout tabLayout,
      @NonNull Button topAddCircleBtn, @NonNull ImageView topCloseCircleIv,
      @NonNull LinearLayout topContainer, @NonNull AlphaFrameLayout topTipLayout,
      @NonNull TextView topTitleTv, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addCircleLayout = addCircleLayout;
    this.headerTopBgIv = headerTopBgIv;
    this.ptrFrame = ptrFrame;
    this.tabLayout = tabLayout;
    this.topAddCircleBtn = topAddCircleBtn;
    this.topCloseCircleIv = topCloseCircleIv;
    this.topContainer = topContainer;
    this.topTipLayout = topTipLayout;
    this.topTitleTv = topTitleTv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialCircleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root comes back detached, and the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialCircleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater takes the XMLParseInstrumentation.inflate branch. Inflation itself never
    // attaches, so the returned root is the layout's own RelativeLayout.
    final var root = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.wb_social_circle_activity,
								    parent,
								    false) : XMLParseInstrumentation.inflate(inflater,
									     R.layout.wb_social_circle_activity,
									     parent,
									     false);
    // attachToParent true with a null parent throws NullPointerException here. The root is added
    // before bind runs, so a later bind failure leaves it in parent.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialCircleActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, from add_circle_layout to viewPager. For example, a layout
    // lacking only tabLayout passes the first three lookups, breaks on the fourth, and id then
    // holds R.id.tabLayout.
    missingId: {
      id = R.id.add_circle_layout;
      RelativeLayout addCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCircleLayout == null) {
        break missingId;
      }

      id = R.id.header_top_bg_iv;
      ImageView headerTopBgIv = ViewBindings.findChildViewById(rootView, id);
      if (headerTopBgIv == null) {
        break missingId;
      }

      id = R.id.ptr_frame;
      // The assignment casts to PtrClassicFrameLayout, so a view with this id of another class
      // throws ClassCastException rather than reaching the missing-id path.
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      // This id is camelCase while most here are snake_case. The field name is camelCase either
      // way, so check the layout for the exact id spelling.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_add_circle_btn;
      Button topAddCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (topAddCircleBtn == null) {
        break missingId;
      }

      id = R.id.top_close_circle_iv;
      ImageView topCloseCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (topCloseCircleIv == null) {
        break missingId;
      }

      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_tip_layout;
      AlphaFrameLayout topTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTipLayout == null) {
        break missingId;
      }

      id = R.id.top_title_tv;
      TextView topTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topTitleTv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Ten children are passed in constructor order. Two pairs share a type (the RelativeLayouts
      // and the ImageViews), so swapping either pair would compile but bind the wrong fields. The
      // cast requires a RelativeLayout root.
      return new SocialCircleActivityBinding((RelativeLayout) rootView, addCircleLayout,
          headerTopBgIv, ptrFrame, tabLayout, topAddCircleBtn, topCloseCircleIv, topContainer,
          topTipLayout, topTitleTv, viewPager);
    }
    // Reached only through a break; the resolved name makes the exception point at the exact
    // absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
