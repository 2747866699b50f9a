/*
 * Holds typed references to a profit-and-loss list header, found in an already-inflated view whose
 * root is a ConstraintLayout. bind looks up eleven children by id in a fixed order: three Layer
 * helpers, a LinearLayout, a ScrollItemView, TextView and OrderIconTextView children, and an
 * AppCompatTextView. The first id that resolves to null stops the search and is reported by name
 * in a NullPointerException. Otherwise all references go to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;

@Instrumented
public final class PlListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Layer is a ConstraintLayout helper rather than a content view, yet it is still required and
   * null-checked like every other child.
   */
  @NonNull
  public final Layer layerDate;

  @NonNull
  public final Layer layerRateTitle;

  @NonNull
  public final Layer layerProfitTitle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ScrollItemView headerView;

  @NonNull
  public final TextView countAmountTitle;

  @NonNull
  public final TextView directionText;

  @NonNull
  public final OrderIconTextView hitDateTitle;

  /**
   * Looked up with id tvPLRanking, the same constant IpoRecordItemBinding uses for its ranking
   * text, since both read the one shared R.ViewIds class.
   */
  @NonNull
  public final AppCompatTextView rankingText;

  @NonNull
  public final OrderIconTextView profitRateTitle;

  @NonNull
  public final OrderIconTextView profitTitle;

  /**
   * Private, so instances are created only by bind after every lookup has succeeded. The parameter
   * order must match the argument list in bind: several parameters share a type, such as the three
   * Layers and three OrderIconTextViews, so a swap would still compile and silently bind the wrong
   * view.
   */
  private PlListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Layer layerDate,
      @NonNull Layer layerRateTitle, @NonNull Layer layerProfitTitle,
      @NonNull LinearLayout titleLayout, @NonNull ScrollItemView headerView,
      @NonNull TextView countAmountTitle, @NonNull TextView directionText,
      @NonNull OrderIconTextView hitDateTitle, @NonNull AppCompatTextView rankingText,
      @NonNull OrderIconTextView profitRateTitle, @NonNull OrderIconTextView profitTitle) {
    this.rootView = rootView;
    this.layerDate = layerDate;
    this.layerRateTitle = layerRateTitle;
    this.layerProfitTitle = layerProfitTitle;
    this.titleLayout = titleLayout;
    this.headerView = headerView;
    this.countAmountTitle = countAmountTitle;
    this.directionText = directionText;
    this.hitDateTitle = hitDateTitle;
    this.rankingText = rankingText;
    this.profitRateTitle = profitRateTitle;
    this.profitTitle = profitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id before the lookup, so a break leaves id pointing at the failing
      // lookup; swapping these two lines would report the previous id instead.
      id = R.ViewIds.layerHitDate;
      Layer layerDate = ViewBindings.findChildViewById(rootView, id);
      if (layerDate == null) {
        break missingId;
      }

      id = R.ViewIds.layerProfitRateTitle;
      Layer layerRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (layerRateTitle == null) {
        break missingId;
      }

      id = R.ViewIds.layerProfitTitle;
      Layer layerProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (layerProfitTitle == null) {
        break missingId;
      }

      id = R.ViewIds.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tsvHeader;
      ScrollItemView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCountAmountTitle;
      TextView countAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (countAmountTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_direction;
      TextView directionText = ViewBindings.findChildViewById(rootView, id);
      if (directionText == null) {
        break missingId;
      }

      id = R.ViewIds.tvHitDateTitle;
      OrderIconTextView hitDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (hitDateTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvPLRanking;
      AppCompatTextView rankingText = ViewBindings.findChildViewById(rootView, id);
      if (rankingText == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfitRateTitle;
      OrderIconTextView profitRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (profitRateTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfitTitle;
      OrderIconTextView profitTitle = ViewBindings.findChildViewById(rootView, id);
      if (profitTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a header whose root is any other type throws
      // ClassCastException here, after all eleven lookups.
      return new PlListHeaderBinding((ConstraintLayout) rootView, layerDate, layerRateTitle,
          layerProfitTitle, titleLayout, headerView, countAmountTitle, directionText, hitDateTitle,
          rankingText, profitRateTitle, profitTitle);
    }
    // getResourceName maps the saved integer back to its resource name, so the message names the
    // id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
