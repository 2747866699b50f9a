/*
 * Binds a ConstraintLayout-rooted holdings layout to typed fields, including two ConstraintLayout
 * Groups and several custom views. bind is the only way to get an instance, since the constructor
 * is private and there is no inflate here. It looks up 13 required children in a fixed order and
 * throws a NullPointerException naming the first one that is absent. If all are found, it casts
 * the given view to ConstraintLayout and stores every reference once in final fields.
 */
package app.agency.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.staragency.R;
import com.dordevo.stock.staragency.widget.HoldChangedView;
import com.dordevo.widget.StocksDistributionLayout;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

@Instrumented
public final class AgencyHoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agencyName;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group, which is itself a child view with its own id, so it is looked up and
   * required like any other view.
   */
  @NonNull
  public final Group groupAll;

  @NonNull
  public final Group groupSecond;

  @NonNull
  public final HoldChangedView holdFirst;

  @NonNull
  public final HoldChangedView holdSecond;

  @NonNull
  public final LineView lineView;

  @NonNull
  public final StocksDistributionLayout riseFallCount;

  @NonNull
  public final TextView totalHk;

  @NonNull
  public final RiseFallTextView totalHkRate;

  @NonNull
  public final TextView totalUs;

  @NonNull
  public final RiseFallTextView totalUsRate;

  @NonNull
  public final TextView tvAdv;

  /**
   * Only stores the references it receives. bind has already confirmed that each one is non-null,
   * which is what the NonNull annotations rely on.
   */
  private AgencyHoldBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agencyName,
      @NonNull View divider, @NonNull Group groupAll, @NonNull Group groupSecond,
      @NonNull HoldChangedView holdFirst, @NonNull HoldChangedView holdSecond,
      @NonNull LineView lineView, @NonNull StocksDistributionLayout riseFallCount,
      @NonNull TextView totalHk, @NonNull RiseFallTextView totalHkRate, @NonNull TextView totalUs,
      @NonNull RiseFallTextView totalUsRate, @NonNull TextView tvAdv) {
    this.rootView = rootView;
    this.agencyName = agencyName;
    this.divider = divider;
    this.groupAll = groupAll;
    this.groupSecond = groupSecond;
    this.holdFirst = holdFirst;
    this.holdSecond = holdSecond;
    this.lineView = lineView;
    this.riseFallCount = riseFallCount;
    this.totalHk = totalHk;
    this.totalHkRate = totalHkRate;
    this.totalUs = totalUs;
    this.totalUsRate = totalUsRate;
    this.tvAdv = tvAdv;
  }

  /**
   * The root keeps the concrete ConstraintLayout type here, so callers need no cast of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgencyHoldBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // The check order decides which id the exception reports. If hold_first and tv_adv were both
    // missing, the block exits at hold_first and tv_adv is never checked.
    missingId: {
      id = R.ViewIds.agency_name;
      // findChildViewById looks only among descendants of rootView, so a view carrying this id as
      // the root itself would not count as found.
      TextView agencyName = ViewBindings.findChildViewById(rootView, id);
      if (agencyName == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.group_all;
      Group groupAll = ViewBindings.findChildViewById(rootView, id);
      if (groupAll == null) {
        break missingId;
      }

      id = R.ViewIds.group_second;
      Group groupSecond = ViewBindings.findChildViewById(rootView, id);
      if (groupSecond == null) {
        break missingId;
      }

      id = R.ViewIds.hold_first;
      // The declared type HoldChangedView is also enforced: a view of another class under
      // hold_first throws ClassCastException instead of taking the missing-view path.
      HoldChangedView holdFirst = ViewBindings.findChildViewById(rootView, id);
      if (holdFirst == null) {
        break missingId;
      }

      id = R.ViewIds.hold_second;
      HoldChangedView holdSecond = ViewBindings.findChildViewById(rootView, id);
      if (holdSecond == null) {
        break missingId;
      }

      id = R.ViewIds.line_view;
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.ViewIds.rise_fall_count;
      StocksDistributionLayout riseFallCount = ViewBindings.findChildViewById(rootView, id);
      if (riseFallCount == null) {
        break missingId;
      }

      id = R.ViewIds.total_hk;
      TextView totalHk = ViewBindings.findChildViewById(rootView, id);
      if (totalHk == null) {
        break missingId;
      }

      id = R.ViewIds.total_hk_rate;
      RiseFallTextView totalHkRate = ViewBindings.findChildViewById(rootView, id);
      if (totalHkRate == null) {
        break missingId;
      }

      id = R.ViewIds.total_us;
      TextView totalUs = ViewBindings.findChildViewById(rootView, id);
      if (totalUs == null) {
        break missingId;
      }

      id = R.ViewIds.total_us_rate;
      RiseFallTextView totalUsRate = ViewBindings.findChildViewById(rootView, id);
      if (totalUsRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_adv;
      TextView tvAdv = ViewBindings.findChildViewById(rootView, id);
      if (tvAdv == null) {
        break missingId;
      }

      // Runs only once all 13 views are present. A root that is not a ConstraintLayout fails here
      // with ClassCastException, after the lookups.
      return new AgencyHoldBinding((ConstraintLayout) rootView, agencyName, divider, groupAll,
          groupSecond, holdFirst, holdSecond, lineView, riseFallCount, totalHk, totalHkRate,
          totalUs, totalUsRate, tvAdv);
    }
    // id still holds the value set just before the failed lookup, so the reported name matches the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
