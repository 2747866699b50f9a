/*
 * Binds an already inflated header row whose root is a LinearLayout, exposing two inner
 * containers, a ScrollItemView and a name text. bind is the sole way to build it and throws a
 * NullPointerException naming the first missing id.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.scroll.ScrollItemView;

@Instrumented
public final class ScrollHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerTv;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ScrollItemView scrollItemView;

  @NonNull
  public  final TextView nameText;

  /**
   * Parameter names differ from field names: hsvHeader is stored as scrollItemView and tvName as
   * nameText, and header receives the same object as rootView.
   */
  private ScrollHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout containerTv,
      @NonNull LinearLayout header, @NonNull ScrollItemView hsvHeader,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.container = container;
    this.containerTv = containerTv;
    this.header = header;
    this.scrollItemView = hsvHeader;
    this.nameText = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.container;
      // If container is absent, id still holds R.ViewIds.container when the block is left, so the
      // exception names it.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.container_tv;
      LinearLayout containerTv = ViewBindings.findChildViewById(rootView, id);
      if (containerTv == null) {
        break missingId;
      }

      // The root is reused as header without a lookup, so a root that is not a LinearLayout fails
      // here with ClassCastException before hsv_header is searched.
      LinearLayout header = (LinearLayout) rootView;

      id = R.ViewIds.hsv_header;
      ScrollItemView hsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (hsvHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ScrollHeaderBinding((LinearLayout) rootView, container, containerTv, header,
          hsvHeader, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
