/*
 * Binds the qt_fragment_ovo layout: a ConstraintLayout root holding a LineView chart, a
 * ProgressBar and ten CustomTextView labels. The one-argument inflate forwards to the
 * three-argument form with no parent. That form inflates the tree and hands it to bind, which
 * resolves twelve child IDs in a fixed order. bind returns a binding only when every view is
 * present and otherwise throws naming the first missing ID.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class OvoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineView lvOvoContent;

  @NonNull
  public final ProgressBar pbOvoLoading;

  @NonNull
  public final CustomTextView tvOvoAxisLeft;

  @NonNull
  public final CustomTextView tvOvoAxisRight;

  @NonNull
  public final CustomTextView tvOvoDate;

  @NonNull
  public final CustomTextView tvOvoLegend1;

  @NonNull
  public final CustomTextView tvOvoLegend2;

  @NonNull
  public final CustomTextView tvOvoLegend3;

  @NonNull
  public final CustomTextView tvOvoLegendLeft;

  @NonNull
  public final CustomTextView tvOvoLegendRight;

  @NonNull
  public final CustomTextView tvOvoTips;

  @NonNull
  public final CustomTextView tvOvoTitle;

  /**
   * Reached only from bind once every lookup has produced a view, which is what lets each public
   * field be declared non-null.
   */
  private OvoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LineView lvOvoContent,
      @NonNull ProgressBar pbOvoLoading, @NonNull CustomTextView tvOvoAxisLeft,
      @NonNull CustomTextView tvOvoAxisRight, @NonNull CustomTextView tvOvoDate,
      @NonNull CustomTextView tvOvoLegend1, @NonNull CustomTextView tvOvoLegend2,
      @NonNull CustomTextView tvOvoLegend3, @NonNull CustomTextView tvOvoLegendLeft,
      @NonNull CustomTextView tvOvoLegendRight, @NonNull CustomTextView tvOvoTips,
      @NonNull CustomTextView tvOvoTitle) {
    this.rootView = rootView;
    this.lvOvoContent = lvOvoContent;
    this.pbOvoLoading = pbOvoLoading;
    this.tvOvoAxisLeft = tvOvoAxisLeft;
    this.tvOvoAxisRight = tvOvoAxisRight;
    this.tvOvoDate = tvOvoDate;
    this.tvOvoLegend1 = tvOvoLegend1;
    this.tvOvoLegend2 = tvOvoLegend2;
    this.tvOvoLegend3 = tvOvoLegend3;
    this.tvOvoLegendLeft = tvOvoLegendLeft;
    this.tvOvoLegendRight = tvOvoLegendRight;
    this.tvOvoTips = tvOvoTips;
    this.tvOvoTitle = tvOvoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OvoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to create LayoutParams
    // from. The view is also left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OvoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflate call, so the returned view is the layout root, which
    // bind needs. A non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_ovo, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_ovo, parent, false);
    // Attaching manually after inflation keeps the return value the root. It also means parent
    // must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OvoFragmentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and kept outside the labeled block. After a break it
    // identifies exactly the view that was missing, for example R.id.tv_ovo_date if the first four
    // were found.
    int id;
    missingId: {
      id = R.id.lv_ovo_content;
      // findChildViewById looks only among the root's descendants. Its generic result is cast to
      // LineView, so a different view class with this ID raises ClassCastException instead of a
      // null.
      LineView lvOvoContent = ViewBindings.findChildViewById(rootView, id);
      if (lvOvoContent == null) {
        break missingId;
      }

      id = R.id.pb_ovo_loading;
      ProgressBar pbOvoLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbOvoLoading == null) {
        break missingId;
      }

      id = R.id.tv_ovo_axis_left;
      CustomTextView tvOvoAxisLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoAxisLeft == null) {
        break missingId;
      }

      id = R.id.tv_ovo_axis_right;
      CustomTextView tvOvoAxisRight = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoAxisRight == null) {
        break missingId;
      }

      id = R.id.tv_ovo_date;
      CustomTextView tvOvoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoDate == null) {
        break missingId;
      }

      // The three numbered legend labels and the left and right legends are separate required IDs.
      // Removing any one from the layout makes bind throw.
      id = R.id.tv_ovo_legend_1;
      CustomTextView tvOvoLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_ovo_legend_2;
      CustomTextView tvOvoLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_ovo_legend_3;
      CustomTextView tvOvoLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoLegend3 == null) {
        break missingId;
      }

      id = R.id.tv_ovo_legend_left;
      CustomTextView tvOvoLegendLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoLegendLeft == null) {
        break missingId;
      }

      id = R.id.tv_ovo_legend_right;
      CustomTextView tvOvoLegendRight = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoLegendRight == null) {
        break missingId;
      }

      id = R.id.tv_ovo_tips;
      CustomTextView tvOvoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoTips == null) {
        break missingId;
      }

      id = R.id.tv_ovo_title;
      CustomTextView tvOvoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOvoTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-ConstraintLayout root fails here with
      // ClassCastException after all twelve lookups.
      return new OvoFragmentBinding((ConstraintLayout) rootView, lvOvoContent, pbOvoLoading,
          tvOvoAxisLeft, tvOvoAxisRight, tvOvoDate, tvOvoLegend1, tvOvoLegend2, tvOvoLegend3,
          tvOvoLegendLeft, tvOvoLegendRight, tvOvoTips, tvOvoTitle);
    }
    // Converts the int ID back to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
