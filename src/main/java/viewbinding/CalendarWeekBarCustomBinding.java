/*
 * Wraps the custom week bar layout, which has no child views bound by ID, so the binding keeps
 * only its root. inflate adds the layout's views into the caller's parent and binds that parent,
 * which makes the parent the root.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;

import java.util.Objects;

@Instrumented
public final class CalendarWeekBarCustomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CalendarWeekBarCustomBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarWeekBarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout is attached straight into it and it then becomes
    // the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int dt_calendar_week_bar_custom = R.layout.dt_calendar_week_bar_custom;
    if (!Objects.nonNull(inflater)) inflater.inflate(dt_calendar_week_bar_custom,parent);
    else  XMLParseInstrumentation.inflate(inflater,dt_calendar_week_bar_custom,parent);
    return bind(parent);
  }

  @NonNull
  public static CalendarWeekBarCustomBinding bind(@NonNull View rootView) {
    // With no children to look up, a missing root is the only failure bind can detect, so it is
    // reported here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CalendarWeekBarCustomBinding(rootView);
  }
}
