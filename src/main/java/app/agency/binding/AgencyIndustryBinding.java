/*
 * Binds an industry-breakdown layout whose root is a NestedScrollView to typed fields, including a
 * PieView and a LinearLayout container. bind checks 10 required children by id in a fixed order
 * and throws a NullPointerException naming the first missing one. The scrollView field is not
 * looked up at all: it is the root view itself. As a result, rootView and scrollView end up as the
 * same object.
 */
package app.agency.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.widget.ShareCommonFootView;
import com.dordevo.share_business.widget.ShareCommonHeadView3;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.PieView;

@Instrumented
public final class AgencyIndustryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShareCommonFootView footView;

  @NonNull
  public final ShareCommonHeadView3 headView;

  @NonNull
  public final LinearLayout industryContainer;

  @NonNull
  public final PieView pieChart;

  /**
   * Holds the same object as rootView; bind assigns it from the root rather than from an id
   * lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvIndustryName;

  @NonNull
  public final CustomTextView tvIndustryPercent;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private and check-free; bind has already verified every argument before calling it.
   */
  private AgencyIndustryBinding(@NonNull NestedScrollView rootView, @NonNull CardView cardView,
      @NonNull ShareCommonFootView footView, @NonNull ShareCommonHeadView3 headView,
      @NonNull LinearLayout industryContainer, @NonNull PieView pieChart,
      @NonNull NestedScrollView scrollView, @NonNull CustomTextView time, @NonNull TextView tvEmpty,
      @NonNull TextView tvIndustryName, @NonNull CustomTextView tvIndustryPercent,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footView = footView;
    this.headView = headView;
    this.industryContainer = industryContainer;
    this.pieChart = pieChart;
    this.scrollView = scrollView;
    this.time = time;
    this.tvEmpty = tvEmpty;
    this.tvIndustryName = tvIndustryName;
    this.tvIndustryPercent = tvIndustryPercent;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the bound root, which is the same object exposed publicly as scrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AgencyIndustryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // Ten lookups run in the order below. With both headView and tv_empty absent, only headView is
    // named, since the block exits at the first failure.
    missingId: {
      id = R.ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.ViewIds.footView;
      ShareCommonFootView footView = ViewBindings.findChildViewById(rootView, id);
      if (footView == null) {
        break missingId;
      }

      id = R.ViewIds.headView;
      ShareCommonHeadView3 headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.ViewIds.industry_container;
      LinearLayout industryContainer = ViewBindings.findChildViewById(rootView, id);
      if (industryContainer == null) {
        break missingId;
      }

      id = R.ViewIds.pie_chart;
      PieView pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only the children of rootView
      // and would never match the root. This line therefore cannot trigger the missing-view error,
      // but it throws ClassCastException if the root is not a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.ViewIds.tv_industry_name;
      TextView tvIndustryName = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustryName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_industry_percent;
      CustomTextView tvIndustryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustryPercent == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. It is the same object already held in
      // scrollView, so both fields refer to one view.
      return new AgencyIndustryBinding((NestedScrollView) rootView, cardView, footView, headView,
          industryContainer, pieChart, scrollView, time, tvEmpty, tvIndustryName,
          tvIndustryPercent, tvTitle);
    }
    // Builds the message from the full resource name of the id whose lookup returned null, so the
    // text points at a specific view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
