/*
 * Binds fourteen child views of the qt_changed_statistics layout, whose root is a
 * ConstraintLayout, into public final fields. inflate inflates the layout detached, adds it to
 * parent when asked, and then defers to bind. bind walks the fourteen ids in alphabetical order of
 * their names, from bg_title to update_time. It aborts at the first id not found and throws with
 * its resource name, and otherwise constructs the binding. getRoot returns the root passed to
 * bind.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class ChangedStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bgTitle and bgUpdate are typed as plain View, so bind checks only that their ids exist, not
   * what kind of view carries them.
   */
  @NonNull
  public final View bgTitle;

  @NonNull
  public final View bgUpdate;

  @NonNull
  public final TextView changeHead;

  /**
   * A second ConstraintLayout, looked up by id beneath the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dealAmount;

  @NonNull
  public final ImageView iconShow;

  @NonNull
  public final TextView lastPrice;

  @NonNull
  public final LinearLayout layoutTags;

  /**
   * Assigned from the generic findChildViewById result, so a view with the line_view id but a
   * class other than LineView raises ClassCastException in bind.
   */
  @NonNull
  public final LineView lineView;

  @NonNull
  public final TextView orderTxt;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final TextView tenDaysAmount;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView updateTime;

  /**
   * Private, so instances come only from bind with every view already found.
   */
  private ChangedStatisticsBinding(@NonNull ConstraintLayout rootView, @NonNull View bgTitle,
      @NonNull View bgUpdate, @NonNull TextView changeHead,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView dealAmount,
      @NonNull ImageView iconShow, @NonNull TextView lastPrice, @NonNull LinearLayout layoutTags,
      @NonNull LineView lineView, @NonNull TextView orderTxt,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull TextView tenDaysAmount,
      @NonNull TextView tvMsg, @NonNull TextView updateTime) {
    this.rootView = rootView;
    this.bgTitle = bgTitle;
    this.bgUpdate = bgUpdate;
    this.changeHead = changeHead;
    this.contentLayout = contentLayout;
    this.dealAmount = dealAmount;
    this.iconShow = iconShow;
    this.lastPrice = lastPrice;
    this.layoutTags = layoutTags;
    this.lineView = lineView;
    this.orderTxt = orderTxt;
    this.tabLayout = tabLayout;
    this.tenDaysAmount = tenDaysAmount;
    this.tvMsg = tvMsg;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangedStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout root and bind
    // can cast it to ConstraintLayout; a non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    View root = (!Objects.nonNull(inflater))?inflater.inflate(R.layout.qt_changed_statistics, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.qt_changed_statistics, parent, false);
    // Attaching is a separate step, and it needs a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangedStatisticsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it names the view that was not found.
    int id;
    // Each lookup sets id and breaks out on null. Example: if tab_layout is absent, the first ten
    // lookups have succeeded, id equals R.ViewIds.tab_layout, and the thrown message names that
    // resource.
    missingId: {
      id = R.ViewIds.bg_title;
      View bgTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgTitle == null) {
        break missingId;
      }

      id = R.ViewIds.bg_update;
      View bgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bgUpdate == null) {
        break missingId;
      }

      id = R.ViewIds.change_head;
      TextView changeHead = ViewBindings.findChildViewById(rootView, id);
      if (changeHead == null) {
        break missingId;
      }

      id = R.ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.deal_amount;
      TextView dealAmount = ViewBindings.findChildViewById(rootView, id);
      if (dealAmount == null) {
        break missingId;
      }

      id = R.ViewIds.icon_show;
      ImageView iconShow = ViewBindings.findChildViewById(rootView, id);
      if (iconShow == null) {
        break missingId;
      }

      id = R.ViewIds.last_price;
      TextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.ViewIds.line_view;
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.ViewIds.order_txt;
      TextView orderTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderTxt == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ten_days_amount;
      TextView tenDaysAmount = ViewBindings.findChildViewById(rootView, id);
      if (tenDaysAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.ViewIds.update_time;
      TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all fourteen children were found.
      return new ChangedStatisticsBinding((ConstraintLayout) rootView, bgTitle, bgUpdate,
          changeHead, contentLayout, dealAmount, iconShow, lastPrice, layoutTags, lineView,
          orderTxt, tabLayout, tenDaysAmount, tvMsg, updateTime);
    }
    // Only reached by a break, so the message reports exactly one id, the first one missing in
    // lookup order, and no partly filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
