/*
 * Holds typed references to the children of the calendar components layout, which inflate adds
 * directly into a caller-supplied parent. bind looks up all fifteen required children by id under
 * a root view and builds the binding only if every one is found; otherwise it throws, naming the
 * first missing id. Because inflate binds the parent itself, getRoot returns that parent rather
 * than a view created by the layout.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.calendar.CalendarView;
import com.dordevo.hs_design_token.widget.calendar.custom.DTRangeSelector;
import com.dordevo.hs_design_token.widget.choice.DTChoiceComponents;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

/**
 * The fields are public and final and are set once by the private constructor, so callers read
 * child views straight off the binding.
 */
@Instrumented
public final class CalendarComponentsBinding implements ViewBinding {
  /**
   * After inflate, this is the parent that was passed in; after a direct call to bind, it is
   * whatever view was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final DTImageView imgBtnNext;

  @NonNull
  public final DTImageView imgBtnPre;

  @NonNull
  public final Layer layerBtnNext;

  @NonNull
  public final Layer layerBtnPre;

  @NonNull
  public final DTChoiceComponents quickChoiceComponents;

  @NonNull
  public final DTRangeSelector rangeSelector;

  /**
   * Each of s1 to s7 is required like the other children, so bind fails if any of them is absent
   * from the layout.
   */
  @NonNull
  public final Space s1;

  @NonNull
  public final Space s2;

  @NonNull
  public final Space s3;

  @NonNull
  public final Space s4;

  @NonNull
  public final Space s5;

  @NonNull
  public final Space s6;

  @NonNull
  public final Space s7;

  @NonNull
  public final HSDTTextView tvYearMonth;

  /**
   * The constructor is private, so instances come only from bind, which passes in views it has
   * already checked for null.
   */
  private CalendarComponentsBinding(@NonNull View rootView, @NonNull CalendarView calendarView,
      @NonNull DTImageView imgBtnNext, @NonNull DTImageView imgBtnPre,
      @NonNull Layer layerBtnNext, @NonNull Layer layerBtnPre,
      @NonNull DTChoiceComponents quickChoiceComponents, @NonNull DTRangeSelector rangeSelector,
      @NonNull Space s1, @NonNull Space s2, @NonNull Space s3, @NonNull Space s4, @NonNull Space s5,
      @NonNull Space s6, @NonNull Space s7, @NonNull HSDTTextView tvYearMonth) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.imgBtnNext = imgBtnNext;
    this.imgBtnPre = imgBtnPre;
    this.layerBtnNext = layerBtnNext;
    this.layerBtnPre = layerBtnPre;
    this.quickChoiceComponents = quickChoiceComponents;
    this.rangeSelector = rangeSelector;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
    this.s6 = s6;
    this.s7 = s7;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the binding root and receives the inflated children, so it cannot be
    // null. Checking it here gives a clear message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int layout =  com.dordevo.hs_design_token.R.layout.dt_calendar_components;
    if(!Objects.nonNull(inflater)) {
      inflater.inflate(layout, parent);
    } else {
      com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, layout, parent);
    }
    // No inflated view is kept, because bind(parent) finds the children beneath parent. The layout
    // must therefore end up attached there.
    return bind(parent);
  }

  @NonNull
  public static CalendarComponentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block it still holds the id
    // that failed. For example, if calendarView is found but imgBtnNext is not, the message names
    // imgBtnNext. When several views are missing, the lookup order decides which one is reported.
    missingId: {
      id = com.dordevo.hs_design_token.R.ViewIds.calendarView;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails here
      // on the first id. It also searches only beneath rootView and never matches rootView itself.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.imgBtnNext;
      DTImageView imgBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnNext == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.imgBtnPre;
      DTImageView imgBtnPre = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnPre == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.layerBtnNext;
      Layer layerBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (layerBtnNext == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.layerBtnPre;
      Layer layerBtnPre = ViewBindings.findChildViewById(rootView, id);
      if (layerBtnPre == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.quickChoiceComponents;
      DTChoiceComponents quickChoiceComponents = ViewBindings.findChildViewById(rootView, id);
      if (quickChoiceComponents == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.rangeSelector;
      DTRangeSelector rangeSelector = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelector == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s1;
      Space s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s2;
      Space s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s3;
      Space s3 = ViewBindings.findChildViewById(rootView, id);
      if (s3 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s4;
      Space s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s5;
      Space s5 = ViewBindings.findChildViewById(rootView, id);
      if (s5 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s6;
      Space s6 = ViewBindings.findChildViewById(rootView, id);
      if (s6 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.s7;
      Space s7 = ViewBindings.findChildViewById(rootView, id);
      if (s7 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.tvYearMonth;
      HSDTTextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The arguments are positional, and several share a type, such as the two DTImageViews and
      // the seven Spaces. Swapping them here would still compile but would bind the wrong views.
      return new CalendarComponentsBinding(rootView, calendarView, imgBtnNext, imgBtnPre,
          layerBtnNext, layerBtnPre, quickChoiceComponents, rangeSelector, s1, s2, s3, s4, s5, s6,
          s7, tvYearMonth);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if the id
    // has no name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
