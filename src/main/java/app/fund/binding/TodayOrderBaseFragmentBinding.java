/*
 * Binds the today-order base screen. inflate builds the tree under a ConstraintLayout root and
 * passes it to bind, which looks up seven child views by id: a header layout, a radio group,
 * finished and unfinished radio buttons, a filter row with its name text, and a frame layout. bind
 * returns a binding only when all seven are found, and otherwise throws naming the first missing
 * id.
 */
package app.fund.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;

import java.util.Objects;

@Instrumented
public final class TodayOrderBaseFragmentBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot; unlike the list bindings, no child field aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Frame layout found by id; the binding itself places nothing in it.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout filterAllLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * The finished and unfinished buttons are separate fields; which one is checked is read from the
   * views themselves, not stored here.
   */
  @NonNull
  public final RadioButton finishedRadio;

  @NonNull
  public final RadioButton unfinishedRadio;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final TextView filterNameText;

  private TodayOrderBaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout filterAllLayout,
      @NonNull RelativeLayout headerLayout, @NonNull RadioButton finishedRadio,
      @NonNull RadioButton unfinishedRadio, @NonNull RadioGroup tabGroup,
      @NonNull TextView filterNameText) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.filterAllLayout = filterAllLayout;
    this.headerLayout = headerLayout;
    this.finishedRadio = finishedRadio;
    this.unfinishedRadio = unfinishedRadio;
    this.tabGroup = tabGroup;
    this.filterNameText = filterNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Instrumented inflation whenever an inflater is present.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.biz_today_order_base_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.biz_today_order_base_fragment, parent, false);
    }
    // Inflation never attaches, so attaching is done here; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderBaseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: frame layout, filter row, header, finished button, unfinished
    // button, tab group, filter text. A failed lookup breaks out with id still holding its id, so
    // only the first missing view is reported even if several are absent.
    missingId: {
      id = R.ViewIds.frame_layout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.ViewIds.layoutFilterAll;
      LinearLayout filterAllLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterAllLayout == null) {
        break missingId;
      }

      id = R.ViewIds.layoutHeader;
      RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.ViewIds.rbFinished;
      RadioButton finishedRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (finishedRadio == null) {
        break missingId;
      }

      id = R.ViewIds.rbUnfinished;
      RadioButton unfinishedRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (unfinishedRadio == null) {
        break missingId;
      }

      id = R.ViewIds.rgTabs;
      RadioGroup tabGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.ViewIds.tvFilterName;
      TextView filterNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterNameText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // another type.
      return new TodayOrderBaseFragmentBinding((ConstraintLayout) rootView, frameLayout,
          filterAllLayout, headerLayout, finishedRadio, unfinishedRadio, tabGroup, filterNameText);
    }
    // getResourceName gives the failed id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
