/*
 * Binds the share_layout_common_head_view2 header, a LinearLayout root with two text views.
 * inflate builds it with attachToRoot false, adds it to parent only when asked, and passes the
 * root to bind. bind finds both text views or throws, naming the first missing ID.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class ShareHeadBinding implements ViewBinding {
  /**
   * The inflated LinearLayout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  private ShareHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView timeText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int __i=R.layout.share_layout_common_head_view2;
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(__i, parent, false);
    }else {
      // attachToRoot is passed as false, so parent may be null here and only supplies layout
      // parameters when present.
      root = XMLParseInstrumentation.inflate(inflater, __i, parent, false);
    }
    // Adding happens after inflation, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // tvTime is searched before tvTitle, and id holds the one being searched so a break reports
    // it.
    missingId: {
      id = R.ViewIds.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ShareHeadBinding((LinearLayout) rootView, timeText, titleText);
    }
    // For example, a missing tvTitle gives a message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
