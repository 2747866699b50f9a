/*
 * Holds the views of a news layout whose root is a ScrollView. bind looks up seven child views by
 * id in a fixed order. Only if all are found does it pass them to the private constructor; the
 * first missing id ends the lookup with a NullPointerException naming it. Field names differ from
 * their ids; for example, the view at R.id.iv becomes imageView.
 */
package app.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.newsletter.R;

@Instrumented
public final class ScrollNewsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ImageView logo7x24View;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order starts with contentText, although tvContent is the fifth lookup in bind.
   * Several parameters share the ImageView or TextView type, so order mistakes compile without
   * error.
   */
  private ScrollNewsBinding(@NonNull ScrollView rootView, @NonNull TextView contentText,
      @NonNull ImageView imageView, @NonNull ImageView logoView,
      @NonNull ImageView logo7x24View, @NonNull RelativeLayout headLayout,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.imageView = imageView;
    this.logoView = logoView;
    this.logo7x24View = logo7x24View;
    this.headLayout = headLayout;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block to the throw below, with id still set to the lookup
    // that failed, e.g. R.id.rlHead when no view has that id.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivLogo7x24;
      ImageView ivLogo7x24 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo7x24 == null) {
        break missingId;
      }

      id = R.id.rlHead;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ScrollView. The arguments map ids to fields, such
      // as ivLogo7x24 to logo7x24View and rlHead to headLayout.
      return new ScrollNewsBinding((ScrollView) rootView, tvContent, iv, ivLogo, ivLogo7x24,
          rlHead, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a null binding; every missing view leads to this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
