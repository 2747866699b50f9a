/*
 * View binding for a stone row: a ConstraintLayout root holding name, date, amount and percent
 * texts, an arrow image and a line view. The two inflate() methods build the view from the
 * ipo_issue_stone_item layout and pass it to bind(). bind() resolves all six children by ID, wraps
 * them with the root, and throws a NullPointerException naming the first child that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;

import java.util.Objects;

@Instrumented
public final class IpoStoneItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ipoStoneAmount;

  @NonNull
  public final TextView ipoStoneDate;

  @NonNull
  public final ImageView ipoStoneItemArrow;

  @NonNull
  public final View ipoStoneItemLine;

  @NonNull
  public final TextView ipoStoneName;

  @NonNull
  public final TextView ipoStonePercent;

  private IpoStoneItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ipoStoneAmount,
      @NonNull TextView ipoStoneDate, @NonNull ImageView ipoStoneItemArrow,
      @NonNull View ipoStoneItemLine, @NonNull TextView ipoStoneName,
      @NonNull TextView ipoStonePercent) {
    this.rootView = rootView;
    this.ipoStoneAmount = ipoStoneAmount;
    this.ipoStoneDate = ipoStoneDate;
    this.ipoStoneItemArrow = ipoStoneItemArrow;
    this.ipoStoneItemLine = ipoStoneItemLine;
    this.ipoStoneName = ipoStoneName;
    this.ipoStonePercent = ipoStonePercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoStoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoStoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int resId = R.layout.ipo_issue_stone_item;
    View view;
    if(!Objects.nonNull(inflater)){
      view = inflater.inflate(resId, parent, false);
    }else {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate. Both branches
      // inflate with attaching off; attaching, when asked for, happens separately below.
      view  = XMLParseInstrumentation.inflate(inflater, resId, parent, false);
    }
    if (attachToParent) {
      // The view is added only after inflation, and passing true with a null parent fails here.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IpoStoneItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the next ID in id before its lookup, so when a view is missing the break
    // leaves id on that view. If ipoStoneAmount and ipoStoneDate are found but ipoStoneItemArrow
    // is not, the message names ipoStoneItemArrow and the last three children are never looked up.
    missingId: {
      id = R.ViewIds.ipoStoneAmount;
      TextView ipoStoneAmount = ViewBindings.findChildViewById(rootView, id);
      if (ipoStoneAmount == null) {
        break missingId;
      }

      id = R.ViewIds.ipoStoneDate;
      TextView ipoStoneDate = ViewBindings.findChildViewById(rootView, id);
      if (ipoStoneDate == null) {
        break missingId;
      }

      id = R.ViewIds.ipoStoneItemArrow;
      ImageView ipoStoneItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ipoStoneItemArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ipoStoneItemLine;
      View ipoStoneItemLine = ViewBindings.findChildViewById(rootView, id);
      if (ipoStoneItemLine == null) {
        break missingId;
      }

      id = R.ViewIds.ipoStoneName;
      TextView ipoStoneName = ViewBindings.findChildViewById(rootView, id);
      if (ipoStoneName == null) {
        break missingId;
      }

      id = R.ViewIds.ipoStonePercent;
      TextView ipoStonePercent = ViewBindings.findChildViewById(rootView, id);
      if (ipoStonePercent == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed. The cast is not checked, so it
      // throws a ClassCastException if the root is not a ConstraintLayout.
      return new IpoStoneItemBinding((ConstraintLayout) rootView, ipoStoneAmount, ipoStoneDate,
          ipoStoneItemArrow, ipoStoneItemLine, ipoStoneName, ipoStonePercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
