/*
 * Binds a FrameLayout-rooted remind layout to eight child views: the error and not-live frames,
 * the remind and wifi-tips linear layouts, and three text views. bind looks each one up by id and
 * builds the binding only when all of them are found, and getRoot returns that root. Any missing
 * view ends in a NullPointerException that names it.
 */
package app.live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.live.R;

@Instrumented
public final class LiveRemindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout notLiveLayout;

  @NonNull
  public final LinearLayout remindLayout;

  @NonNull
  public final LinearLayout wifiTipsPlayLayout;

  @NonNull
  public final LinearLayout wifiTipsLayout;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final TextView remindTimeText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which passes a view for every argument only after
   * each one was found.
   */
  private LiveRemindBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout errorLayout,
      @NonNull FrameLayout notLiveLayout, @NonNull LinearLayout remindLayout,
      @NonNull LinearLayout wifiTipsPlayLayout, @NonNull LinearLayout wifiTipsLayout,
      @NonNull TextView remindText, @NonNull TextView remindTimeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.notLiveLayout = notLiveLayout;
    this.remindLayout = remindLayout;
    this.wifiTipsPlayLayout = wifiTipsPlayLayout;
    this.wifiTipsLayout = wifiTipsLayout;
    this.remindText = remindText;
    this.remindTimeText = remindTimeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRemindBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is set before each search so the failure path can name the
    // view that was missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so when several are
      // absent only the earliest is reported, beginning with flError.
      id = R.id.flError;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.flNotLive;
      FrameLayout notLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (notLiveLayout == null) {
        break missingId;
      }

      id = R.id.ll_remind;
      LinearLayout remindLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindLayout == null) {
        break missingId;
      }

      id = R.id.ll_wifi_tips_play;
      LinearLayout wifiTipsPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsPlayLayout == null) {
        break missingId;
      }

      id = R.id.rl_wifi_tips;
      LinearLayout wifiTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsLayout == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView remindText = ViewBindings.findChildViewById(rootView, id);
      if (remindText == null) {
        break missingId;
      }

      id = R.id.tv_remind_time;
      TextView remindTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself is cast to FrameLayout, so binding a root of any other type throws
      // ClassCastException after all the children were found.
      return new LiveRemindBinding((FrameLayout) rootView, errorLayout, notLiveLayout, remindLayout,
          wifiTipsPlayLayout, wifiTipsLayout, remindText, remindTimeText, titleText);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
