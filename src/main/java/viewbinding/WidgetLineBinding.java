/*
 * Binds the line widget: a text label with line segments, plus a constraint group, inflated
 * directly into a caller-supplied parent. inflate requires that parent, adds the layout's views to
 * it and then binds from the parent, so getRoot returns the caller's container. bind fetches the
 * group, the info text and three line views in order. It fails with a NullPointerException naming
 * the first id not found.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class WidgetLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound from the resource id groupTv, not from an id named group.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final HSDTTextView tvInfo;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineEnd;

  @NonNull
  public final View viewLineStart;

  private WidgetLineBinding(@NonNull View rootView, @NonNull Group group,
      @NonNull HSDTTextView tvInfo, @NonNull View viewLine, @NonNull View viewLineEnd,
      @NonNull View viewLineStart) {
    this.rootView = rootView;
    this.group = group;
    this.tvInfo = tvInfo;
    this.viewLine = viewLine;
    this.viewLineEnd = viewLineEnd;
    this.viewLineStart = viewLineStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLineBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The resource entry groupTv is what a missing-view error would name, not the field name
      // group.
      id = R.id.groupTv;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      HSDTTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // The three line views are plain Views, so only their presence matters here, not their type.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLineEnd;
      View viewLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEnd == null) {
        break missingId;
      }

      id = R.id.viewLineStart;
      View viewLineStart = ViewBindings.findChildViewById(rootView, id);
      if (viewLineStart == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any container holding these five ids can be bound.
      return new WidgetLineBinding(rootView, group, tvInfo, viewLine, viewLineEnd, viewLineStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int id = R.layout.dt_widget_line;
if (!Objects.nonNull(inflater)){
      inflater.inflate(id, parent);
    } else{
      // With parent passed as root, the inflated views are added to parent directly.
      XMLParseInstrumentation.inflate(inflater,id,parent);
    }
    // Lookup starts at parent because the widget's views were added there, not under a separate
    // root.
    return bind(parent);
  }
}
