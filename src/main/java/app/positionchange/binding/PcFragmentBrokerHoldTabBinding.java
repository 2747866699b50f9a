/*
 * Binds the pc_fragment_broker_hold_tab layout, a screen with an app bar, a ViewPager, three radio
 * buttons in a group and several labels, to typed fields. inflate inflates the layout, can attach
 * it to a parent, and hands the root to bind. bind resolves twenty children in a fixed order and
 * casts the root itself. A missing child stops binding with a NullPointerException naming its id.
 * Callers then read the public final fields, which never change after construction.
 */
package app.positionchange.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.positionchange.R;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class PcFragmentBrokerHoldTabBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(). It is the same object bind stores in rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Not found by id: bind assigns the cast root here, so rootContainer and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout conlContainer;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final FlowLayout flRankingList;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final PtrClassicFrameLayout ptrLayout;

  @NonNull
  public final RadioButton rbBigPosition;

  @NonNull
  public final RadioButton rbChange;

  @NonNull
  public final RadioButton rbControlling;

  @NonNull
  public final RadioGroup rgContainer;

  @NonNull
  public final TextView tvBrokerName;

  @NonNull
  public final TextView tvCcgl;

  @NonNull
  public final CustomTextView tvHoldMarketCap;

  @NonNull
  public final TextView tvTabIndustry;

  @NonNull
  public final TextView tvTabStockHolding;

  @NonNull
  public final TextView tvZccsz;

  @NonNull
  public final View viewStatusMask;

  @NonNull
  public final ViewPager vpHolding;

  private PcFragmentBrokerHoldTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout rootContainer,
      @NonNull ConstraintLayout conlContainer, @NonNull FrameLayout flFragment,
      @NonNull FlowLayout flRankingList, @NonNull Guideline glLeft, @NonNull Guideline glRight,
      @NonNull HsTitleBar hsTitleBar, @NonNull PtrClassicFrameLayout ptrLayout,
      @NonNull RadioButton rbBigPosition, @NonNull RadioButton rbChange,
      @NonNull RadioButton rbControlling, @NonNull RadioGroup rgContainer,
      @NonNull TextView tvBrokerName, @NonNull TextView tvCcgl,
      @NonNull CustomTextView tvHoldMarketCap, @NonNull TextView tvTabIndustry,
      @NonNull TextView tvTabStockHolding, @NonNull TextView tvZccsz, @NonNull View viewStatusMask,
      @NonNull ViewPager vpHolding) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rootContainer = rootContainer;
    this.conlContainer = conlContainer;
    this.flFragment = flFragment;
    this.flRankingList = flRankingList;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.hsTitleBar = hsTitleBar;
    this.ptrLayout = ptrLayout;
    this.rbBigPosition = rbBigPosition;
    this.rbChange = rbChange;
    this.rbControlling = rbControlling;
    this.rgContainer = rgContainer;
    this.tvBrokerName = tvBrokerName;
    this.tvCcgl = tvCcgl;
    this.tvHoldMarketCap = tvHoldMarketCap;
    this.tvTabIndustry = tvTabIndustry;
    this.tvTabStockHolding = tvTabStockHolding;
    this.tvZccsz = tvZccsz;
    this.viewStatusMask = viewStatusMask;
    this.vpHolding = vpHolding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcFragmentBrokerHoldTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate. In every case
    // attachToRoot is false, and attaching is left to the branch below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.pc_fragment_broker_hold_tab, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_broker_hold_tab, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentBrokerHoldTabBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id to id before the lookup, so breaking out leaves id at the first view
    // not found. For example, if every view up to tv_ccgl exists but tv_hold_market_cap does not,
    // the exception names tv_hold_market_cap. Views later in the order are never looked up.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root is cast here, after the app_bar check. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, but only when app_bar exists; otherwise the
      // missing-id error comes first.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.conl_container;
      ConstraintLayout conlContainer = ViewBindings.findChildViewById(rootView, id);
      if (conlContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.fl_ranking_list;
      FlowLayout flRankingList = ViewBindings.findChildViewById(rootView, id);
      if (flRankingList == null) {
        break missingId;
      }

      id = R.id.gl_left;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.id.ptr_layout;
      PtrClassicFrameLayout ptrLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrLayout == null) {
        break missingId;
      }

      id = R.id.rb_big_position;
      RadioButton rbBigPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbBigPosition == null) {
        break missingId;
      }

      id = R.id.rb_change;
      RadioButton rbChange = ViewBindings.findChildViewById(rootView, id);
      if (rbChange == null) {
        break missingId;
      }

      id = R.id.rb_controlling;
      RadioButton rbControlling = ViewBindings.findChildViewById(rootView, id);
      if (rbControlling == null) {
        break missingId;
      }

      id = R.id.rg_container;
      RadioGroup rgContainer = ViewBindings.findChildViewById(rootView, id);
      if (rgContainer == null) {
        break missingId;
      }

      id = R.id.tv_broker_name;
      TextView tvBrokerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrokerName == null) {
        break missingId;
      }

      id = R.id.tv_ccgl;
      TextView tvCcgl = ViewBindings.findChildViewById(rootView, id);
      if (tvCcgl == null) {
        break missingId;
      }

      id = R.id.tv_hold_market_cap;
      CustomTextView tvHoldMarketCap = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldMarketCap == null) {
        break missingId;
      }

      id = R.id.tv_tab_industry;
      TextView tvTabIndustry = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIndustry == null) {
        break missingId;
      }

      id = R.id.tv_tab_stock_holding;
      TextView tvTabStockHolding = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStockHolding == null) {
        break missingId;
      }

      id = R.id.tv_zccsz;
      TextView tvZccsz = ViewBindings.findChildViewById(rootView, id);
      if (tvZccsz == null) {
        break missingId;
      }

      id = R.id.view_status_mask;
      View viewStatusMask = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusMask == null) {
        break missingId;
      }

      id = R.id.vp_holding;
      ViewPager vpHolding = ViewBindings.findChildViewById(rootView, id);
      if (vpHolding == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Same-typed neighbours, such as
      // the three RadioButtons, the two Guidelines and the run of TextViews, would still compile
      // if swapped, yet the fields would point at the wrong views.
      return new PcFragmentBrokerHoldTabBinding((ConstraintLayout) rootView, appBar, rootContainer,
          conlContainer, flFragment, flRankingList, glLeft, glRight, hsTitleBar, ptrLayout,
          rbBigPosition, rbChange, rbControlling, rgContainer, tvBrokerName, tvCcgl,
          tvHoldMarketCap, tvTabIndustry, tvTabStockHolding, tvZccsz, viewStatusMask, vpHolding);
    }
    // getResourceName gives the id's package:type/entry name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
