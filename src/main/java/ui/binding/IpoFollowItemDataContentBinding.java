/*
 * Binds the ipo_follow_item_data_content layout, whose ConstraintLayout root holds eight child
 * views found by ID. inflate passes through inflateInto, which inflates unattached, optionally
 * adds the view to a parent and calls bind. bind checks the children in a fixed order and throws
 * naming the first absent ID; on success the root is stored twice, as the private root returned by
 * getRoot and as the public layout field.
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

/**
 * ipo_follow_item_data_content 布局的视图绑定
 */
@Instrumented
public final class IpoFollowItemDataContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ipoContentArrow;

  @NonNull
  public final TextView ipoContentLabel;

  @NonNull
  public final View ipoContentLine;

  /** 根布局本身 */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView ipoContentStatus;

  @NonNull
  public final TextView ipoContentStockCode;

  @NonNull
  public final TextView ipoContentStockName;

  @NonNull
  public final ImageView ipoContentStockType;

  @NonNull
  public final ImageView ipoContentSub;

  /**
   * Private, so instances only come from bind, which has already found each argument under the
   * root.
   */
  private IpoFollowItemDataContentBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ipoContentArrow, @NonNull TextView ipoContentLabel,
      @NonNull View ipoContentLine, @NonNull ConstraintLayout layout,
      @NonNull TextView ipoContentStatus, @NonNull TextView ipoContentStockCode,
      @NonNull TextView ipoContentStockName, @NonNull ImageView ipoContentStockType,
      @NonNull ImageView ipoContentSub) {
    this.root = root;
    this.ipoContentArrow = ipoContentArrow;
    this.ipoContentLabel = ipoContentLabel;
    this.ipoContentLine = ipoContentLine;
    this.layout = layout;
    this.ipoContentStatus = ipoContentStatus;
    this.ipoContentStockCode = ipoContentStockCode;
    this.ipoContentStockName = ipoContentStockName;
    this.ipoContentStockType = ipoContentStockType;
    this.ipoContentSub = ipoContentSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IpoFollowItemDataContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflateInto(inflater, null, false); the result is detached and has no
    // parent-derived layout parameters.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static IpoFollowItemDataContentBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflation never attaches here; attaching, if requested, happens through addView below, and a
    // null root with attachToRoot true fails there with a NullPointerException.
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.ipo_follow_item_data_content, root, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.ipo_follow_item_data_content, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IpoFollowItemDataContentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that after a break it names the view not found; the
    // order is arrow, label, line, status, stock code, stock name, stock type, sub.
    missingId: {
      id = R.ViewIds.ipoContentArrow;
      ImageView ipoContentArrow = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentLabel;
      TextView ipoContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentLabel == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentLine;
      View ipoContentLine = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentLine == null) {
        break missingId;
      }

      // The cast sits between the third and fourth lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException only after arrow, label and line are found; an
      // absent one of those three is reported first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.ViewIds.ipoContentStatus;
      TextView ipoContentStatus = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentStatus == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentStockCode;
      TextView ipoContentStockCode = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentStockCode == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentStockName;
      TextView ipoContentStockName = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentStockName == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentStockType;
      ImageView ipoContentStockType = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentStockType == null) {
        break missingId;
      }

      id = R.ViewIds.ipoContentSub;
      ImageView ipoContentSub = ViewBindings.findChildViewById(rootView, id);
      if (ipoContentSub == null) {
        break missingId;
      }

      // layout is passed for both root and layout, so any change made through getRoot() is visible
      // through the public field and the reverse.
      return new IpoFollowItemDataContentBinding(layout, ipoContentArrow,
          ipoContentLabel, ipoContentLine, layout, ipoContentStatus, ipoContentStockCode,
          ipoContentStockName, ipoContentStockType, ipoContentSub);
    }
    // Reached only via a break; the numeric ID is resolved to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
