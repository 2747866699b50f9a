/*
 * Holds typed references to the 44 child views of the qt_detail_fragment_capital_flow layout,
 * whose root is a LinearLayout. inflate creates that layout and hands the root to bind; bind can
 * also be called on a root inflated elsewhere. bind fetches each view by ID in one fixed sequence.
 * Only after all of them are found does it call the private constructor, so every field of a
 * returned instance is non-null. A missing ID stops the sequence and raises a NullPointerException
 * whose message carries that ID's resource name.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

import java.util.Objects;

@Instrumented
public final class GarlaLinBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. Its declared type matches the cast in bind, so the root
   * view must really be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.capital_image. Unlike most fields here, the field name is not the ID entry
   * spelled the same way.
   */
  @NonNull
  public final ImageView capitalImage;

  /**
   * lineH, lineH2, lineScatterH and lineScatterH2 are held as plain View, so the lookup accepts a
   * view of any class under these IDs.
   */
  @NonNull
  public final View lineH;

  @NonNull
  public final View lineH2;

  @NonNull
  public final View lineScatterH;

  @NonNull
  public final View lineScatterH2;

  /**
   * Needs a SkinCompatLineView, or a subclass, under R.id.mChartView. A view of another class
   * makes bind fail with ClassCastException at the assignment, before any later lookup runs.
   */
  @NonNull
  public final SkinCompatLineView mChartView;

  /**
   * Two nested ConstraintLayouts inside the LinearLayout root. Views placed inside them are still
   * found from the root, because findChildViewById searches the descendants of each child, not
   * just the direct children.
   */
  @NonNull
  public final ConstraintLayout mConstraintLayoutMainForce;

  @NonNull
  public final ConstraintLayout mConstraintLayoutScatter;

  @NonNull
  public final CustomTextView realText;

  /**
   * tvLarge, tvMaxLarge, tvMiddle and tvSmall each have three siblings following the same pattern:
   * a RiseFallTextView named ...HighAndLow, plus two plain Views named ...Progress and
   * ...ProgressBlank.
   */
  @NonNull
  public final CustomTextView tvLarge;

  /**
   * Declared as RiseFallTextView rather than CustomTextView, so the layout must provide that class
   * under this ID.
   */
  @NonNull
  public final RiseFallTextView tvLargeHighAndLow;

  /**
   * Progress and ProgressBlank are plain Views; bind places no type demand on them beyond View.
   */
  @NonNull
  public final View tvLargeProgress;

  @NonNull
  public final View tvLargeProgressBlank;

  /**
   * tvMainCome, tvMainFlow, tvSanhuCome and tvSanhuFlow each follow one pattern: a
   * RiseFallTextView ...Number, CustomTextViews ...Per and ...Title, and a plain View v...Color
   * declared further down.
   */
  @NonNull
  public final RiseFallTextView tvMainComeNumber;

  @NonNull
  public final CustomTextView tvMainComePer;

  @NonNull
  public final CustomTextView tvMainComeTitle;

  @NonNull
  public final RiseFallTextView tvMainFlowNumber;

  @NonNull
  public final CustomTextView tvMainFlowPer;

  @NonNull
  public final CustomTextView tvMainFlowTitle;

  /**
   * tvMainForce and tvScatter are lone CustomTextViews outside the repeating groups.
   */
  @NonNull
  public final CustomTextView tvMainForce;

  /**
   * A RiseFallTextView that belongs to none of the repeating groups.
   */
  @NonNull
  public final RiseFallTextView tvMainForceFlowToday;

  @NonNull
  public final CustomTextView tvMaxLarge;

  @NonNull
  public final RiseFallTextView tvMaxLargeHighAndLow;

  @NonNull
  public final View tvMaxLargeProgress;

  @NonNull
  public final View tvMaxLargeProgressBlank;

  @NonNull
  public final CustomTextView tvMiddle;

  @NonNull
  public final RiseFallTextView tvMiddleHighAndLow;

  @NonNull
  public final View tvMiddleProgress;

  @NonNull
  public final View tvMiddleProgressBlank;

  @NonNull
  public final RiseFallTextView tvSanhuComeNumber;

  @NonNull
  public final CustomTextView tvSanhuComePer;

  @NonNull
  public final CustomTextView tvSanhuComeTitle;

  @NonNull
  public final RiseFallTextView tvSanhuFlowNumber;

  @NonNull
  public final CustomTextView tvSanhuFlowPer;

  @NonNull
  public final CustomTextView tvSanhuFlowTitle;

  @NonNull
  public final CustomTextView tvScatter;

  @NonNull
  public final CustomTextView tvSmall;

  @NonNull
  public final RiseFallTextView tvSmallHighAndLow;

  @NonNull
  public final View tvSmallProgress;

  @NonNull
  public final View tvSmallProgressBlank;

  /**
   * The four v...Color views close the field list and are also the last four lookups in bind.
   */
  @NonNull
  public final View vMainComeColor;

  @NonNull
  public final View vMainFlowColor;

  @NonNull
  public final View vSanhuComeColor;

  @NonNull
  public final View vSanhuFlowColor;

  /**
   * Private, so bind is the only caller. Most parameters share the types View, CustomTextView or
   * RiseFallTextView. Swapping two same-typed arguments in the call from bind still compiles but
   * silently stores the wrong view, so keep both lists in field order.
   */
  private GarlaLinBinding(@NonNull LinearLayout rootView, @NonNull ImageView capitalImage,
      @NonNull View lineH, @NonNull View lineH2, @NonNull View lineScatterH,
      @NonNull View lineScatterH2, @NonNull SkinCompatLineView mChartView,
      @NonNull ConstraintLayout mConstraintLayoutMainForce,
      @NonNull ConstraintLayout mConstraintLayoutScatter, @NonNull CustomTextView realText,
      @NonNull CustomTextView tvLarge, @NonNull RiseFallTextView tvLargeHighAndLow,
      @NonNull View tvLargeProgress, @NonNull View tvLargeProgressBlank,
      @NonNull RiseFallTextView tvMainComeNumber, @NonNull CustomTextView tvMainComePer,
      @NonNull CustomTextView tvMainComeTitle, @NonNull RiseFallTextView tvMainFlowNumber,
      @NonNull CustomTextView tvMainFlowPer, @NonNull CustomTextView tvMainFlowTitle,
      @NonNull CustomTextView tvMainForce, @NonNull RiseFallTextView tvMainForceFlowToday,
      @NonNull CustomTextView tvMaxLarge, @NonNull RiseFallTextView tvMaxLargeHighAndLow,
      @NonNull View tvMaxLargeProgress, @NonNull View tvMaxLargeProgressBlank,
      @NonNull CustomTextView tvMiddle, @NonNull RiseFallTextView tvMiddleHighAndLow,
      @NonNull View tvMiddleProgress, @NonNull View tvMiddleProgressBlank,
      @NonNull RiseFallTextView tvSanhuComeNumber, @NonNull CustomTextView tvSanhuComePer,
      @NonNull CustomTextView tvSanhuComeTitle, @NonNull RiseFallTextView tvSanhuFlowNumber,
      @NonNull CustomTextView tvSanhuFlowPer, @NonNull CustomTextView tvSanhuFlowTitle,
      @NonNull CustomTextView tvScatter, @NonNull CustomTextView tvSmall,
      @NonNull RiseFallTextView tvSmallHighAndLow, @NonNull View tvSmallProgress,
      @NonNull View tvSmallProgressBlank, @NonNull View vMainComeColor,
      @NonNull View vMainFlowColor, @NonNull View vSanhuComeColor, @NonNull View vSanhuFlowColor) {
    // Each field receives its argument unchanged. No lookup or check happens here, since bind has
    // already rejected every null.
    this.rootView = rootView;
    this.capitalImage = capitalImage;
    this.lineH = lineH;
    this.lineH2 = lineH2;
    this.lineScatterH = lineScatterH;
    this.lineScatterH2 = lineScatterH2;
    this.mChartView = mChartView;
    this.mConstraintLayoutMainForce = mConstraintLayoutMainForce;
    this.mConstraintLayoutScatter = mConstraintLayoutScatter;
    this.realText = realText;
    this.tvLarge = tvLarge;
    this.tvLargeHighAndLow = tvLargeHighAndLow;
    this.tvLargeProgress = tvLargeProgress;
    this.tvLargeProgressBlank = tvLargeProgressBlank;
    this.tvMainComeNumber = tvMainComeNumber;
    this.tvMainComePer = tvMainComePer;
    this.tvMainComeTitle = tvMainComeTitle;
    this.tvMainFlowNumber = tvMainFlowNumber;
    this.tvMainFlowPer = tvMainFlowPer;
    this.tvMainFlowTitle = tvMainFlowTitle;
    this.tvMainForce = tvMainForce;
    this.tvMainForceFlowToday = tvMainForceFlowToday;
    this.tvMaxLarge = tvMaxLarge;
    this.tvMaxLargeHighAndLow = tvMaxLargeHighAndLow;
    this.tvMaxLargeProgress = tvMaxLargeProgress;
    this.tvMaxLargeProgressBlank = tvMaxLargeProgressBlank;
    this.tvMiddle = tvMiddle;
    this.tvMiddleHighAndLow = tvMiddleHighAndLow;
    this.tvMiddleProgress = tvMiddleProgress;
    this.tvMiddleProgressBlank = tvMiddleProgressBlank;
    this.tvSanhuComeNumber = tvSanhuComeNumber;
    this.tvSanhuComePer = tvSanhuComePer;
    this.tvSanhuComeTitle = tvSanhuComeTitle;
    this.tvSanhuFlowNumber = tvSanhuFlowNumber;
    this.tvSanhuFlowPer = tvSanhuFlowPer;
    this.tvSanhuFlowTitle = tvSanhuFlowTitle;
    this.tvScatter = tvScatter;
    this.tvSmall = tvSmall;
    this.tvSmallHighAndLow = tvSmallHighAndLow;
    this.tvSmallProgress = tvSmallProgress;
    this.tvSmallProgressBlank = tvSmallProgressBlank;
    this.vMainComeColor = vMainComeColor;
    this.vMainFlowColor = vMainFlowColor;
    this.vSanhuComeColor = vSanhuComeColor;
    this.vSanhuFlowColor = vSanhuFlowColor;
  }

  /**
   * The narrowed return type gives callers the LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarlaLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater sends the call through XMLParseInstrumentation.inflate, with the same
    // layout ID and parent as the other branch. Both branches pass false for attachToRoot, so the
    // addView step below is the only place attachment happens.
    View root = !Objects.nonNull(inflater)?inflater.inflate(R.layout.qt_detail_fragment_capital_flow, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.qt_detail_fragment_capital_flow, parent, false);
    // Adds the new root to parent only when asked. The binding is built from the same root either
    // way.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the full lookup sequence on the new root. A layout lacking any of the IDs
    // therefore fails here, not later at first field access.
    return bind(root);
  }

  @NonNull
  public static GarlaLinBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress. The error path after the block reads it to report
    // which view was absent.
    int id;
    // Any break leaves this labeled block for the error path; only the final return leaves it with
    // a binding.
    missingId: {
      // The order of the 44 lookups decides which ID is reported when several are absent. For
      // example, if both tvLarge and vSanhuFlowColor are missing, the block stops at tvLarge and
      // never reaches the later one.
      id = R.id.capital_image;
      ImageView capitalImage = ViewBindings.findChildViewById(rootView, id);
      if (capitalImage == null) {
        break missingId;
      }

      id = R.id.lineH;
      View lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      id = R.id.lineH2;
      View lineH2 = ViewBindings.findChildViewById(rootView, id);
      if (lineH2 == null) {
        break missingId;
      }

      id = R.id.lineScatterH;
      View lineScatterH = ViewBindings.findChildViewById(rootView, id);
      if (lineScatterH == null) {
        break missingId;
      }

      id = R.id.lineScatterH2;
      View lineScatterH2 = ViewBindings.findChildViewById(rootView, id);
      if (lineScatterH2 == null) {
        break missingId;
      }

      // From here on, several results are cast to narrower classes at the assignment. A wrong
      // class under an ID throws ClassCastException at that point, and the labeled block does not
      // catch it.
      id = R.id.mChartView;
      SkinCompatLineView mChartView = ViewBindings.findChildViewById(rootView, id);
      if (mChartView == null) {
        break missingId;
      }

      id = R.id.mConstraintLayoutMainForce;
      ConstraintLayout mConstraintLayoutMainForce = ViewBindings.findChildViewById(rootView, id);
      if (mConstraintLayoutMainForce == null) {
        break missingId;
      }

      id = R.id.mConstraintLayoutScatter;
      ConstraintLayout mConstraintLayoutScatter = ViewBindings.findChildViewById(rootView, id);
      if (mConstraintLayoutScatter == null) {
        break missingId;
      }

      id = R.id.realText;
      CustomTextView realText = ViewBindings.findChildViewById(rootView, id);
      if (realText == null) {
        break missingId;
      }

      // Start of the tvLarge group: its text, HighAndLow, Progress and ProgressBlank views are
      // looked up back to back. The tvMaxLarge, tvMiddle and tvSmall groups below follow the same
      // order.
      id = R.id.tvLarge;
      CustomTextView tvLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvLarge == null) {
        break missingId;
      }

      id = R.id.tvLargeHighAndLow;
      RiseFallTextView tvLargeHighAndLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeHighAndLow == null) {
        break missingId;
      }

      id = R.id.tvLargeProgress;
      View tvLargeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeProgress == null) {
        break missingId;
      }

      id = R.id.tvLargeProgressBlank;
      View tvLargeProgressBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeProgressBlank == null) {
        break missingId;
      }

      // Start of the tvMainCome trio. Its v...Color partner is looked up only near the end, after
      // the tvSmall group.
      id = R.id.tvMainComeNumber;
      RiseFallTextView tvMainComeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMainComeNumber == null) {
        break missingId;
      }

      id = R.id.tvMainComePer;
      CustomTextView tvMainComePer = ViewBindings.findChildViewById(rootView, id);
      if (tvMainComePer == null) {
        break missingId;
      }

      id = R.id.tvMainComeTitle;
      CustomTextView tvMainComeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainComeTitle == null) {
        break missingId;
      }

      id = R.id.tvMainFlowNumber;
      RiseFallTextView tvMainFlowNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMainFlowNumber == null) {
        break missingId;
      }

      id = R.id.tvMainFlowPer;
      CustomTextView tvMainFlowPer = ViewBindings.findChildViewById(rootView, id);
      if (tvMainFlowPer == null) {
        break missingId;
      }

      id = R.id.tvMainFlowTitle;
      CustomTextView tvMainFlowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainFlowTitle == null) {
        break missingId;
      }

      id = R.id.tvMainForce;
      CustomTextView tvMainForce = ViewBindings.findChildViewById(rootView, id);
      if (tvMainForce == null) {
        break missingId;
      }

      id = R.id.tvMainForceFlowToday;
      RiseFallTextView tvMainForceFlowToday = ViewBindings.findChildViewById(rootView, id);
      if (tvMainForceFlowToday == null) {
        break missingId;
      }

      id = R.id.tvMaxLarge;
      CustomTextView tvMaxLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxLarge == null) {
        break missingId;
      }

      id = R.id.tvMaxLargeHighAndLow;
      RiseFallTextView tvMaxLargeHighAndLow = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxLargeHighAndLow == null) {
        break missingId;
      }

      id = R.id.tvMaxLargeProgress;
      View tvMaxLargeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxLargeProgress == null) {
        break missingId;
      }

      id = R.id.tvMaxLargeProgressBlank;
      View tvMaxLargeProgressBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxLargeProgressBlank == null) {
        break missingId;
      }

      id = R.id.tvMiddle;
      CustomTextView tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tvMiddleHighAndLow;
      RiseFallTextView tvMiddleHighAndLow = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleHighAndLow == null) {
        break missingId;
      }

      id = R.id.tvMiddleProgress;
      View tvMiddleProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleProgress == null) {
        break missingId;
      }

      id = R.id.tvMiddleProgressBlank;
      View tvMiddleProgressBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleProgressBlank == null) {
        break missingId;
      }

      // The Sanhu groups mirror the Main groups above, with the same three view classes per group.
      id = R.id.tvSanhuComeNumber;
      RiseFallTextView tvSanhuComeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuComeNumber == null) {
        break missingId;
      }

      id = R.id.tvSanhuComePer;
      CustomTextView tvSanhuComePer = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuComePer == null) {
        break missingId;
      }

      id = R.id.tvSanhuComeTitle;
      CustomTextView tvSanhuComeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuComeTitle == null) {
        break missingId;
      }

      id = R.id.tvSanhuFlowNumber;
      RiseFallTextView tvSanhuFlowNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuFlowNumber == null) {
        break missingId;
      }

      id = R.id.tvSanhuFlowPer;
      CustomTextView tvSanhuFlowPer = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuFlowPer == null) {
        break missingId;
      }

      id = R.id.tvSanhuFlowTitle;
      CustomTextView tvSanhuFlowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSanhuFlowTitle == null) {
        break missingId;
      }

      // tvScatter sits between the Sanhu groups and the tvSmall group in the sequence, matching
      // its position in the field list.
      id = R.id.tvScatter;
      CustomTextView tvScatter = ViewBindings.findChildViewById(rootView, id);
      if (tvScatter == null) {
        break missingId;
      }

      id = R.id.tvSmall;
      CustomTextView tvSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSmall == null) {
        break missingId;
      }

      id = R.id.tvSmallHighAndLow;
      RiseFallTextView tvSmallHighAndLow = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallHighAndLow == null) {
        break missingId;
      }

      id = R.id.tvSmallProgress;
      View tvSmallProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallProgress == null) {
        break missingId;
      }

      id = R.id.tvSmallProgressBlank;
      View tvSmallProgressBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallProgressBlank == null) {
        break missingId;
      }

      // The four color views are checked last. When every earlier view is present, a missing color
      // view is the one the message names.
      id = R.id.vMainComeColor;
      View vMainComeColor = ViewBindings.findChildViewById(rootView, id);
      if (vMainComeColor == null) {
        break missingId;
      }

      id = R.id.vMainFlowColor;
      View vMainFlowColor = ViewBindings.findChildViewById(rootView, id);
      if (vMainFlowColor == null) {
        break missingId;
      }

      id = R.id.vSanhuComeColor;
      View vSanhuComeColor = ViewBindings.findChildViewById(rootView, id);
      if (vSanhuComeColor == null) {
        break missingId;
      }

      // Last lookup: passing this check means every required ID was found.
      id = R.id.vSanhuFlowColor;
      View vSanhuFlowColor = ViewBindings.findChildViewById(rootView, id);
      if (vSanhuFlowColor == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another class, even
      // though all child lookups succeeded. Arguments follow the constructor's parameter order
      // exactly.
      return new GarlaLinBinding((LinearLayout) rootView, capitalImage, lineH, lineH2,
          lineScatterH, lineScatterH2, mChartView, mConstraintLayoutMainForce,
          mConstraintLayoutScatter, realText, tvLarge, tvLargeHighAndLow, tvLargeProgress,
          tvLargeProgressBlank, tvMainComeNumber, tvMainComePer, tvMainComeTitle, tvMainFlowNumber,
          tvMainFlowPer, tvMainFlowTitle, tvMainForce, tvMainForceFlowToday, tvMaxLarge,
          tvMaxLargeHighAndLow, tvMaxLargeProgress, tvMaxLargeProgressBlank, tvMiddle,
          tvMiddleHighAndLow, tvMiddleProgress, tvMiddleProgressBlank, tvSanhuComeNumber,
          tvSanhuComePer, tvSanhuComeTitle, tvSanhuFlowNumber, tvSanhuFlowPer, tvSanhuFlowTitle,
          tvScatter, tvSmall, tvSmallHighAndLow, tvSmallProgress, tvSmallProgressBlank,
          vMainComeColor, vMainFlowColor, vSanhuComeColor, vSanhuFlowColor);
    }
    // getResourceName maps the numeric id to its package:type/entry form for the message. If the
    // id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
