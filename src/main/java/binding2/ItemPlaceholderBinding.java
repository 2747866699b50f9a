/*
 * Wraps an already inflated ConstraintLayout item holding an icon, a remove icon, a title and a
 * placeholder view. bind looks each one up by id under the given root, then passes them with the
 * cast root to the private constructor, or throws naming the first absent id.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.account.R;

/**
 * 带移除图标和占位视图的功能项视图绑定，所有字段均非空。
 */
@Instrumented
public final class ItemPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any widget under the vPlaceholder id satisfies the lookup.
   */
  @NonNull
  public final View placeholder;

  private ItemPlaceholderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView removeIcon, @NonNull TextView title, @NonNull View placeholder) {
    this.rootView = rootView;
    this.icon = icon;
    this.removeIcon = removeIcon;
    this.title = title;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceholderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // This binding shares the ivIcon and tvTitle ids with AssetActionItemBinding but needs
      // ivRemove and vPlaceholder instead of ivAdd, so each class fits only a layout that has its
      // own set of ids.
      id = R.ViewIds.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.ivRemove;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.vPlaceholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new ItemPlaceholderBinding((ConstraintLayout) rootView, icon, removeIcon, title,
          placeholder);
    }
    // The numeric id is converted to its resource name so the message shows which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
