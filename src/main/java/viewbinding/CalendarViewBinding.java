/*
 * Holds typed references to the calendar layout's frame, line and month, week and year pagers.
 * inflate puts the layout's views straight into the caller's parent and then passes that parent to
 * bind, so the parent itself becomes the root that getRoot returns. bind looks up each child by ID
 * under that root in a fixed order. It builds the binding only when all five are found; otherwise
 * it throws naming the first one that was not.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.calendar.MonthViewPager;
import com.dordevo.hs_design_token.widget.calendar.WeekViewPager;
import com.dordevo.hs_design_token.widget.calendar.YearViewPager;

import java.util.Objects;

@Instrumented
public final class CalendarViewBinding implements ViewBinding {
  /**
   * The view the children were looked up under; after inflate this is the caller's parent, not a
   * newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final View line;

  @NonNull
  public final MonthViewPager monthViewPager;

  @NonNull
  public final WeekViewPager weekViewPager;

  @NonNull
  public final YearViewPager yearViewPager;

  private CalendarViewBinding(@NonNull View rootView, @NonNull FrameLayout frameLayout,
      @NonNull View line, @NonNull MonthViewPager monthViewPager,
      @NonNull WeekViewPager weekViewPager, @NonNull YearViewPager yearViewPager) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.line = line;
    this.monthViewPager = monthViewPager;
    this.weekViewPager = weekViewPager;
    this.yearViewPager = yearViewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the two-argument LayoutInflater.inflate attaches the inflated views
   * to it, and its return value is not kept; the views are reached only through the following bind
   * call.
   */
  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int dt_calendar_view = R.layout.dt_calendar_view;
    // When the inflater is non-null, the XMLParseInstrumentation helper performs the inflation
    // into parent.
    if (!Objects.nonNull(inflater)) inflater.inflate(dt_calendar_view, parent);
    else  XMLParseInstrumentation.inflate(inflater,dt_calendar_view,parent);
    // Binds parent rather than an inflated view, so every required child must now be a descendant
    // of parent.
    return bind(parent);
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed. For
      // example, if frameLayout and line are found but monthViewPager is not, id holds
      // R.ViewIds.monthViewPager and weekViewPager and yearViewPager are never checked.
      id = R.ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewIds.monthViewPager;
      MonthViewPager monthViewPager = ViewBindings.findChildViewById(rootView, id);
      if (monthViewPager == null) {
        break missingId;
      }

      id = R.ViewIds.weekViewPager;
      WeekViewPager weekViewPager = ViewBindings.findChildViewById(rootView, id);
      if (weekViewPager == null) {
        break missingId;
      }

      id = R.ViewIds.yearViewPager;
      YearViewPager yearViewPager = ViewBindings.findChildViewById(rootView, id);
      if (yearViewPager == null) {
        break missingId;
      }

      return new CalendarViewBinding(rootView, frameLayout, line, monthViewPager, weekViewPager,
          yearViewPager);
    }
    // Converts the numeric ID into its resource name through rootView's Resources, so the
    // exception text names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
