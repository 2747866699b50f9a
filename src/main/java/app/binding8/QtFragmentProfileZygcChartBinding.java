/*
 * Inflates or binds the qt_fragment_profile_zygc_chart layout and exposes fourteen descendant
 * views under a ConstraintLayout root: a SkinCompatCardView, three LinearLayouts, a
 * LoadingStatusView, a RevenuesLineView, a PieView, a RelativeLayout, a RecyclerView and five
 * TextViews. inflate always builds the tree unattached, optionally adds it to parent, then hands
 * the root to bind. bind checks each id in turn and stops at the first one absent, throwing with
 * that id's resource name. Only a complete set of fourteen views yields a binding.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.market.fragment.consult.profile.chartview.RevenuesLineView;
import com.draledor.stock.ui.widget.chart.view.PieView;

import java.util.Objects;

import skin.support.widget.SkinCompatCardView;

@Instrumented
public final class QtFragmentProfileZygcChartBinding implements ViewBinding {
  /**
   * The same view handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatCardView dataDescRoot;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout markerContent;

  @NonNull
  public final LinearLayout titleContent;

  @NonNull
  public final LoadingStatusView loading;

  /**
   * bar holds a RevenuesLineView found under lv_bar, while barLayout below is the RelativeLayout
   * under rl_bar.
   */
  @NonNull
  public final RevenuesLineView bar;

  @NonNull
  public final PieView pieView;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final RecyclerView recyclerContent;

  @NonNull
  public final TextView dataTips;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView grossTitle;

  @NonNull
  public final TextView incomeTitle;

  @NonNull
  public final TextView percentTitle;

  /**
   * Fifteen arguments are stored in the same order bind passes them; only bind calls this, after
   * checking each found view for null.
   */
  private QtFragmentProfileZygcChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatCardView dataDescRoot, @NonNull LinearLayout content,
      @NonNull LinearLayout markerContent, @NonNull LinearLayout titleContent,
      @NonNull LoadingStatusView loading, @NonNull RevenuesLineView bar,
      @NonNull PieView pieView, @NonNull RelativeLayout barLayout,
      @NonNull RecyclerView recyclerContent, @NonNull TextView dataTips, @NonNull TextView date,
      @NonNull TextView grossTitle, @NonNull TextView incomeTitle,
      @NonNull TextView percentTitle) {
    this.rootView = rootView;
    this.dataDescRoot = dataDescRoot;
    this.content = content;
    this.markerContent = markerContent;
    this.titleContent = titleContent;
    this.loading = loading;
    this.bar = bar;
    this.pieView = pieView;
    this.barLayout = barLayout;
    this.recyclerContent = recyclerContent;
    this.dataTips = dataTips;
    this.date = date;
    this.grossTitle = grossTitle;
    this.incomeTitle = incomeTitle;
    this.percentTitle = percentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtFragmentProfileZygcChartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // Checked first, so a layout lacking several of these views always reports data_desc_root if
      // it is among them.
      id = R.ViewIds.data_desc_root;
      SkinCompatCardView dataDescRoot = ViewBindings.findChildViewById(rootView, id);
      if (dataDescRoot == null) {
        break missingId;
      }

      // content, markerContent and titleContent drop the ll_ prefix of their ids, so trace a view
      // by its id rather than by the field name.
      id = R.ViewIds.ll_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.ll_marker_content;
      LinearLayout markerContent = ViewBindings.findChildViewById(rootView, id);
      if (markerContent == null) {
        break missingId;
      }

      id = R.ViewIds.ll_title_content;
      LinearLayout titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.lv_bar;
      RevenuesLineView bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.ViewIds.pie_view;
      PieView pieView = ViewBindings.findChildViewById(rootView, id);
      if (pieView == null) {
        break missingId;
      }

      id = R.ViewIds.rl_bar;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      // Typed as the plain RecyclerView, so a subclass placed in the layout under rv_content still
      // matches.
      id = R.ViewIds.rv_content;
      RecyclerView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      id = R.ViewIds.tv_data_tips;
      TextView dataTips = ViewBindings.findChildViewById(rootView, id);
      if (dataTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.ViewIds.tv_gross_title;
      TextView grossTitle = ViewBindings.findChildViewById(rootView, id);
      if (grossTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_income_title;
      TextView incomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (incomeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_percent_title;
      TextView percentTitle = ViewBindings.findChildViewById(rootView, id);
      if (percentTitle == null) {
        break missingId;
      }

      // If the root given to bind is not a ConstraintLayout, this cast throws ClassCastException,
      // and it does so only after all fourteen lookups have succeeded.
      return new QtFragmentProfileZygcChartBinding((ConstraintLayout) rootView, dataDescRoot,
          content, markerContent, titleContent, loading, bar, pieView, barLayout, recyclerContent,
          dataTips, date, grossTitle, incomeTitle, percentTitle);
    }
    // Reached only through a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtFragmentProfileZygcChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters go through XMLParseInstrumentation.inflate with the same layout, parent
    // and false attach flag.
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_zygc_chart, parent, false);
    } else {
      root = inflater.inflate(R.layout.qt_fragment_profile_zygc_chart, parent, false);
    }
    // addView needs a non-null parent here; otherwise parent only reaches the inflate call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs on the detached or just-added root, not on parent, so the lookups and the cast see the
    // layout's own tree.
    return bind(root);
  }
}
