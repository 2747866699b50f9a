/*
 * View binding for the activity_smart_show layout, exposing seven child views of a LinearLayout
 * root: an image, two LinearLayouts and four custom text views. inflate builds the view without
 * attaching it, optionally adds it to the parent, then hands it to bind. bind finds every child by
 * id in a fixed order and throws on the first one missing, so a binding object only exists when
 * all seven were found.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class ActivitySmartShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView hkTradeTime;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layoutHk;

  @NonNull
  public final LinearLayout layoutUs;

  @NonNull
  public final CustomTextView textHk;

  @NonNull
  public final CustomTextView textUs;

  @NonNull
  public final CustomTextView usTradeTime;

  private ActivitySmartShowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView hkTradeTime, @NonNull ImageView img,
      @NonNull LinearLayout layoutHk, @NonNull LinearLayout layoutUs,
      @NonNull CustomTextView textHk, @NonNull CustomTextView textUs,
      @NonNull CustomTextView usTradeTime) {
    this.rootView = rootView;
    this.hkTradeTime = hkTradeTime;
    this.img = img;
    this.layoutHk = layoutHk;
    this.layoutUs = layoutUs;
    this.textHk = textHk;
    this.textUs = textUs;
    this.usTradeTime = usTradeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.activity_smart_show, parent, false);
    } else {
      // Inflation passes false for attaching; any attaching happens once, in the addView step
      // below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_smart_show, parent, false);
    }
    // parent may be null only while attachToParent is false; otherwise addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartShowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one shared throw serve every lookup. For example, if hk_trade_time
    // and img are found but layout_hk is not, the break leaves id as R.id.layout_hk, the exception
    // names that view, and the four later ids are never checked.
    missingId: {
      id = R.id.hk_trade_time;
      CustomTextView hkTradeTime = ViewBindings.findChildViewById(rootView, id);
      if (hkTradeTime == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout_hk;
      LinearLayout layoutHk = ViewBindings.findChildViewById(rootView, id);
      if (layoutHk == null) {
        break missingId;
      }

      id = R.id.layout_us;
      LinearLayout layoutUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutUs == null) {
        break missingId;
      }

      id = R.id.text_hk;
      CustomTextView textHk = ViewBindings.findChildViewById(rootView, id);
      if (textHk == null) {
        break missingId;
      }

      id = R.id.text_us;
      CustomTextView textUs = ViewBindings.findChildViewById(rootView, id);
      if (textUs == null) {
        break missingId;
      }

      id = R.id.us_trade_time;
      CustomTextView usTradeTime = ViewBindings.findChildViewById(rootView, id);
      if (usTradeTime == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a LinearLayout or this throws
      // ClassCastException.
      return new ActivitySmartShowBinding((LinearLayout) rootView, hkTradeTime, img, layoutHk,
          layoutUs, textHk, textUs, usTradeTime);
    }
    // A missing view is reported as a NullPointerException carrying the resource name, never as a
    // null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
