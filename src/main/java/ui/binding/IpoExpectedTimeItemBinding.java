/*
 * Binds the ipo_expected_time_item layout: a ConstraintLayout root with two TextViews and one
 * ImageView, all looked up by ID. inflate and inflateInto create the tree unattached, optionally
 * add it to a parent, and pass it to bind, which either returns a binding holding every child or
 * throws naming the first ID it could not find.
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
 * ipo_expected_time_item 布局的视图绑定
 */
@Instrumented
public final class IpoExpectedTimeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView ipoTimeItemDate;

  @NonNull
  public final ImageView ipoTimeItemIv;

  @NonNull
  public final TextView ipoTimeItemName;

  /**
   * Private, so instances only come from bind after all three lookups succeed.
   */
  private IpoExpectedTimeItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView ipoTimeItemDate, @NonNull ImageView ipoTimeItemIv,
      @NonNull TextView ipoTimeItemName) {
    this.root = root;
    this.ipoTimeItemDate = ipoTimeItemDate;
    this.ipoTimeItemIv = ipoTimeItemIv;
    this.ipoTimeItemName = ipoTimeItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IpoExpectedTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateInto(inflater, null, false): the returned root is in no hierarchy and has no
    // parent-derived layout parameters.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static IpoExpectedTimeItemBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attach flag given to inflation is always false, so attaching happens only in the addView
    // step below, which needs a non-null root.
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.ipo_expected_time_item, root, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.ipo_expected_time_item, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IpoExpectedTimeItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order date, image, name; the first one that returns null breaks out with
    // id still set to its ID.
    missingId: {
      id = R.ViewIds.ipoTimeItemDate;
      TextView ipoTimeItemDate = ViewBindings.findChildViewById(rootView, id);
      if (ipoTimeItemDate == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeItemIv;
      ImageView ipoTimeItemIv = ViewBindings.findChildViewById(rootView, id);
      if (ipoTimeItemIv == null) {
        break missingId;
      }

      id = R.ViewIds.ipoTimeItemName;
      TextView ipoTimeItemName = ViewBindings.findChildViewById(rootView, id);
      if (ipoTimeItemName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; another root type throws
      // ClassCastException after all children were found.
      return new IpoExpectedTimeItemBinding((ConstraintLayout) rootView, ipoTimeItemDate,
          ipoTimeItemIv, ipoTimeItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
