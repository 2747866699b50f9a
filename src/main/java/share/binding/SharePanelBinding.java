/*
 * Binds the share panel layout, whose LinearLayout root also serves as contentLayout. ivAdvertise
 * and tvClose are looked up but never checked, so advertiseImage and closeText are null when the
 * layout lacks them, and callers must null-check both. The three other lookups are required, and a
 * miss throws with the resource name of the first. inflate builds the tree, optionally attaches it
 * to parent, then binds the root.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class SharePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView channelRecycler;

  @NonNull
  public final View dividerView;

  /**
   * Null when the inflated layout has no ivAdvertise view.
   */
  @Nullable
  public final ImageView advertiseImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView menuRecycler;

  /**
   * Null when the inflated layout has no tvClose view.
   */
  @Nullable
  public final TextView closeText;

  private SharePanelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView channelRecycler,
      @NonNull View dividerView, @Nullable ImageView advertiseImage,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView menuRecycler,
      @Nullable TextView closeText) {
    this.rootView = rootView;
    this.channelRecycler = channelRecycler;
    this.dividerView = dividerView;
    this.advertiseImage = advertiseImage;
    this.contentLayout = contentLayout;
    this.menuRecycler = menuRecycler;
    this.closeText = closeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int __i=R.layout.share_layout_panel;
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(__i, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, __i, parent, false);
    }
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.ViewIds.channelRecyclerView;
      RecyclerView channelRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // No null check, so a missing image does not stop the bind. id is overwritten by the next
      // required lookup, so ivAdvertise never appears in the error.
      id = R.ViewIds.ivAdvertise;
      ImageView advertiseImage = ViewBindings.findChildViewById(rootView, id);

      // The root is the content layout. The cast throws ClassCastException if it is not a
      // LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.ViewIds.menuRecyclerView;
      RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (menuRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.tvClose;
      // The last lookup is optional. id is left on tvClose, but control falls through to the
      // return, so it is never reported.
      TextView closeText = ViewBindings.findChildViewById(rootView, id);

      return new SharePanelBinding((LinearLayout) rootView, channelRecycler, dividerView,
          advertiseImage, contentLayout, menuRecycler, closeText);
    }
    // Only channelRecyclerView, divider or menuRecyclerView can be reported here. For example, a
    // missing divider gives a message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
