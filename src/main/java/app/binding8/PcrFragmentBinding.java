/*
 * Binds the qt_fragment_pcr layout: a ConstraintLayout root with an ImageView, a LineView chart, a
 * ProgressBar and eight CustomTextView labels and tabs. The one-argument inflate supplies no
 * parent and forwards to the three-argument form. That form inflates the layout and passes the
 * root to bind. bind checks eleven child IDs in order and returns a binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class PcrFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivQtVolOpenIntPcrTips;

  @NonNull
  public final LineView lvPcrContent;

  @NonNull
  public final ProgressBar pbPcrLoading;

  @NonNull
  public final CustomTextView tvPcrChartLeft;

  @NonNull
  public final CustomTextView tvPcrChartRight;

  @NonNull
  public final CustomTextView tvPcrDate;

  @NonNull
  public final CustomTextView tvPcrLegend1;

  @NonNull
  public final CustomTextView tvPcrLegend2;

  @NonNull
  public final CustomTextView tvPcrLegend3;

  @NonNull
  public final CustomTextView tvPcrTab1;

  @NonNull
  public final CustomTextView tvPcrTab2;

  /**
   * Private so that instances come only from bind, which guarantees every argument is a found,
   * non-null view.
   */
  private PcrFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivQtVolOpenIntPcrTips, @NonNull LineView lvPcrContent,
      @NonNull ProgressBar pbPcrLoading, @NonNull CustomTextView tvPcrChartLeft,
      @NonNull CustomTextView tvPcrChartRight, @NonNull CustomTextView tvPcrDate,
      @NonNull CustomTextView tvPcrLegend1, @NonNull CustomTextView tvPcrLegend2,
      @NonNull CustomTextView tvPcrLegend3, @NonNull CustomTextView tvPcrTab1,
      @NonNull CustomTextView tvPcrTab2) {
    this.rootView = rootView;
    this.ivQtVolOpenIntPcrTips = ivQtVolOpenIntPcrTips;
    this.lvPcrContent = lvPcrContent;
    this.pbPcrLoading = pbPcrLoading;
    this.tvPcrChartLeft = tvPcrChartLeft;
    this.tvPcrChartRight = tvPcrChartRight;
    this.tvPcrDate = tvPcrDate;
    this.tvPcrLegend1 = tvPcrLegend1;
    this.tvPcrLegend2 = tvPcrLegend2;
    this.tvPcrLegend3 = tvPcrLegend3;
    this.tvPcrTab1 = tvPcrTab1;
    this.tvPcrTab2 = tvPcrTab2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The root then gets no container-derived
    // LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself rather than the parent. A
    // non-null inflater uses XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_pcr, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_pcr, parent, false);
    // The root is added here after inflation, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcrFragmentBinding bind(@NonNull View rootView) {
    // Each lookup first writes its ID into id, which is declared outside the labeled block. For
    // example, a missing tv_pcr_chart_left leaves id at that value after three successful lookups.
    int id;
    missingId: {
      id = R.id.iv_qt_vol_open_int_pcr_tips;
      // findChildViewById searches below the root only, and its result is cast to ImageView by
      // assignment. A view of another class under this ID throws ClassCastException.
      ImageView ivQtVolOpenIntPcrTips = ViewBindings.findChildViewById(rootView, id);
      if (ivQtVolOpenIntPcrTips == null) {
        break missingId;
      }

      id = R.id.lv_pcr_content;
      LineView lvPcrContent = ViewBindings.findChildViewById(rootView, id);
      if (lvPcrContent == null) {
        break missingId;
      }

      id = R.id.pb_pcr_loading;
      ProgressBar pbPcrLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPcrLoading == null) {
        break missingId;
      }

      id = R.id.tv_pcr_chart_left;
      CustomTextView tvPcrChartLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrChartLeft == null) {
        break missingId;
      }

      id = R.id.tv_pcr_chart_right;
      CustomTextView tvPcrChartRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrChartRight == null) {
        break missingId;
      }

      id = R.id.tv_pcr_date;
      CustomTextView tvPcrDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrDate == null) {
        break missingId;
      }

      // The three legends and the two tabs are each required. Dropping any of them from the layout
      // stops bind at that point.
      id = R.id.tv_pcr_legend_1;
      CustomTextView tvPcrLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_pcr_legend_2;
      CustomTextView tvPcrLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_pcr_legend_3;
      CustomTextView tvPcrLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrLegend3 == null) {
        break missingId;
      }

      id = R.id.tv_pcr_tab_1;
      CustomTextView tvPcrTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrTab1 == null) {
        break missingId;
      }

      id = R.id.tv_pcr_tab_2;
      CustomTextView tvPcrTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPcrTab2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the unchecked cast throws ClassCastException
      // otherwise, after all child lookups pass.
      return new PcrFragmentBinding((ConstraintLayout) rootView, ivQtVolOpenIntPcrTips, lvPcrContent,
          pbPcrLoading, tvPcrChartLeft, tvPcrChartRight, tvPcrDate, tvPcrLegend1, tvPcrLegend2,
          tvPcrLegend3, tvPcrTab1, tvPcrTab2);
    }
    // Maps the failed ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
