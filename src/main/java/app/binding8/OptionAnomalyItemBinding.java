/*
 * Binds the item_explore_option_anomaly layout: a ConstraintLayout root with ten required
 * descendants. These are three TextViews, four plain Views, two LinearLayouts and a nested
 * ConstraintLayout header. inflate creates the tree and delegates to bind, which resolves each ID
 * in a fixed order and stops at the first absent one. The caller gets either a binding whose
 * public fields are all non-null or a NullPointerException naming the missing ID.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Objects;

@Instrumented
public final class OptionAnomalyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attitude;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View circle;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final View itemGap;

  @NonNull
  public final LinearLayout legContainer;

  @NonNull
  public final TextView strategy;

  @NonNull
  public final TextView time;

  @NonNull
  public final View topLine;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the fields can be null.
   */
  private OptionAnomalyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView attitude,
      @NonNull View bottomLine, @NonNull View circle, @NonNull LinearLayout content,
      @NonNull ConstraintLayout header, @NonNull View itemGap, @NonNull LinearLayout legContainer,
      @NonNull TextView strategy, @NonNull TextView time, @NonNull View topLine) {
    this.rootView = rootView;
    this.attitude = attitude;
    this.bottomLine = bottomLine;
    this.circle = circle;
    this.content = content;
    this.header = header;
    this.itemGap = itemGap;
    this.legContainer = legContainer;
    this.strategy = strategy;
    this.time = time;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionAnomalyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the result is its own root. The parent,
    // if given, only supplies layout params. With a non-null inflater the call goes through
    // XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_explore_option_anomaly, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.item_explore_option_anomaly, parent, false);
    // Adding the view is done here instead, which makes a non-null parent a precondition whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionAnomalyItemBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so its last value survives the break. For example, if
    // optionAnomalyCircle is absent, the first two lookups pass and id stays at
    // R.id.optionAnomalyCircle for the message.
    int id;
    missingId: {
      id = R.id.optionAnomalyAttitude;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to each local's declared type, so a view of the wrong class fails with
      // ClassCastException.
      TextView attitude = ViewBindings.findChildViewById(rootView, id);
      if (attitude == null) {
        break missingId;
      }

      id = R.id.optionAnomalyBottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.optionAnomalyCircle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.optionAnomalyContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.optionAnomalyHeader;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.optionAnomalyItemGap;
      View itemGap = ViewBindings.findChildViewById(rootView, id);
      if (itemGap == null) {
        break missingId;
      }

      id = R.id.optionAnomalyLegContainer;
      LinearLayout legContainer = ViewBindings.findChildViewById(rootView, id);
      if (legContainer == null) {
        break missingId;
      }

      id = R.id.optionAnomalyStrategy;
      TextView strategy = ViewBindings.findChildViewById(rootView, id);
      if (strategy == null) {
        break missingId;
      }

      id = R.id.optionAnomalyTime;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.optionAnomalyTopLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout throws ClassCastException
      // here, only after all ten child lookups have passed.
      return new OptionAnomalyItemBinding((ConstraintLayout) rootView, attitude, bottomLine, circle,
          content, header, itemGap, legContainer, strategy, time, topLine);
    }
    // getResourceName turns the failed int ID back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
