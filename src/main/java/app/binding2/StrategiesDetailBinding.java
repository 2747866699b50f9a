/*
 * Binds the strategy detail layout, rooted at a ScrollView, and exposes sixteen required children
 * as final fields: eight FrameLayouts and eight LinearLayouts whose names pair up by suffix. The
 * three-argument inflate builds the view tree without attaching, adds it to parent on request,
 * then hands the root to bind. bind searches all eight FrameLayout ids first and then the eight
 * LinearLayout ids, stops at the first absent one, and otherwise builds the binding through the
 * private constructor, so a returned binding never holds a null view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;

import java.util.Objects;

/**
 * No other state is kept; getRoot returns the ScrollView that bind was given.
 */
@Instrumented
public final class StrategiesDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The fl fields are declared, searched and passed to the constructor in the same order as their
   * ll partners, which keeps the long argument list aligned by position.
   */
  @NonNull
  public final FrameLayout flBidenProject;

  @NonNull
  public final FrameLayout flBigMarket;

  @NonNull
  public final FrameLayout flBlockchain;

  @NonNull
  public final FrameLayout flBuffett;

  @NonNull
  public final FrameLayout flCANSILM;

  @NonNull
  public final FrameLayout flGraham;

  @NonNull
  public final FrameLayout flHighBenefit;

  @NonNull
  public final FrameLayout flValueInvestment;

  @NonNull
  public final LinearLayout llBidenProject;

  @NonNull
  public final LinearLayout llBigMarket;

  @NonNull
  public final LinearLayout llBlockchain;

  @NonNull
  public final LinearLayout llBuffett;

  @NonNull
  public final LinearLayout llCANSILM;

  @NonNull
  public final LinearLayout llGraham;

  @NonNull
  public final LinearLayout llHighBenefit;

  @NonNull
  public final LinearLayout llValueInvestment;

  /**
   * All sixteen view parameters after the root share only two types, so the compiler cannot catch
   * arguments passed out of order; the call in bind must list them exactly as declared here.
   */
  private StrategiesDetailBinding(@NonNull ScrollView rootView,
                                  @NonNull FrameLayout flBidenProject,
                                  @NonNull FrameLayout flBigMarket,
                                  @NonNull FrameLayout flBlockchain,
                                  @NonNull FrameLayout flBuffett, @NonNull FrameLayout flCANSILM,
                                  @NonNull FrameLayout flGraham,
                                  @NonNull FrameLayout flHighBenefit,
                                  @NonNull FrameLayout flValueInvestment,
                                  @NonNull LinearLayout llBidenProject,
                                  @NonNull LinearLayout llBigMarket,
                                  @NonNull LinearLayout llBlockchain,
                                  @NonNull LinearLayout llBuffett, @NonNull LinearLayout llCANSILM,
                                  @NonNull LinearLayout llGraham,
                                  @NonNull LinearLayout llHighBenefit,
                                  @NonNull LinearLayout llValueInvestment) {
    this.rootView = rootView;
    this.flBidenProject = flBidenProject;
    this.flBigMarket = flBigMarket;
    this.flBlockchain = flBlockchain;
    this.flBuffett = flBuffett;
    this.flCANSILM = flCANSILM;
    this.flGraham = flGraham;
    this.flHighBenefit = flHighBenefit;
    this.flValueInvestment = flValueInvestment;
    this.llBidenProject = llBidenProject;
    this.llBigMarket = llBigMarket;
    this.llBlockchain = llBlockchain;
    this.llBuffett = llBuffett;
    this.llCANSILM = llCANSILM;
    this.llGraham = llGraham;
    this.llHighBenefit = llHighBenefit;
    this.llValueInvestment = llValueInvestment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Every FrameLayout id is searched before any LinearLayout id, so when both members of a pair
   * are missing the FrameLayout one is reported. Example: with fl_blockchain and ll_blockchain
   * both absent, bind stops at the third lookup, id holds R.id.fl_blockchain, and none of the
   * thirteen later ids are searched.
   */
  @NonNull
  public static StrategiesDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.fl_biden_project;
      FrameLayout flBidenProject = ViewBindings.findChildViewById(rootView, id);
      if (flBidenProject == null) {
        break missingId;
      }

      id = R.id.fl_big_market;
      FrameLayout flBigMarket = ViewBindings.findChildViewById(rootView, id);
      if (flBigMarket == null) {
        break missingId;
      }

      id = R.id.fl_blockchain;
      FrameLayout flBlockchain = ViewBindings.findChildViewById(rootView, id);
      if (flBlockchain == null) {
        break missingId;
      }

      id = R.id.fl_buffett;
      FrameLayout flBuffett = ViewBindings.findChildViewById(rootView, id);
      if (flBuffett == null) {
        break missingId;
      }

      id = R.id.fl_CANSILM;
      FrameLayout flCANSILM = ViewBindings.findChildViewById(rootView, id);
      if (flCANSILM == null) {
        break missingId;
      }

      id = R.id.fl_graham;
      FrameLayout flGraham = ViewBindings.findChildViewById(rootView, id);
      if (flGraham == null) {
        break missingId;
      }

      id = R.id.fl_high_benefit;
      FrameLayout flHighBenefit = ViewBindings.findChildViewById(rootView, id);
      if (flHighBenefit == null) {
        break missingId;
      }

      id = R.id.fl_value_investment;
      FrameLayout flValueInvestment = ViewBindings.findChildViewById(rootView, id);
      if (flValueInvestment == null) {
        break missingId;
      }

      // The LinearLayout half begins here and is reached only after all eight FrameLayouts are
      // found.
      id = R.id.ll_biden_project;
      LinearLayout llBidenProject = ViewBindings.findChildViewById(rootView, id);
      if (llBidenProject == null) {
        break missingId;
      }

      id = R.id.ll_big_market;
      LinearLayout llBigMarket = ViewBindings.findChildViewById(rootView, id);
      if (llBigMarket == null) {
        break missingId;
      }

      id = R.id.ll_blockchain;
      LinearLayout llBlockchain = ViewBindings.findChildViewById(rootView, id);
      if (llBlockchain == null) {
        break missingId;
      }

      id = R.id.ll_buffett;
      LinearLayout llBuffett = ViewBindings.findChildViewById(rootView, id);
      if (llBuffett == null) {
        break missingId;
      }

      id = R.id.ll_CANSILM;
      LinearLayout llCANSILM = ViewBindings.findChildViewById(rootView, id);
      if (llCANSILM == null) {
        break missingId;
      }

      id = R.id.ll_graham;
      LinearLayout llGraham = ViewBindings.findChildViewById(rootView, id);
      if (llGraham == null) {
        break missingId;
      }

      id = R.id.ll_high_benefit;
      LinearLayout llHighBenefit = ViewBindings.findChildViewById(rootView, id);
      if (llHighBenefit == null) {
        break missingId;
      }

      id = R.id.ll_value_investment;
      LinearLayout llValueInvestment = ViewBindings.findChildViewById(rootView, id);
      if (llValueInvestment == null) {
        break missingId;
      }

      // The ScrollView cast on the root runs only once all sixteen children exist; a root of
      // another type then throws ClassCastException.
      return new StrategiesDetailBinding((ScrollView) rootView, flBidenProject, flBigMarket,
          flBlockchain, flBuffett, flCANSILM, flGraham, flHighBenefit, flValueInvestment,
          llBidenProject, llBigMarket, llBlockchain, llBuffett, llCANSILM, llGraham, llHighBenefit,
          llValueInvestment);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StrategiesDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    {
      final int layoutResId = R.layout.qt_fragment_selection_strategies_detial;
      // Inflation never attaches, so it returns the new ScrollView root rather than parent;
      // passing parent lets the root's layout attributes become params for that parent. A non-null
      // inflater goes through XMLParseInstrumentation.inflate.
      root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    // Attaching happens by hand and needs a non-null parent, because addView on a null parent
    // throws NullPointerException.
    if (attachToParent) {
      {
        parent.addView(root);
      }
    }
    // bind follows the attach, so a missing child throws after the root is already in parent.
    return bind(root);
  }
}
